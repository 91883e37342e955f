/*
 * Keeps one static stack of Activity instances so screens can be finished by class or all at once.
 * Activities enter only through the singleton's pushActivity, which also creates the stack on
 * first use. The static finish methods and finishAll then remove and finish them, and the two
 * static methods read the stack without a null check, so they need a push to have happened first.
 */
package com.talrovik.fiveonenumber.xj;

import android.app.Activity;

import com.talrovik.fiveonenumber.xj.ui.CallRecordManager;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
	/**
	 * ActivityStack维护着应用中所有的activity实例
	 */
	private static Stack<Activity> activities;
	private static volatile ActivityStack instance;

	private ActivityStack() {

	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the lock is taken on the CallRecordManager class object.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			synchronized (CallRecordManager.class) {
				if (instance == null) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

	/**
	 * 结束指定类名的Activity
	 */
	public static void finishActivitiesOf(Class<?> cls){
		// 遍历副本，避免在遍历时移除元素
		for(Activity a:new ArrayList<Activity>(activities)){
			// This is an exact class match, so instances of subclasses of cls stay open.
			if(a.getClass().equals(cls)){
				finishActivity(a);
			}
		}
	}
	/**
	 * 结束指定的Activity
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			try {
				// The activity is removed before finish, so it is off the stack even if finish
				// throws; any exception is rethrown unchecked with the activity's simple name.
				activities.remove(activity);
				activity.finish();
			} catch (Exception e) {
				throw new RuntimeException("finish: "
						+ activity.getClass().getSimpleName() + " failed" + "\n"
						+ e, e);
			}

		}
	}

	public void pushActivity(Activity activity) {
		if (activities == null) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	/**
	 * 结束栈中所有Activity并清空栈
	 */
	public void finishAll() {
		if (activities != null) {
			// The size is read once, and the stack is cleared only after every non-null entry has
			// been asked to finish.
			int activitiesCount = activities.size();
			for (int i = 0; activities != null && i < activitiesCount; i++) {
				if (activities.get(i) != null) {
					activities.get(i).finish();
				}
			}
			activities.clear();
		}
	}
}
