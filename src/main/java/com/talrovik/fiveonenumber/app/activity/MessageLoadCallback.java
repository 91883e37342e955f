/*
 * Applies the result of loading each conversation's latest message to the message fragment. On
 * success the placeholder is hidden and the list is shown and filled. On failure the held list is
 * cleared, the list is hidden, and the placeholder text is picked from the session's virtual
 * phone.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.text.Html;
import android.view.View;

import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.MessageLast;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.ResultCallback;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

import java.util.List;

/**
 * 加载最后一条消息记录的回调接口
 */
class MessageLoadCallback implements ResultCallback<List<MessageLast>> {
	final Message fragment;

	MessageLoadCallback(Message fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(State state, List<MessageLast> result) {
		if (state == State.SUCCESS) {
			fragment.noData.setVisibility(View.GONE);
			fragment.lvRecords.setVisibility(View.VISIBLE);
			fragment.loadData(result);
		} else {
			fragment.noData.setVisibility(View.VISIBLE);

			//判断是否实名注册
			VirtualPhone phone = SessionManager.getVirtualPhone(fragment.getActivity());
			// A missing phone or an isValid of 1 gets the plain no-records hint. Any other value
			// gets the real-name registration prompt, passed through Html.fromHtml.
			if (phone == null || phone.getIsValid() == 1) {
				fragment.noData.setText("您还没有短信记录，发个短信试试看吧~");
			} else {
				fragment.noData.setText(Html.fromHtml("您还未实名登记，请尽快到小号归属地电信营业厅进行实名登记"));
			}

			// On failure the held list is emptied and the list view hidden; the text chosen above
			// stays.
			fragment.messages.clear();
			fragment.lvRecords.setVisibility(View.GONE);
			fragment.noData.setVisibility(View.VISIBLE);
			fragment.lvRecords.setVisibility(View.GONE);

		}
	}

}
