package com.talrovik.fiveonenumber.xj.service;

/**
 * 持有 PhoneCaller 单例
 */
class CallerHolder {

    /**
     * Created once, when CallerHolder is first loaded by PhoneCaller.getInstance.
     */
    static final PhoneCaller instance = new PhoneCaller();
}
