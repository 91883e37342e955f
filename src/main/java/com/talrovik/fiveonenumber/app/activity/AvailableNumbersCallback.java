/*
 * Applies an asynchronously loaded list of available numbers to Choose51NumberActivity. m51Numbers
 * is cleared first, then either the empty view or the selection view is shown. When a successful
 * load has entries, the intro text depends on SessionManager.getUserCnet(), and the activity
 * recomputes its page count before the adapter is rebuilt. Every path ends with
 * checkReplaceButtonEnable, so the button state follows the new list.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.text.Html;
import android.view.View;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.Toaster;

import java.util.List;

class AvailableNumbersCallback implements AsyncCallBack {
    final Choose51NumberActivity activity;

    AvailableNumbersCallback(Choose51NumberActivity chooseActivity) {
        activity = chooseActivity;
    }

    public void onNumbersLoaded(State state, List<String> list) {
        // The list is cleared before the state check, so a failed or empty load never leaves
        // numbers from an earlier load on screen.
        activity.m51Numbers.clear();
        if (state != State.SUCCESS) {
            Toaster.show(activity, state.getMsg(), 1);
            activity.mllNoneAttribution.setVisibility(View.VISIBLE);
            activity.tvNotice.setText(state.getMsg());
            activity.choosenumber_rl_selectNUmber.setVisibility(View.GONE);
        } else if (list != null) {
            activity.m51Numbers.addAll(list);
            if (activity.m51Numbers.size() < 1) {
                activity.mllNoneAttribution.setVisibility(View.VISIBLE);
                activity.choosenumber_rl_selectNUmber.setVisibility(View.GONE);
            } else {
                // A cnet value of 1 selects one fixed intro. Any other value selects a text that
                // embeds the activity's mAttribution between fixed parts.
                if (SessionManager.getUserCnet() == 1) {
                    activity.mtvIntro.setText(Html.fromHtml("\u5C0F\u53F7\u6708\u529F\u80FD\u4F7F\u7528\u8D39\uFF0C" + "10" + "\u5143/\u6708\uFF0C\u786E\u5B9A\u9886\u7528\u5C0F\u53F7\u540E\uFF0C\u5C06\u5728\u4E3B\u53F7\u4E0A\u6309\u6708\u6263\u53D6\u5C0F\u53F7\u529F\u80FD\u4F7F\u7528\u8D39\u3002"));
                } else {
                    activity.mtvIntro.setText(Html.fromHtml("\u9009\u62E9\u5C0F\u53F7\u540E\uFF0C\u8BF7\u572810\u5929\u5185\u9700\u8981\u51ED\u6709\u6548\u8BC1\u4EF6\u5230\u5C0F\u53F7\u5F52\u5C5E\u5730\uFF08" + activity.mAttribution + "\uFF09" + "\u7535\u4FE1\u8425\u4E1A\u5385\u8FDB\u884C\u5B9E\u540D\u767B\u8BB0\u5E76\u5145\u503C\uFF0C\u65B9\u53EF\u4F7F\u7528\u3002"));
                }
                activity.mllNoneAttribution.setVisibility(View.GONE);
                activity.choosenumber_rl_selectNUmber.setVisibility(View.VISIBLE);
                // getMaxPage is called once m51Numbers holds the new entries and before setAdapter
                // builds the rows.
                activity.getMaxPage();
                activity.setAdapter();
            }
        }
        // This runs on every branch, including failure, after the list and the visibility have
        // been updated.
        activity.checkReplaceButtonEnable();
    }

    @Override
    public void callback(State state, Object result) {
        onNumbersLoaded(state, (List) result);
    }
}
