/*
 * Stands in for the Baidu location SDK's position record, which no registry serves: the fields the
 * app reads, set by whoever gives the stand-in client its answer, and the location type (a network
 * fix for a given position, an error type when the client found none).
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGPSLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    private final int locType;
    private final double latitude, longitude;
    private final String addrStr, city, district;

    public BDLocation(double latitude, double longitude, String addrStr, String city, String district) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
        this.district = district;
        this.locType = TypeNetWorkLocation;
    }

    BDLocation(int locType) {
        this.latitude = this.longitude = 0;
        this.addrStr = this.city = this.district = null;
        this.locType = locType;
    }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getAddrStr() { return addrStr; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }
}
