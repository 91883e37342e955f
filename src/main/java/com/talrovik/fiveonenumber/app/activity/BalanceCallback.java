/*
 * Turns an async balance result into a display string and stores it in preferences under
 * "virtual_phone_balance". It writes the placeholder "--" whenever the request fails or the value
 * cannot be converted.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.prefs.PreferencesHelper;
import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

class BalanceCallback implements AsyncCallBack<String>
{

    BalanceCallback(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    public void handleBalanceResult(State state, final String result)
    {
        if(state == State.SUCCESS)
        {
            // The conversion can throw on a malformed result; catching it still leaves a value
            // under the key, the "--" placeholder.
            try
            {
                // 更新金额
                String balance = StringUtils.centsToYuan(result);

                new PreferencesHelper(owner
                        .getApplicationContext()).put(
                        "virtual_phone_balance",
                        balance);
            }
            catch (Exception e)
            {
                new PreferencesHelper(owner
                        .getApplicationContext()).put(
                        "virtual_phone_balance",
                        "--");
                e.printStackTrace();
            }
        }
        else
        {
            // Non-success states store "--" too, so after any callback the key holds either a
            // converted amount or "--".
            new PreferencesHelper(owner.getApplicationContext()).put(
                    "virtual_phone_balance", "--");
        }
    }

    final MainFramwork owner;

    @Override
    public void callback(State state, String t)
    {
        handleBalanceResult(state, t);
    }

}
