/*
 * Builds 500 generated contacts and passes them in one call to
 * ContactAddOrEditActivity.BatchAddContact. It prints the stack trace of either checked exception
 * that the call throws. As a Runnable, it does all this on whichever thread runs it.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.talrovik.fiveonenumber.xj.model.PhoneContact;

import java.util.ArrayList;
import java.util.List;

class BatchAddTestContactsTask implements Runnable {
    final ContactAddOrEditActivity activity;

    BatchAddTestContactsTask(ContactAddOrEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void run() {
        List<PhoneContact> contacts = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            PhoneContact contact = new PhoneContact();
            contact.setDesplayName("Test" + i);
            List<String> numbers = new ArrayList<>();
            // The % operators bind before +, so for i = 13 this gives "185000" + 3 + "50" + 4 =
            // "1850003504". The pair (i % 5, i % 9) repeats every 45, so only 45 distinct numbers
            // occur among the 500 contacts.
            numbers.add("185000" + i % 5 + "50" + i % 9);
            contact.setNumbersList(numbers);
            contacts.add(contact);
        }

        try {
            activity.BatchAddContact(contacts);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
