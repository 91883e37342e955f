/*
 * On a successful async result, stores the returned virtual phone in the session and broadcasts
 * "update_virtual_state", which MessageBroadcastReceiver turns into a state refresh on the Message
 * screen. Non-success results change nothing.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;

import com.talrovik.fiveonenumber.xj.async.AsyncCallBack;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

class VirtualPhoneCallback implements AsyncCallBack<VirtualPhone>
{

    VirtualPhoneCallback(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    public void handleVirtualPhoneResult(State state,
            final VirtualPhone result)
    {
        // The session is updated before the broadcast, so the new phone is already stored when the
        // broadcast is sent.
        if(state == State.SUCCESS)
        {
            // 成功则更新虚拟号
            SessionManager.updateVirtualPhone(owner, result);
            // 通知更新信息
            owner.sendBroadcast(new Intent("update_virtual_state"));
        }
    }

    final MainFramwork owner;

    @Override
    public void callback(State state, VirtualPhone t)
    {
        handleVirtualPhoneResult(state, t);
    }

}
