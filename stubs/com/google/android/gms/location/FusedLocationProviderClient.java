// Stand-in for the Play services fused location provider: while a callback is registered it is
// given, on the asked looper at once and then every interval, the position Android's LocationManager
// last knew (GPS, else network), whenever there is one.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, Handler> ACTIVE = new HashMap<>();
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Handler handler = new Handler(looper);
        ACTIVE.put(callback, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location != null) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }
                if (ACTIVE.get(callback) == handler) {
                    handler.postDelayed(this, request.interval);
                }
            }
        });
    }

    public void removeLocationUpdates(LocationCallback callback) {
        Handler handler = ACTIVE.remove(callback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
