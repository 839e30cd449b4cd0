/*
 * Wraps the app's sign-in and profile network calls and reports every outcome through the one
 * LoginApiCallbackListener given to the constructor. Each Retrofit method builds a service from
 * RetrofitClient for the given activity, enqueues one asynchronous request and returns at once.
 * The profile calls also save the returned User_Data through Constant.setProfile before telling
 * the listener. uploadToAmazon sends a file to an S3 bucket with Cognito credentials and hands
 * back the object URL together with the user id. Error paths close the shared progress indicator
 * with Constant.dismissProgress, while success paths leave it for the listener to handle.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.galbeto.mirchi.model.apimodel.Authentication;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginApi {

    private static final String TAG = "LoginApi";
    /**
     * Receives every result of this instance. It is set once in the constructor and invoked later
     * from the network and transfer callbacks, so it must be non-null before any request starts.
     */
    private LoginApiCallbackListener callBackListener;

    public LoginApi(LoginApiCallbackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Posts the prepared sign-in body to the Facebook authentication endpoint; the result arrives
     * later on the listener, not as a return value.
     */
    public void authentication(Activity activity, RequestBody requestBody) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<Authentication> call = retrofitInterface.authenticateWithFacebook(requestBody);
        call.enqueue(new Callback<Authentication>() {
            @Override
            public void onResponse(@NotNull Call<Authentication> call, @NotNull Response<Authentication> response) {
                Log.e(TAG, "onResponse: uploadToAmazon");
                // Retrofit leaves the body null for a non-2xx status or an empty reply, and that
                // case is handled like a network failure: the progress is closed and
                // authenticationfail is called.
                if (response.body() != null) {
                    callBackListener.authenticationSucsess(response.body());
                } else {
                    Constant.dismissProgress();
                    callBackListener.authenticationfail();
                }
            }

            // Network and conversion errors end here with the same authenticationfail call as an
            // empty body, so the listener cannot tell the two cases apart.
            @Override
            public void onFailure(@NotNull Call<Authentication> call, @NotNull Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                Constant.dismissProgress();
                callBackListener.authenticationfail();
            }
        });
    }

    /**
     * Same flow as authentication but against the Google endpoint; both report success with an
     * Authentication object through authenticationSucsess.
     */
    public void authenticationGoogle(Activity activity, RequestBody requestBody) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<Authentication> call = retrofitInterface.authenticateWithGoogle(requestBody);
        call.enqueue(new Callback<Authentication>() {
            @Override
            public void onResponse(@NotNull Call<Authentication> call, @NotNull Response<Authentication> response) {
                Log.e(TAG, "onResponse: uploadToAmazon");
                if (response.body() != null) {
                    callBackListener.authenticationSucsess(response.body());
                } else {
                    Constant.dismissProgress();
                    callBackListener.authenticationfail();
                }
            }

            @Override
            public void onFailure(@NotNull Call<Authentication> call, @NotNull Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                Constant.dismissProgress();
                callBackListener.authenticationfail();
            }
        });
    }

    /**
     * Uploads the file to the configured S3 bucket with public-read access and reports the object
     * URL once the transfer completes. The object key is file.getName() alone, so the directory
     * part of the local path is not stored.
     */
    public void uploadToAmazon(Activity activity, File file, String userId) {
        // Credentials come from the Cognito identity pool in Constant.AMAZON_POOL_ID in the US
        // East 1 region, and this provider type caches them for the given context.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                activity,
                Constant.AMAZON_POOL_ID, // Identity pool ID
                Regions.US_EAST_1 // Region
        );

        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider);

        TransferUtility transferUtility = TransferUtility.builder()
                .s3Client(s3)
                .context(activity)
                .build();

        // upload starts the transfer in the background and returns an observer straight away; the
        // listener attached next receives that transfer's state changes.
        final TransferObserver observer = transferUtility.upload(
                Constant.AMAZON_BUCKET,
                file.getName(),
                file,
                CannedAccessControlList.PublicRead);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", id + state.name());
                // Only the COMPLETED state leads to a callback, and other states are only logged.
                // The URL is the fixed S3 host prefix, then the bucket, a slash and the observer's
                // key, so a file named photo.jpg gives a URL ending in the bucket name followed by
                // /photo.jpg.
                if (state == TransferState.COMPLETED) {
                    String url = "https://s3.amazonaws.com/" + Constant.AMAZON_BUCKET + "/" + observer.getKey();
                    Log.e("URL :", url);
                     callBackListener.amazonUploadSucsess(url,userId);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.e(TAG, "onProgressChanged: "+bytesCurrent);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e(TAG, "onError: "+ex.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Fetches the signed-in user's profile and stores it with Constant.setProfile before passing
     * it to the listener, so later reads such as RadarApi.getData see the fresh copy.
     */
    public void getProfile(Activity activity) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<User_Data> call = retrofitInterface.getProfile();
        call.enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(@NotNull Call<User_Data> call, @NotNull Response<User_Data> response) {
                // An empty body only closes the progress. The listener's getProfile fires only for
                // a successful fetch, and the network failure branch below does not call it
                // either.
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getProfile ");
                    Constant.setProfile(activity, response.body());
                    callBackListener.getProfile(response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(@NotNull Call<User_Data> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * The avatar endpoint returns an untyped body, so the raw Call and Callback types are used,
     * and the URL is pulled out by its field name.
     */
    public void uploadProfileAvtar(Activity activity, String id, RequestBody requestBody) {
        RetrofitInterface retrofitInterface = RetrofitClient.getClient(activity)
                .create(RetrofitInterface.class);
        Call call = retrofitInterface.uploadProfileAvatar(id, requestBody);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: uploadProfileAvtar");
                    try {
                        // The converted body is serialized back to JSON text and parsed into a
                        // JSONObject to read the url field; when url is absent, the empty default
                        // of optString is still passed to the listener.
                        String json = new Gson().toJson(response.body());
                        JSONObject jsonObject = new JSONObject(json);
                        callBackListener.uploadProfileAvtar(jsonObject.optString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.dismissProgress();
                    }
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Sends profile changes, then stores and reports the updated User_Data returned by the server,
     * in the same way as getProfile.
     */
    public void updateProfile(Activity activity, RequestBody requestBody) {
        RetrofitInterface retrofitInterface = RetrofitClient
                .getClient(activity)
                .create(RetrofitInterface.class);
        Call<User_Data> call = retrofitInterface.updateProfile(requestBody);
        call.enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(@NotNull Call<User_Data> call, @NotNull Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: updateProfile");
                    Constant.setProfile(activity, response.body());
                    callBackListener.updateProfile(response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(@NotNull Call<User_Data> call, @NotNull Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Callbacks for this class's outcomes, each one invoked only after its asynchronous call or
     * transfer has finished.
     */
    public interface LoginApiCallbackListener {
        void authenticationSucsess(Authentication authentication);

        void authenticationfail();

        void amazonUploadSucsess(String url,String id);

        void getProfile(User_Data userData);

        void updateProfile(User_Data userData);

        void uploadProfileAvtar(String url);
    }

}
