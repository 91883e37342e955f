/*
 * Callback that PhoneCaller hands a digits-only number to for dialing.
 */
package com.talrovik.fiveonenumber.xj.service;

public interface PhoneCallListener {

    void dial(String phone);
}
