/*
 * Inspects the newest system SMS and, when its address contains the user's access code, takes it
 * out of the system store. Sent or outbox copies are only deleted, while an incoming one is
 * rewritten with the real sender and body, saved through MessageLoader and then deleted. The
 * sender is the address with the access code removed or, for access codes of 11 or more
 * characters, the digits inside the "(来自于...)" note in the body. Nothing happens until
 * SessionManager holds a user key and an access code.
 */
package com.talrovik.fiveonenumber.xj.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

public class SmsCleaner {
    private Context context;

    MessageLoader messageLoader;

    public SmsCleaner(Context cx) {
        this.context = cx;
        messageLoader = new MessageLoader(context);
    }

    // delete sys sms
    int deleteSms(long id) {
        // Deletes by row id from the sms provider and returns the number of rows removed.
        return context.getContentResolver().delete(
                Uri.parse("content://sms/"), "_id=" + id, null);
    }

    /**
     * 读取最新一条系统短信， 如果是51短信，则清理掉
     */
    public void cleanSms() {

        if (StringUtils.isBlank(SessionManager.getUserKey())
                || StringUtils.isBlank(SessionManager.getAccessCode()))
            return;
        // Only the newest message is examined on each call.
        Cursor cursor = context.getContentResolver()
                .query(Uri.parse("content://sms"), null, null, null, "date DESC");
        if (cursor != null && cursor.moveToFirst()) {
            final long _id = cursor
                    .getLong(cursor.getColumnIndex(Telephony.Sms._ID));
            long thread_id = cursor.getLong(
                    cursor.getColumnIndex(Telephony.Sms.THREAD_ID));
            String address = StringUtils.normalizePhoneNumber(cursor
                    .getString(cursor.getColumnIndex(Telephony.Sms.ADDRESS)));
            int read = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.READ));

            String body = cursor.getString(cursor.getColumnIndex(Telephony.Sms.BODY));
            int status = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.STATUS));
            long date = cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE));
            int type = cursor.getInt(cursor.getColumnIndex(Telephony.Sms.TYPE));
            // Closed once every column is copied, since the rest of the method uses only the
            // copies.
            cursor.close();
            LogUtil.debug(getClass(),
                    StringUtils.join("sms >>> accessCode:"
                            + SessionManager.getAccessCode() + " _id:", _id + "",
                            " thread_id:", thread_id + "", " address:",
                            address, " read:", "" + read, " body:", body,
                            " status:", "" + status, " date:", "" + date, " type:", "" + type));
            // A blank address, or one without the access code, leaves the message in the system
            // store.
            if (!StringUtils.isBlank(address)
                    && address.contains(SessionManager.getAccessCode())) {

                // Outgoing copies are deleted without being saved; other types, such as drafts,
                // fall through with no change.
                if (type == Telephony.Sms.MESSAGE_TYPE_OUTBOX
                        || type == Telephony.Sms.MESSAGE_TYPE_SENT) {
                    LogUtil.debug(getClass(),
                            "delete: " + deleteSms(_id));
                    return;
                } else if (type == Telephony.Sms.MESSAGE_TYPE_INBOX) {
                    // With an access code under 11 characters, an address equal to the code leaves
                    // no sender after removal, so the message stays in the system store.
                    if (address.replace(SessionManager.getAccessCode(), "")
                            .equals("")
                            && SessionManager.getAccessCode().length() < 11) {
                        return;
                    }
                    // Access code "12345" and address "123459876543210" give sender "9876543210".
                    String from = address.replace(SessionManager.getAccessCode(), "");
                    String content = body;
                    // 接入码不短于11位时，真实发送方号码在短信内容的"(来自于...)"中
                    if (SessionManager.getAccessCode().length() >= 11) {

                        int lp = body.indexOf("(来自于");
                        int rp = body.lastIndexOf(")");
                        // A body missing either bracket mark is left in the system store.
                        if (lp < 0 || rp < 0) {
                            return;
                        }
                        // The last ")" in the body ends the note, so "hi(来自于98 765)" gives sender
                        // "98765" and content "hi".
                        from = (body.substring(lp, rp)).replaceAll("[\\D]",
                                "");
                        content = body.substring(0, lp);
                    }
                    LogUtil.debug(getClass(), "from:" + from + " content:"
                            + content);

                    Message msgItem = new Message();
                    msgItem.setAddress(from);
                    msgItem.setBody(content);
                    msgItem.setDate(date);
                    // Saved as unread with the sender number as thread id, matching how
                    // MessageLoader looks threads up.
                    msgItem.setRead(0);
                    msgItem.setName(SessionManager.findContactName(
                            context, from));
                    msgItem.setStatus(status);
                    msgItem.setType(type);
                    msgItem.setThread_id(from);

                    messageLoader.saveMessage(msgItem);

                    // The system copy is deleted after saveMessage returns, and the broadcast
                    // tells listeners that the app's message data changed.
                    LogUtil.debug(getClass(), "conversations delete: "
                            + deleteSms(_id));
                    context.sendBroadcast(new Intent(
                            "upate_msg_data"));
                    return;
                }

            }
        } else if (cursor != null) {
            // Closes a cursor with no rows; the non-empty path closed it above.
            cursor.close();
        }
    }
}
