/*
 * Gets one location fix for the device and saves it as the user's position on the server, and can
 * also refresh the stored profile. getLocation asks for fine-location permission when it is
 * missing; otherwise it starts fused location updates. The first result cancels the updates, and a
 * fix other than 0,0 is sent as {"pos":[longitude,latitude]} through updateLocationToDB. The
 * profile that comes back replaces the one kept by Constant. Every member is static, so no state
 * is kept between calls.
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

public class LocationHelperApi {


    private static final String TAG = "LocationHelperApi";

    /**
     * When permission is missing, this only shows the request with code 111 and returns; it does
     * not wait for the answer, so no location is fetched on this call.
     */
    public static void getLocation(Activity activity) {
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


    /**
     * Checks the permission again because it is private and the lint warning is suppressed; it
     * returns without requesting updates when neither fine nor coarse location is granted.
     */
    @SuppressLint("MissingPermission")
    private static void getCurrentLocation(Activity activity) {
        LocationRequest mLocationRequest;
        LocationCallback locationCallback;

        mLocationRequest = new LocationRequest();

        // Intervals are in milliseconds. Because the callback removes itself after its first
        // result, they only affect how soon that first fix is delivered.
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
                double lat, longi;
                // only a single fix is needed
                LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(this);

                if (locationResult != null && locationResult.getLocations().size() > 0) {
                    // when location result is not null initialize location
                    int index = locationResult.getLocations().size() - 1;
                    // The last entry is the newest fix in the batch; with three locations, index
                    // is 2.
                    lat = locationResult.getLocations().get(index).getLatitude();
                    longi = locationResult.getLocations().get(index).getLongitude();

                    // Initialize location
                    Location location = new Location("providerNA");
                    location.setLongitude(longi);
                    location.setLatitude(lat);

                    // Every fix but an unset 0,0 is sent, west and south of 0 as well.
                    if (location.getLongitude()!=0 || location.getLatitude()!=0){
                        Log.e(TAG, "setLocation:Longitude "+location.getLongitude());
                        Log.e(TAG, "setLocation:Latitude "+location.getLatitude());

                        double longtude = location.getLongitude();
                        double latitude = location.getLatitude();
                        // Worked example: longitude 72.5 and latitude 23.0 give
                        // {"pos":[72.5,23.0]}, which ExploreApi later reads back as pos[0] and
                        // pos[1].
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), "{"+"\"" + "pos" + "\""+":["+ "" + longtude + ""+","+ "" + latitude + "" +"]}");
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
     * On a non-null body, the returned profile is stored, and ExploreApi's loaders read it through
     * Constant.getProfile. The caller gets no callback either way; failures only dismiss progress.
     */
    public static void updateLocationToDB(Activity activity,RequestBody requestBody) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .updateProfile(requestBody).enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {
                        Log.e(TAG, "update Location Ok: ");
                        Constant.setProfile(activity, response.body());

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


    /**
     * Fetches the current profile and stores it. On failure or an empty body, the previously
     * stored profile stays in place and only the progress indicator is dismissed.
     */
    public static void getProfile(Activity activity) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .getProfile().enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {
                        Log.e(TAG, "success: getProfile ");
                        Constant.setProfile(activity, response.body());
                } else {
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
