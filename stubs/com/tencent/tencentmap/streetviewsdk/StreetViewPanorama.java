/*
 * Stands in for the Tencent street view SDK's panorama controller, which no registry serves:
 * there is no panorama to show, so the settings have nothing to act on; it keeps the position it
 * is centred on.
 */
package com.tencent.tencentmap.streetviewsdk;

public class StreetViewPanorama {

    public void setIndoorGuidanceEnabled(boolean enabled) {
    }

    public double latitude, longitude;

    public void setPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
