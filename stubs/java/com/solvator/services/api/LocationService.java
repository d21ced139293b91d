/*
 * Stand-in for the search SDK's location service, over the platform's LocationManager and Geocoder.
 */
package com.solvator.services.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;

public class LocationService {

    private Context context;
    private Location lastFix;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastFix = location;
            getManager().removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    void init(Context context) {
        this.context = context.getApplicationContext();
        lastFix = null;
    }

    private LocationManager getManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest of the last fix received and the providers' last known locations, or null. */
    public Location getCurrentLocation() {
        Location best = lastFix;
        try {
            for (String provider : getManager().getProviders(true)) {
                Location location = getManager().getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
        }
        return best;
    }

    /** Asks every enabled provider for one fresh fix. */
    public void requestLocation() {
        try {
            for (String provider : getManager().getProviders(true)) {
                getManager().requestLocationUpdates(provider, 0, 0, listener);
            }
        } catch (SecurityException e) {
        }
    }

    public Address getLocationAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
