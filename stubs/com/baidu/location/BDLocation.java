// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location), which can't be had: one fix,
// made by the stand-in LocationClient from an android.location.Location (WGS84 coordinates, not
// converted to Baidu's) and, when asked for and Android's Geocoder has one, its address.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location location;
    private final String address;

    BDLocation(Location location, String address) {
        this.location = location;
        this.address = address;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public boolean hasRadius() {
        return location.hasAccuracy();
    }

    /** Address of the fix, or null when none was asked for or found. */
    public String getAddrStr() {
        return address;
    }

    /** TypeGpsLocation for a GPS fix, TypeNetWorkLocation for any other provider's. */
    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }
}
