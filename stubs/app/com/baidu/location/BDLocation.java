// Stand-in for the Baidu location SDK (a location service, not rebuilt): one result, a network
// fix when the system properties location.province and location.city are set (district, street
// and street number come from location.district / location.street / location.streetnumber, ""
// when not given), else a result without a fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    /** Whether the system properties give a place to be. */
    public static boolean hasFix() {
        return System.getProperty("location.province") != null && System.getProperty("location.city") != null;
    }

    public int getLocType() {
        return hasFix() ? TypeNetWorkLocation : TypeNone;
    }

    public Address getAddress() {
        Address address = new Address();
        address.province = System.getProperty("location.province");
        address.city = System.getProperty("location.city");
        address.district = System.getProperty("location.district", "");
        address.street = System.getProperty("location.street", "");
        address.streetNumber = System.getProperty("location.streetnumber", "");
        // Always this country here; in Baidu's SDK it comes from the location result.
        address.country = "中国";
        return address;
    }
}
