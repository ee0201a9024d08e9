// Stand-in for the Baidu location SDK's LocationClient (a device): start() reports once, on the main thread,
// the position set in the system property youha.location ("lat,lng,city"); without it, nothing.
// stop() ends it: a report not yet delivered is dropped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored here, unlike the Baidu client, which applies it, for example its scan
     * span for repeated reports.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String value = System.getProperty("youha.location");
        if (value == null) {
            return;
        }
        String[] p = value.split(",", 3);
        started = true;
        final BDLocation location = new BDLocation(Double.parseDouble(p[0].trim()),
                Double.parseDouble(p[1].trim()), p.length > 2 ? p[2] : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
