/*
 * Takes a one-off location reading. It checks which providers are on and, if a location permission
 * is held, copies a cached fix into latitude and longitude. The network provider is tried first,
 * and GPS only when that left lastLocation null. The public fields are therefore the output and
 * are complete once construction ends. gpsEnabled and providerAvailable record what was found, and
 * showGpsDialog can send the user to the system location settings.
 */
package app.gras.challan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Built directly with a Context rather than started as a service. The constructor requests updates,
 * reads a cached fix once and removes the updates again.
 */
public final class GpsLocationService extends Service implements LocationListener {

    // Minimum time (ms) and distance (m) between location updates
    private static final long REQUEST_TIME = 60000L;
    /**
     * Used with REQUEST_TIME for each requestLocationUpdates call; because updates are removed
     * before the constructor returns, these thresholds only apply while it runs.
     */
    private static final float REQUEST_DISTANCE = 10.0F;

    public LocationManager locationManager;
    /**
     * Stays null when neither provider had a cached fix; latitude and longitude then keep their
     * default of 0.0.
     */
    public Location lastLocation;

    public double latitude;
    public double longitude;
    public final Context context;

    public boolean gpsEnabled = false;
    /**
     * True when the GPS or network provider is enabled, even if no permission is held or no fix is
     * found.
     */
    public boolean providerAvailable = false;

    public GpsLocationService(Context context) {
        this.context = context;

        try {
        // Any exception from here on is caught below, leaving the fields with whatever values were
        // set before it.
        locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (gpsEnabled || networkEnabled) {
                providerAvailable = true;

                /*Network provider*/
                if (networkEnabled) {
                    // With neither location permission held, the constructor returns before
                    // registering anything, so lastLocation stays null and the GPS branch is
                    // skipped too.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            REQUEST_TIME, REQUEST_DISTANCE, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // GPS is only a fallback. For example, network on with a cached fix skips this
                // block, while network off or no cached network fix falls through to GPS.
                if (gpsEnabled && lastLocation == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            REQUEST_TIME, REQUEST_DISTANCE, this);

                    if(locationManager!=null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }
            // Unregisters this listener from whichever providers were requested, so no updates
            // outlive the constructor.
            locationManager.removeUpdates(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }


    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Showing the dialog needs the stored context to be one that can host a dialog, such as an
     * Activity. The Settings button opens the system location settings screen through that same
     * context.
     */
    public void showGpsDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("GPS Settings");
        alertDialog.setMessage("GPS is not enabled. To continue turn on device location");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        // Cancel only closes the dialog and leaves location turned off.
        alertDialog.setNegativeButton("Cancel", new GpsDialogCancelListener());

        alertDialog.show();
    }
}
