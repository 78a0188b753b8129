// Stand-in for the AMap location SDK (a location service, not served and not rebuilt). There is
// no location service here: while started, the client reports to its listener on the main thread,
// at the option's interval, a network fix at the coordinates in the system properties
// location.latitude / location.longitude (0 when not given) when the system properties
// location.province and location.city are set (as the Baidu stand-in does), else no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (listener != null) {
                listener.onLocationChanged(BDLocation.hasFix()
                        ? new AMapLocation(0, Double.parseDouble(System.getProperty("location.latitude", "0")),
                                Double.parseDouble(System.getProperty("location.longitude", "0")))
                        : new AMapLocation(13, 0, 0));
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
