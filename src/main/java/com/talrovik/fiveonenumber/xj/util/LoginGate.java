/*
 * Gates dialing behind a login and an assigned virtual number. checkAccess sends a user with no
 * user key to LoginActivity and offers a user with no virtual phone number a ConfirmDialog to
 * claim one. Otherwise it dials the number through CallManager, with DialResultCallback handling
 * failures.
 */
package com.talrovik.fiveonenumber.xj.util;

import android.app.Activity;
import android.content.Intent;

import com.talrovik.fiveonenumber.app.activity.LoginActivity;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.service.dial.CallManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;

public class LoginGate {
  private LoginGateCallback listener;
  Activity activity;

  public LoginGate(Activity activity)
  {
    this.activity = activity;
  }

  void showClaimDialog() {
    new ConfirmDialog(this.activity).build(false, null, "您还没有小号，马上领取？", new ChooseNumberListener(this), 
      new NoOpItemListener(this)).show();
  }

  public void checkAccess(String number) {
    // The user key is checked first, so a user who is logged out goes to LoginActivity even when
    // no virtual number is stored either.
    if (StringUtils.isBlank(SessionManager.getUserKey()))
    {
      Intent intent = new Intent(this.activity, LoginActivity.class);
      this.activity.startActivity(intent);
    }
    else if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber()))
    {
      showClaimDialog();
    }
    else
    { 
        // A new CallManager is built for each dial, tied to this gate's activity.
        CallManager dm = new CallManager(activity, new DialResultCallback(this));
        dm.dial(number, SessionManager.getVirtualPhone(activity));
    }
  }

  public void checkAccessWith(String number, LoginGateCallback callback)
  {
    this.listener = callback;
    checkAccess(number);
  }
}
