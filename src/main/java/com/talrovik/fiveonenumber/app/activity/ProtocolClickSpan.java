/*
 * Clickable text span on the login screen that opens the user protocol page in WebActivity with
 * its title, and draws itself underlined in a fixed colour.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.talrovik.fiveonenumber.xj.view.WebActivity;

class ProtocolClickSpan extends ClickableSpan
{
    ProtocolClickSpan(LoginActivity loginActivity)
    {
        owner = loginActivity;
    }

    @Override
    public void onClick(View widget)
    {
        WebActivity.showWeb(owner, "http://203.0.113.34:8213/vpn/protocol/userProtocol/android.html", "用户协议");
    }

    @Override
    public void updateDrawState(TextPaint tp)
    {
        // super sets the default link style first; the colour and underline set after it override
        // that style.
        super.updateDrawState(tp);
        tp.setColor(Color.parseColor("#508cd2"));
        tp.setUnderlineText(true);
    }
    
    final LoginActivity owner;
}
