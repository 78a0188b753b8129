// Stand-in for the Baidu location SDK (a location service, not rebuilt): a result without a fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    public int getLocType() {
        return TypeNone;
    }

    public Address getAddress() {
        return new Address();
    }
}
