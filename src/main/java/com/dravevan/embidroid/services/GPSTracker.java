package com.dravevan.embidroid.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, taken once at construction: GPS first, then the network
 * provider. It asks for no updates, since it is built on a background thread without a Looper.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        location = lastKnownLocation(locationManager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lastKnownLocation(locationManager, LocationManager.NETWORK_PROVIDER);
        }
    }

    /** The provider's last known location, or null when it has none or the app may not ask it. */
    private static Location lastKnownLocation(LocationManager locationManager, String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // Location permission not granted for this provider.
            return null;
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /** Only valid when canGetLocation() is true. */
    public double getLatitude() {
        return location.getLatitude();
    }

    /** Only valid when canGetLocation() is true. */
    public double getLongitude() {
        return location.getLongitude();
    }
}
