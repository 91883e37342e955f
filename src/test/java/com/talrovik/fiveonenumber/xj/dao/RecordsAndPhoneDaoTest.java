package com.talrovik.fiveonenumber.xj.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.model.CallRecord;
import com.talrovik.fiveonenumber.xj.model.RecordsLast;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsAndPhoneDaoTest {

	final Context context = RuntimeEnvironment.getApplication();

	static CallRecord call(String number, int type, long date, int duration) {
		CallRecord r = new CallRecord();
		r.setNumber(number);
		r.setType(type);
		r.setDate(date);
		r.setDuration(duration);
		r.setIsNew(type == 3 ? 1 : 0);
		return r;
	}

	/** The tb_call_records triggers keep one summary row per number for the call list. */
	@Test
	public void callRecordTriggersKeepTheNumberList() {
		CallRecordDaoImpl records = new CallRecordDaoImpl(context);
		RecordsLastDao lasts = new RecordsLastDao(context);

		records.insert(call("13800000001", 3, 1000, 0));
		RecordsLast a = lasts.findAll().get(0);
		assertEquals(1, a.getNewCount());
		assertEquals(3, a.getType());

		records.insert(call("13800000002", 1, 2000, 30));
		records.insert(call("13800000001", 2, 3000, 60));
		List<RecordsLast> list = lasts.findAll();
		assertEquals(2, list.size());
		a = list.get(0);
		assertEquals("13800000001", a.getNumber());
		assertEquals(2, a.getTotal());
		assertEquals(2, a.getType());
		assertEquals(60, a.getDuration());
		assertEquals("13800000002", list.get(1).getNumber());
		assertEquals(2, records.findByNumber("13800000001").size());

		// a contact saved for the number renames its summary row
		records.updateNameByNumber("Bob", "13800000002");
		assertEquals("Bob", lasts.findAll().get(1).getName());
		assertEquals(0, lasts.findAll().get(1).getNewCount());

		// after a rename or a single delete the row shows the newest call and the unseen missed ones
		records.insert(call("13800000001", 1, 500, 10));
		records.insert(call("13800000001", 1, 2500, 10));
		records.updateNameByNumber("Ann", "13800000001");
		a = lasts.findAll().get(0);
		assertEquals(3000, a.getDate());
		assertEquals(1, a.getNewCount());
		records.deleteById(records.findByNumber("13800000001").get(1).getId());
		a = lasts.findAll().get(0);
		assertEquals(2, a.getType());
		assertEquals(1, a.getNewCount());

		// clearing a number's records drops its summary row
		assertEquals(3, records.deleteByNumber("13800000001"));
		list = lasts.findAll();
		assertEquals(1, list.size());
		assertEquals("13800000002", list.get(0).getNumber());
	}

	static VirtualPhone phone(String number, int status) {
		VirtualPhone p = new VirtualPhone();
		p.setVirtualPhone(number);
		p.setStatus(status);
		p.setIsValid(1);
		p.setAreaName("Chengdu");
		return p;
	}

	/** SessionManager saves the user's numbers on login and finds the current one by number. */
	@Test
	public void virtualPhonesSaveAndFind() {
		VirtualPhoneDao dao = new VirtualPhoneDao(context);
		dao.insertAll(Arrays.asList(phone("17000000001", 1), phone("17000000002", 0)));

		VirtualPhone found = new VirtualPhoneDao(context).findByVirtualPhone("17000000002");
		assertEquals(0, found.getStatus());
		assertEquals("Chengdu", found.getAreaName());

		assertEquals(1, dao.update(phone("17000000002", 1)));
		assertEquals(1, new VirtualPhoneDao(context).findByVirtualPhone("17000000002").getStatus());
		// saving the same number again replaces its row
		dao.insertAll(Arrays.asList(phone("17000000001", 2)));
		assertEquals(2, dao.findAll().size());
		assertNull(dao.findByVirtualPhone("17000000009"));
		assertEquals(2, new VirtualPhoneDao(context).findByVirtualPhone("17000000001").getStatus());
	}
}
