/*
 * Maps rows of the ContactBean table to PhoneContact objects that carry a display name and a list
 * with one number.
 */
package com.talrovik.fiveonenumber.dataservice;

import android.content.Context;
import android.database.Cursor;

import com.talrovik.fiveonenumber.xj.model.PhoneContact;

import java.util.ArrayList;
import java.util.List;

public class ContactDao extends BaseDao<PhoneContact>{
    PhoneContact phoneContact ;
    ContactDao(Context context) {super(context);    }

    @Override
    PhoneContact parseRow(Cursor cursor) {
        return parseContact(cursor);
    }

    @Override
    void initTable() {
        tableName="ContactBean";
    }

    /**
     * Each contact gets a fresh list holding exactly the phoneNum column value, even when that
     * value is null, so callers can read index 0 of the numbers list without checking its size.
     */
    PhoneContact parseContact(Cursor cursor  ) {
         phoneContact =new PhoneContact();

        phoneContact.setDesplayName(cursor.getString(cursor.getColumnIndex("displayName")));
        List<String> numbers=new ArrayList<>();
         numbers.add( cursor.getString(cursor.getColumnIndex("phoneNum")));
        phoneContact.setNumbersList(numbers);

        return phoneContact;
    }
}
