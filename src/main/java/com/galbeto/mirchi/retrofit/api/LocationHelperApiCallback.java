/*
 * Runs the same one-shot location upload as LocationHelperApi, but as an instance that reports a
 * saved location to a listener. It uses getLastLocation and sends any non-null fix, including 0,0.
 * The listener's updateLocationSucsess runs only after the server returns a profile body. When
 * permission has to be requested, or the update fails or returns no body, the listener is never
 * called.
 */
package com.galbeto.mirchi.retrofit.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationHelperApiCallback {


    /**
     * Uses the same text as LocationHelperApi's tag, so log lines from both classes appear under
     * one tag.
     */
    private final String TAG ="LocationHelperApi";
    /**
     * Public and non-final, so it can be replaced after construction. It must not be null when a
     * successful update arrives.
     */
    public LocationHelperApiCallbackListener locationHelperApiCallbackListener;
    public LocationHelperApiCallback(LocationHelperApiCallbackListener locationHelperApiCallbackListener) {
        this.locationHelperApiCallbackListener = locationHelperApiCallbackListener;
    }

    public interface LocationHelperApiCallbackListener{
        void updateLocationSucsess();
    }

    /**
     * Uses the same request code, 111, as LocationHelperApi; when permission is missing, nothing
     * is fetched and the listener is not called.
     */
    public void getLocation(Activity activity) {
        // check if permissions are given
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // request permissions if not given
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    111);

        } else {
            getCurrentLocation(activity);
            // if permissions are given, get the location
        }

    }


    @SuppressLint("MissingPermission")
    private void getCurrentLocation(Activity activity) {
        LocationRequest mLocationRequest;
        LocationCallback locationCallback;

        mLocationRequest = new LocationRequest();

        // Both values are in milliseconds. The updates are cancelled after the first result, so
        // these only affect how soon it arrives.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // only a single fix is needed
                LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(this);

                if (locationResult != null && locationResult.getLocations().size() > 0) {
                    // when location result is not null initialize location
                    Location location = locationResult.getLastLocation();
                    // Unlike LocationHelperApi, there is no 0,0 check here, so any non-null fix is
                    // uploaded.
                    if (location!= null){
                        Log.e(TAG, "setLocation:Longitude "+location.getLongitude());
                        Log.e(TAG, "setLocation:Latitude "+location.getLatitude());

                        double longtude = location.getLongitude();
                        double latitude = location.getLatitude();
                        // For example, longitude 72.5 and latitude 23.0 give {"pos":[72.5,23.0]},
                        // in the order ExploreApi reads back.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "{" + "\"" + "pos" + "\"" + ":[" + "" + longtude + "" + "," + "" + latitude + "" + "]}");
                        updateLocationToDB(activity,requestBody);
                    }

                }
            }
        };


        // Request location updates
        LocationServices.getFusedLocationProviderClient(activity)
                .requestLocationUpdates(mLocationRequest, locationCallback,
                        Looper.getMainLooper());

    }

    /**
     * The returned profile is stored before the listener runs, so the listener can already read
     * the new position through Constant.getProfile.
     */
    public void updateLocationToDB(Activity activity,RequestBody requestBody) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .updateProfile(requestBody).enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "update Location Ok: ");
                    Constant.setProfile(activity, response.body());
                    locationHelperApiCallbackListener.updateLocationSucsess();

                }else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<User_Data> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }






}
