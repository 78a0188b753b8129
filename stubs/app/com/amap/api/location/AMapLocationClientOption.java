// Stand-in for the AMap location SDK (a location service, not rebuilt): the location settings.
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    /** milliseconds between two results */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
