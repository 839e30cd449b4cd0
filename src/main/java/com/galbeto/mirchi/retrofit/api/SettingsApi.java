/*
 * Sends account and settings requests to the server as asynchronous Retrofit calls, using a client
 * built from the given activity, so each method returns at once and its outcome arrives later in a
 * callback. Every onFailure logs the error and closes the progress indicator with
 * Constant.dismissProgress. Deactivate and activate store the new state under IS_ACTIVE and
 * broadcast Constant.isActiveProfile. saveWantToDo chains two requests: it sends the profile
 * update, then passes the caller's body to saveSettings. Results go to the listener given to the
 * constructor.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsApi {
    private static final String TAG = "SettingsApi";
    /**
     * Set once in the constructor. The success paths of saveSettings and deleteAccount call it
     * directly, so it must not be null by then.
     */
    private SettingsApiCallbackListener callBackListener;

    public SettingsApi(SettingsApiCallbackListener listener){
        this.callBackListener = listener;
    }

    public interface SettingsApiCallbackListener {
        void setProfileData(User_Data user_data);
        void deleteAccountSucsess();
        void saveSettings(User_Data signupModel);
    }

    /**
     * Any HTTP response, including an error status, is handled as done: the progress is dismissed,
     * IS_ACTIVE becomes false and the broadcast is sent. Only a network-level failure skips these
     * steps.
     */
    public void deactivateAccount(final Activity activity, final boolean onbackpress) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .deactivateAccount().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Constant.dismissProgress();
                PreferenceConnector.writeBoolean(activity, "IS_ACTIVE", false);
                // The intent carries no extras, so receivers learn the new state from the
                // IS_ACTIVE preference written just above.
                Intent intent = new Intent(Constant.isActiveProfile);
                activity.sendBroadcast(intent);

                // Back navigation waits for the server's answer, so the screen stays open while
                // the request is in flight.
                if (onbackpress) {
                    activity.onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Works like deactivateAccount, but it sets IS_ACTIVE to true and never navigates back.
     */
    public void activateAccount(final Activity activity) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .activateAccount().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {

                Constant.dismissProgress();
                PreferenceConnector.writeBoolean(activity, "IS_ACTIVE", true);
                Intent intent = new Intent(Constant.isActiveProfile);
                activity.sendBroadcast(intent);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    // Updates the profile first; the settings are saved once that succeeds.
    public void saveWantToDo(final Activity activity, String wantToDo, String accurateDescriptionOfDatingChoices, RequestBody requestBody) {
        try {
            JSONObject json = new JSONObject();
            // Only these two fields are sent. A null argument makes put remove the key instead of
            // sending null.
            json.put("wantsToDo", wantToDo);
            json.put("friendshipAbout", accurateDescriptionOfDatingChoices);
            // The requestBody parameter is not part of this request. It is kept for saveSettings
            // and sent only after the update succeeds.
            RequestBody bodies = RequestBody.create(MediaType.parse("application/json"), json.toString());

            RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                    .updateProfile(bodies).enqueue(new Callback<User_Data>() {
                @Override
                public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                    // Success needs a parsed body. On an error status Retrofit gives no body, so
                    // the chain stops here, the progress is dismissed and the settings are not
                    // saved.
                    if (response != null && response.body() != null) {
                        Log.e(TAG, "success: updateProfile");
                        saveSettings(activity, requestBody);
                    } else {
                        Constant.dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<User_Data> call, Throwable t) {
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    // Unlike the other failure handlers in this class, this one also shows the
                    // error text to the user.
                    Toast.makeText(activity, "onFailure: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    Constant.dismissProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called on its own or through saveWantToDo. On success it stores the returned profile
     * and passes it to the listener. Only the error and failure paths dismiss the progress here.
     */
    public void saveSettings(Activity activity, RequestBody bodies) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .saveSattings(bodies).enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getProfile ");
                    // Runs before the listener call, so the profile is stored before the listener
                    // receives it.
                    Constant.setProfile(activity, response.body());
                    callBackListener.saveSettings(response.body());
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

    public void deleteAccount(final Activity activity) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .deleteAccount().enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // Any 2xx response counts as success, with or without a body; a refusal only
                // dismisses the progress.
                if (response.isSuccessful()) {
                    callBackListener.deleteAccountSucsess();
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Refreshes the stored profile through Constant.setProfile and notifies no listener.
     */
    public void getProfile(Activity activity) {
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
