/*
 * Process-wide singleton that strips a number down to its digits and passes it to the registered
 * PhoneCallListener; setCaller must run before any call method.
 */
package com.talrovik.fiveonenumber.xj.service;

import com.talrovik.fiveonenumber.xj.log.LogUtil;

public class PhoneCaller {

    PhoneCallListener listener;

    PhoneCaller() {
    }

    public static PhoneCaller getInstance() {
        // CallerHolder's static field supplies the one shared instance, created when the holder
        // class is first used.
        return CallerHolder.instance;
    }

    public void setCaller(PhoneCallListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public void callPhone(String phone) {
        LogUtil.debug(getClass(), "callPhone:" + phone);
        // With no listener registered, both call methods throw instead of dialing.
        if (listener == null) {
            throw new RuntimeException("mCaller is null, not register mCaller!");
        }
        // 只取数字用于拨号
        phone = phone.replaceAll("[\\D]", "");
        listener.dial(phone);
    }

    /**
     * 将非数字的去掉 call number digits
     *
     * @param number 电话号码
     */
    public void callPhoneDigits(String number) {
        LogUtil.debug(getClass(), "callPhone:" + number);
        if (listener == null) {
            throw new RuntimeException("mCaller is null, not register mCaller!");
        }
        // Every non-digit is removed, so "+1 (234) 567" becomes "1234567".
        number = number.replaceAll("[\\D]", "");
        listener.dial(number);
    }

}
