/*
 * Front for the app's message tables: simple reads and writes go straight to the DAOs, while list
 * loads and deletes run in the background behind a progress dialog. loadConversations and
 * loadMessages store the callback, then start a thread that runs a load task. That task fills
 * messages and state and posts to handler, where CallbackHandler dismisses the dialog and calls
 * back. Deletes use QueryAsync tasks that carry their own callback and dismiss the same dialog
 * when done.
 */
package com.talrovik.fiveonenumber.xj.service;

import android.content.Context;
import android.os.Handler;

import com.talrovik.fiveonenumber.xj.dao2.MessageDao;
import com.talrovik.fiveonenumber.xj.dao2.MessageLastDao;
import com.talrovik.fiveonenumber.xj.async.State;
import com.talrovik.fiveonenumber.xj.dao.MessageDaoImpl;
import com.talrovik.fiveonenumber.xj.dao.MessageLastDaoImpl;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.model.MessageLast;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.util.StringUtils;

import java.util.List;

public class MessageLoader {

    MessageLastDao conversationRepo;
    MessageDao messageRepo;

    /**
     * Callback of the latest list load, set before its thread starts and read by CallbackHandler.
     */
    ResultCallback callback;
    ConfirmDialog dialog;
    /**
     * Written by a load task on its worker thread and handed to the handler as the message object.
     */
    List messages;
    State state;
    private Context context;

    public MessageLoader(Context cx) {
        this.context = cx;
        dialog = new ConfirmDialog(context);
        dialog.init(false, null);
        messageRepo = new MessageDaoImpl(context);
        conversationRepo = new MessageLastDaoImpl(context);
    }

    public int getConversationCount() {
        return conversationRepo.sumNewCount();
    }

    public long saveMessage(Message entity) {
        return messageRepo.insert(entity);
    }

    /**
     * Thread ids are normalized numbers, as SmsCleaner stores them, so the number is normalized
     * before the thread is marked read.
     */
    public long updateReadStateByNumber(String phoneNumber) {
        return messageRepo
                .markReadByThreadId(StringUtils.normalizePhoneNumber(phoneNumber));
    }

    public long updateNameByNumber(String phoneNumber, String name) {
        return messageRepo.updateNameByAddress(
                StringUtils.normalizePhoneNumber(phoneNumber), name);
    }

    /**
     * A Handler created without a Looper binds to the constructing thread, so a MessageLoader must
     * be built on a thread with a Looper for callbacks to arrive there.
     */
    Handler handler = new CallbackHandler(this);

    public void loadConversations(boolean silently,
                           final ResultCallback<List<MessageLast>> callback) {
        this.callback = callback;
        // With silently set the dialog is not shown, but CallbackHandler still calls dismiss.
        if (!silently)
            dialog.show();

        new Thread(new ConversationLoadTask(this)).start();
    }

    public void loadMessages(boolean silently, final String phoneNumber,
                      final ResultCallback<List<Message>> callback) {
        this.callback = callback;

        if (!silently)
            dialog.show();

        new Thread(new MessageLoadTask(this, phoneNumber)).start();
    }

    // region delete async
    public void deleteByNumberAsync(String address,
                                    ResultCallback<Boolean> resultCallback) {
        // The delete tasks take the callback directly and do not touch the shared callback field.
        new DeleteNumberTask(this, resultCallback, address).execute(new Void[0]);
    }

    public void deleteByIdAsync(final long id, ResultCallback<Boolean> callback) {
        new DeleteByIdTask(this, callback, id).execute(new Void[0]);
    }
    // endregion

}
