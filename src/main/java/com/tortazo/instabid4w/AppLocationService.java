/*
 * Takes one position snapshot in the constructor and serves it through the getters; nothing
 * refreshes it later, so a newer fix needs a new instance.
 */
package com.tortazo.instabid4w;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's last known position (GPS first, then network), when location access is granted.
 */
public class AppLocationService {
    /**
     * Null when permission is missing or no enabled provider has a cached fix; the coordinate
     * getters then return 0.0, and isLocationAvailable tells that apart from a real 0.0.
     */
    private Location location;

    public AppLocationService(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first and the loop stops at the first non-null fix, so network is read only
        // when GPS is off or has none.
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            if (locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
        }
    }

    public boolean isLocationAvailable() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }
}
