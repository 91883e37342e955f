package com.talrovik.fiveonenumber.xj.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrovik.fiveonenumber.app.activity.LoginActivity;
import com.talrovik.fiveonenumber.app.activity.MessageDetailActivity;
import com.talrovik.fiveonenumber.xj.service.SessionManager;

/**
 * Opens the message screen with the given extras ("contactName", "contactNumber" or "msgContent")
 * after the same checks as LoginGate.
 */
public class MessageRouter {
  Activity activity;

  public MessageRouter(Activity activity)
  {
    this.activity = activity;
  }

  /**
   * With no user key, login opens. With no virtual number, a claim is offered. Otherwise the
   * message screen opens with the extras. RouteCallback declares nothing to call back.
   */
  public void route(Bundle extras, RouteCallback callback)
  {
    if (StringUtils.isBlank(SessionManager.getUserKey()))
    {
      this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
    else if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber()))
    {
      new LoginGate(this.activity).showClaimDialog();
    }
    else
    {
      Intent intent = new Intent(this.activity, MessageDetailActivity.class);
      intent.putExtras(extras);
      this.activity.startActivity(intent);
    }
  }
}
