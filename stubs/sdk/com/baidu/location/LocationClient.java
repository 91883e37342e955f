// Stand-in for the Baidu location SDK's LocationClient (a device): reports the fix given by the setting "baidu.location".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's position is the system property {@code baidu.location} ("latitude,longitude"),
 * by default a point in central Beijing near the halls in stubs/sdk/poi-halls.csv. A started client
 * reports it to its listeners on the main thread once when started and once per requestLocation.
 */
public class LocationClient {
    private static final String DEFAULT_LOCATION = "39.9087,116.3975";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    /** Returns 0 when a fix is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    public void setLocOption(LocationClientOption option) {
    }

    private void report() {
        String[] parts = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
