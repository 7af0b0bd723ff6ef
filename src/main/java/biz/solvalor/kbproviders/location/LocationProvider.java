package biz.solvalor.kbproviders.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Keeps the last location of the device for the whole application: fetchLocation starts with the
 * last known location of the best enabled provider and replaces it with one fresh fix.
 */
@EBean
public class LocationProvider {

    private static final String TAG = "LocationProvider";

    private static Location sLocation;

    @RootContext
    protected Context mContext;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            sLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    };

    /**
     * Does nothing when no provider is enabled.
     */
    public void fetchLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider != null) {
            Location lastLocation = locationManager.getLastKnownLocation(provider);
            if (lastLocation != null) {
                sLocation = lastLocation;
            }
            locationManager.requestSingleUpdate(provider, mLocationListener, null);
        }
    }

    /**
     * The last location received, or null when none is known yet.
     */
    public static Location getLocation() {
        return sLocation;
    }

    /**
     * The city of the last location, or null when there is no location or the geocoder finds none.
     */
    public static String getCity(Context context) {
        String city = null;
        if (sLocation != null) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(sLocation.getLatitude(), sLocation.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    city = addresses.get(0).getLocality();
                }
            } catch (IOException e) {
                Log.e(TAG, "Geocoder failed: " + e.getMessage());
            }
        }
        return city;
    }
}
