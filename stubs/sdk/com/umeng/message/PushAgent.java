// Stand-in for the Umeng push SDK's PushAgent: keeps the app's message handler and registers the device.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * No push network is rebuilt. {@link #enable} registers this device under an id derived from the
 * device (its ANDROID_ID and the package name), keeps it where {@link UmengRegistrar} reads it and
 * reports it to the callback on the main thread. Pushes are delivered by handing a UMessage to the
 * handler, which is the push network's part.
 */
public class PushAgent {
    static final String PREFS = "umeng_push";
    static final String KEY_REGISTRATION_ID = "registration_id";

    private static PushAgent instance;

    private Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        // a test process makes a new Application for each test
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** The handler a delivered push goes to (a test or the start example plays the push network). */
    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void enable(final IUmengRegisterCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        final String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REGISTRATION_ID, id).apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(id);
                }
            });
        }
    }
}
