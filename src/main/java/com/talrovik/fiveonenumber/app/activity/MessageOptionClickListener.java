/*
 * Handles the action picked from the long-press menu of one conversation in the message fragment.
 * The popup is dismissed first, then the clicked view's id selects the action: call through the
 * login gate, copy the number, open the blacklist screen, or confirm clearing all records.
 * Clearing chains on to DeleteRecordsConfirmListener and then DeleteRecordsCallback. Both reach
 * the fragment and the last message through this object's fields.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.MessageLast;
import com.talrovik.fiveonenumber.xj.util.LoginGate;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

/**
 * 短信长按选择操作类型的具体事件
 */
class MessageOptionClickListener implements View.OnClickListener {
	final Message fragment;
	final MessageLast lastMessage;

	MessageOptionClickListener(Message fragment, MessageLast lastMessage) {
		this.fragment = fragment;
		this.lastMessage = lastMessage;
	}

	@Override
	public void onClick(View v) {
		fragment.mSelectPopWindow.dismiss();
		// Ids other than the four handled here only close the popup.
		switch (v.getId()) {

			case R.id.msg_func_ll_function_call:{
				//拨打
				LoginGate loginGate = new LoginGate(fragment.getActivity());
				loginGate.checkAccess(lastMessage.getAddress());
				break;
			}
			
					
			case R.id.msg_func_ll_function_copy_number:{
				//复制号码
				ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(
						fragment.getActivity().CLIPBOARD_SERVICE);
				String mobileNum = lastMessage.getAddress();
				// The clip gets a null label and the raw address, not the digit-only form used
				// when deleting records.
				ClipData clip = ClipData.newPlainText(null, mobileNum);
				clipboard.setPrimaryClip(clip);
				Toaster.show(fragment.getActivity(), "复制成功", Toast.LENGTH_LONG);
				break;
			}
			
			
			
			case R.id.msg_func_ll_function_addto_blacklist: {
				//拉黑
				Intent intent = new Intent(fragment.getActivity(), AddContactToBlacklistActivity.class);
				// The blacklist screen receives the conversation's name and unmodified address as
				// its "contactName" and "contactNumber" extras.
				intent.putExtra("contactName", lastMessage.getName());
				intent.putExtra("contactNumber", lastMessage.getAddress());
				fragment.getActivity().startActivity(intent);
				break;
			}


			
			case R.id.msg_func_ll_function_delete_call_records:{
				//清空消息记录
				final ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
				dialog.build(false, null, "将清空此号码所有短信记录！" , new DeleteRecordsConfirmListener(this) , null).show();
				break;
			}
			
			
		}

	}

}
