/*
 * Static store for the signed-in user's session. Settings live in shared preferences through
 * PreferencesHelper, virtual numbers live in VirtualPhoneDao, and contact lookups go to the system
 * contacts provider. saveUser writes the login data and announces it with broadcasts, and the
 * getters read the same keys back through the application context. The called number saved here
 * before dialing is read and cleared by CallLogCleaner, and the virtual number and access code
 * stored here decide what CallLogCleaner and SmsCleaner move.
 */
package com.talrovik.fiveonenumber.xj.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.talrovik.fiveonenumber.xj.MyApplication;
import com.talrovik.fiveonenumber.xj.dao.VirtualPhoneDao;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.model.User;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.prefs.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {

    /**
     * Only the first virtual phone is written to preferences as the current number, access code
     * and deadline, while the whole list goes to VirtualPhoneDao; a null or empty list returns
     * false.
     */
    public static boolean saveUser(Context context, User usr) {
        PreferencesHelper prefs = new PreferencesHelper(context);
        prefs.put("user_number", usr.getUserNo());
        prefs.put("user_cnet", usr.getcNet());
        prefs.put("user_key", usr.getUserKey());
        prefs.put("areaId", usr.getAreaId());
        prefs.put("areaName", usr.getAreaName());
        prefs.put("msgFlag", usr.getMsgFlag());

        long count = 0;
        if (usr.getVirtualPhoneList() != null
                && usr.getVirtualPhoneList().size() > 0) {
            prefs.put("user_51number_number",
                    usr.getVirtualPhoneList().get(0).getVirtualPhone());
            prefs.put("user_51number_access_code",
                    usr.getVirtualPhoneList().get(0).getAccessCode());
            prefs.put("deadline", usr
                    .getVirtualPhoneList().get(0).getCheckEndTime());
            VirtualPhoneDao virtualDao = new VirtualPhoneDao(context);
            count = virtualDao.insertAll(usr.getVirtualPhoneList());
        }

        // Both broadcasts go out whether or not any virtual phone was stored.
        context.sendBroadcast(new Intent("com.talrovik.fiveonenumber.sc.update_client_id"));
        context.sendBroadcast(new Intent("update_virtual_state"));
        // True only when the DAO insert reported at least one row.
        return count > 0;
    }

    public static int getUserCnet() {
        // Reads the Integer stored by saveUser; getNumberState compares it with 1.
        return new PreferencesHelper(MyApplication.appContext).get(
                "user_cnet", Integer.class);
    }

    public static String getAreaId() {
        return new PreferencesHelper(MyApplication.appContext).get(
                "areaId", String.class);
    }

    public static String getAreaName() {
        return new PreferencesHelper(MyApplication.appContext).get(
                "areaName", String.class);
    }

    public static void updateVirtualPhone(Context context,
            VirtualPhone virtualPhone) {
        VirtualPhoneDao dao = new VirtualPhoneDao(context);
        dao.update(virtualPhone);
    }

    /**
     * 根据当前51号码获取虚拟号码信息
     */
    public static VirtualPhone getVirtualPhone(Context context) {
        VirtualPhoneDao dao = new VirtualPhoneDao(context);
        // Looks up the stored current virtual number, so the result depends on saveUser having
        // written it.
        return dao.findByVirtualPhone(getVirtualPhoneNumber());
    }

    /**
     * 小号实名状态：0 未实名登记（cnet 不为 1 且小号未验证），1 正常
     */
    public static int getNumberState() {
        VirtualPhone vp = getVirtualPhone(MyApplication.appContext);
        // Gives 0 only when cnet is not 1, a virtual phone record exists and its isValid is not 1;
        // cnet 2 with isValid 0 gives 0, while a missing record gives 1.
        return getUserCnet() != 1 && vp != null && vp.getIsValid() != 1 ? 0 : 1;
    }

    public static String getUserKey() {
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        return prefHelper.get("user_key", String.class);
    }

    /**
     * 获取51虚拟号码
     */
    public static String getVirtualPhoneNumber() {
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        return prefHelper.get("user_51number_number", String.class);
    }

    /**
     * 获取51号码的接入码
     */
    public static String getAccessCode() {
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        return prefHelper.get("user_51number_access_code",
                String.class);
    }

    public static String getUserNumber() {
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        return prefHelper.get("user_number", String.class);
    }

    /**
     * 保存主动呼叫的号码
     */
    public static void saveCalledNumber(String calledNumber) {

        // Numbers longer than 11 characters go through stripCarrierPrefix; shorter ones, null and
        // the empty string are stored as given, and CallLogCleaner stores an empty string to clear
        // the value.
        if (calledNumber != null && calledNumber.length() > 11) {
            calledNumber = StringUtils.stripCarrierPrefix(calledNumber);
        }
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        prefHelper.put("called_number", calledNumber);
    }

    public static String getCalledNumber() {
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        return prefHelper.get("called_number", String.class);
    }

    public static String getPushClientId() {
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        // Written by savePushClientId and set to null by clearUserData.
        return prefHelper.get("push_client_id", String.class);
    }

    public static void savePushClientId(Context context, String cid) {
        PreferencesHelper prefHelper = new PreferencesHelper(context);
        prefHelper.put("push_client_id", cid);
    }

    /**
     * 根据号码获取联系人姓名
     */
    public static String findContactName(Context context, String number) {
        String name = null;
        // Blank numbers and numbers under 5 characters, such as "1234", return null without a
        // query.
        if (StringUtils.isBlank(number) || number.length() < 5) {
            return name;
        }
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };
        Cursor cursor = queryPhones(context.getContentResolver(), projection, number);
        if (cursor != null) {
            // Each row overwrites name, so with several matches the last row's name is
            // returned.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                name = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Phone rows matching the digits of the number. The leading "%" makes this a suffix match, so
     * stored numbers carrying an extra prefix, plain or in spaced form, still match.
     */
    static Cursor queryPhones(ContentResolver resolver, String[] projection, String number) {
        String digits = StringUtils.normalizePhoneNumber(number);
        String column = ContactsContract.CommonDataKinds.Phone.NUMBER;
        return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                column + " like ? or " + column + " like ?",
                new String[] { "%" + digits, "%" + StringUtils.formatPhoneWithSpaces(digits) }, null);
    }

    public static PhoneContact findContact(Context context, String number) {
        // The match findContactName uses; returns null when nothing matches. Only the first
        // matching contact is used.
        List<String> numbers = new ArrayList<String>();
        PhoneContact contact;
        // A null projection returns all columns, which is needed because CONTACT_ID is read below.
        Cursor c = queryPhones(context.getContentResolver(), null, number);

        if (c.getCount() > 0) {
            c.moveToFirst();// 返回到第一行，第一个联系人
            contact = new PhoneContact();
            String name = c
                    .getString(c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // The first match's contact id is used to fetch every phone row of that contact, not
            // only the matched one.
            int contactId = c
                    .getInt(c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
            c.close();

            Cursor ps = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);

            while (ps.moveToNext()) {
                String num = ps
                        .getString(ps
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (!StringUtils.isBlank(num)) {
                    // Blank numbers are skipped; duplicates are kept as stored.
                    numbers.add("" + num);
                }
            }
            ps.close();

            contact.setDesplayName(name);
            contact.setNumbersList(numbers);
            contact.setContactId(contactId);
            return contact;
        }
        // The no-match path closes the cursor here; the match path closed it earlier.
        c.close();
        return null;
    }

    public static int getTotalCount(Context context) {
        MessageLoader msgLoader = new MessageLoader(context);
        PushMessageService spService = new PushMessageService(context);
        LogUtil.debug(SessionManager.class, "msg: "
                + msgLoader.getConversationCount() + "  sp:"
                + spService.getUnreadSpCount());
        // Sums the conversations' new-message count with the unread SP count; both are queried
        // twice, once for the log line and once for the result.
        return msgLoader.getConversationCount() + spService.getUnreadSpCount();
    }

    // region clear User Data
    /**
     * clear old user values
     */
    public static void clearUserData() {
        LogUtil.debug(SessionManager.class,
                ">>>>>>>>>>>>>>> Clear User Data <<<<<<<<<<<<<<<<<");
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        // Nulls the key, user number, current virtual number and push client id, resets
        // graphic_lock to false and deletes all stored virtual phones; cnet, area and access code
        // keys keep their values.
        prefHelper.put("user_key", null);
        prefHelper.put("user_number", null);
        prefHelper.put("user_51number_number", null);

        prefHelper.put("push_client_id", null);

        prefHelper.put("graphic_lock", false);

        VirtualPhoneDao vpDao = new VirtualPhoneDao(MyApplication.appContext);
        vpDao.deleteAll();
    }

    public static void clearVirtualPhone() {
        PreferencesHelper prefHelper = new PreferencesHelper(
                MyApplication.appContext);
        // Removes the current virtual number and the access code from preferences and every row
        // from VirtualPhoneDao.
        prefHelper
                .put("user_51number_number", null);

        VirtualPhoneDao dao = new VirtualPhoneDao(MyApplication.appContext);
        dao.deleteAll();

        PreferencesHelper prefs = new PreferencesHelper(
                MyApplication.appContext);
        prefs.put("user_51number_number", null);
        prefs.put("user_51number_access_code", null);
    }

    // endregion
}
