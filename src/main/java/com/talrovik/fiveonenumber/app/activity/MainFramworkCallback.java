/*
 * Implements LoginGateCallback for MainFramwork while defining no methods here; it only stores the
 * activity.
 */
package com.talrovik.fiveonenumber.app.activity;

import com.talrovik.fiveonenumber.xj.util.LoginGateCallback;

class MainFramworkCallback implements LoginGateCallback
{

    MainFramworkCallback(MainFramwork mainFramwork)
    {
        owner = mainFramwork;
    }

    final MainFramwork owner;

}
