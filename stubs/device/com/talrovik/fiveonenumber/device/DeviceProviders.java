// Registers the stand-ins for the phone's contacts, SMS store and call log with Robolectric (for the start example and tests).
package com.talrovik.fiveonenumber.device;

import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

public final class DeviceProviders {
    private DeviceProviders() {
    }

    /** Each call gives empty stores; Robolectric forgets them after each test. */
    public static void register() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
    }
}
