/*
 * Does the move on a worker thread. It first totals the rows of the three tables so every percent
 * has its denominator, sets the bar maximum, then saves contacts, messages and call records in
 * that order.
 */
package com.talrovik.fiveonenumber.dataservice;

import com.talrovik.fiveonenumber.xj.log.LogUtil;

class MoveDataRunnable implements Runnable {
		final MoveDataActivity activity;

		MoveDataRunnable(MoveDataActivity activity) {
			this.activity = activity;
		}

		@Override public void run() {
			activity. total = activity.messageDao.count() + activity.callRecordDao.count() + activity.contactDao.count();
			activity. progressBar.setMax((int) activity. total);
			LogUtil.debug(getClass(), "move count=" + activity. total);
			activity.saveContacts();
			activity.saveMessages();
			activity.saveCallRecords();
			// With no rows nothing reported progress, so the move ends here.
			if (activity.total == 0) {
				activity.reportProgress();
			}
		}
	}
