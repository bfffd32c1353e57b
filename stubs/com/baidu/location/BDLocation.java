/*
 * Stands in for the Baidu location SDK's position record, which no registry serves: the fields the
 * app reads, set by whoever gives the stand-in client its answer.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String addrStr, city, district;

    public BDLocation(double latitude, double longitude, String addrStr, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
        this.district = district;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getAddrStr() { return addrStr; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }
}
