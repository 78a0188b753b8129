// Stand-in for the Baidu location SDK (a location service, not rebuilt): the address fields.
package com.baidu.location;

public class Address {
    public String city;
    public String cityCode;
    public String province;
    public String country;
    public String countryCode;
    public String district;
    public String street;
    public String streetNumber;
}
