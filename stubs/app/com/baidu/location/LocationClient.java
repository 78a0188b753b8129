// Stand-in for the Baidu location SDK (a location service, not served and not rebuilt): there
// is no location service here, so start() reports one result (see BDLocation: a fix only when
// system properties give the place) to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(new BDLocation());
                }
            }
        });
    }

    /**
     * Does nothing here; in Baidu's SDK it ends the location updates.
     */
    public void stop() {
    }
}
