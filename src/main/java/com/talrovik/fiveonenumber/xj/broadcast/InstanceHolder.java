/*
 * Holds the shared NotificationHelper, created when this class initializes.
 */
package com.talrovik.fiveonenumber.xj.broadcast;

/**
 * 单例模式延迟加载
 *
 */
class InstanceHolder {
	
	public static final NotificationHelper INSTANCE = new NotificationHelper();
	
}
