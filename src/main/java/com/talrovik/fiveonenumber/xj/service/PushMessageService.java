/*
 * Thin service over PushMessageDao for push and SP messages. Counts and deletes run synchronously,
 * while the two list loads run in QueryAsync tasks that read pushRepo and report through a
 * ResultCallback.
 */
package com.talrovik.fiveonenumber.xj.service;

import android.content.Context;

import com.talrovik.fiveonenumber.xj.dao2.PushMessageDao;
import com.talrovik.fiveonenumber.xj.dao.PushMessageDaoImpl;
import com.talrovik.fiveonenumber.xj.model.PushMessage;

import java.util.List;

public class PushMessageService {

    PushMessageDao pushRepo;

    private Context context;

    public PushMessageService(Context cx) {
        this.context = cx;
        pushRepo = new PushMessageDaoImpl(context);
    }

    public int getUnreadSpCount() {
        return pushRepo.countUnreadOutgoing();
    }

    /**
     * Deletes every row of the given type and returns the DAO's result.
     */
    public long markAsRead(int type) {
        return pushRepo.deleteByType(type);
    }

    public long deleteById(long id) {
        return pushRepo.deleteById(id);
    }

    /**
     * Loads incoming messages; a null or empty list arrives as FAILURE.
     */
    public void loadPushMessages(ResultCallback<List<PushMessage>> callback) {
        new PushLoadTask(this, callback).execute(new Void[0]);
    }

    /**
     * Counts all unread rows, while getUnreadSpCount counts only unread outgoing ones.
     */
    public int getUnreadPushCount() {
        return pushRepo.countUnread();
    }

    /**
     * @param callback 接口回调
     * @see SpMessageLoadTask
     */
    public void loadSpMessages(ResultCallback<List<PushMessage>> callback) {
        // Loads the SP messages (type 1) via SpMessageLoadTask; an empty or null list arrives as
        // FAILURE.
        new SpMessageLoadTask(this, callback).execute(new Void[0]);
    }

}
