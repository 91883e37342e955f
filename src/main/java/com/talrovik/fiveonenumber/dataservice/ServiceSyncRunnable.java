/*
 * Worker-thread body of HandleService. It totals the rows of the three tables before any save so
 * reportProgress has its denominator, then saves messages, call records and contacts in that
 * order.
 */
package com.talrovik.fiveonenumber.dataservice;

import com.talrovik.fiveonenumber.xj.log.LogUtil;

class ServiceSyncRunnable implements Runnable {
		final HandleService service;

		ServiceSyncRunnable(HandleService service) {
			this.service = service;
		}

		@Override public void run() {
			service.total = service.messageDao.count() + service.callRecordDao.count() + service.contactDao.count();
			LogUtil.debug(getClass(), "move count=" + service.total);

			service.saveMessages();
			service.saveCallRecords();
			service.saveContacts();
			// With no rows nothing reported progress, so the move ends here.
			if (service.total == 0) {
				service.handler.obtainMessage(1).sendToTarget();
			}

		}
	}
