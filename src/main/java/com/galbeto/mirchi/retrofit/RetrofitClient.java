/*
 * Builds the app's Retrofit client on OkHttp, adding the stored Authorization header to outgoing
 * requests and refreshing the token when the server challenges it. AuthTokenInterceptor attaches
 * the header value from Constant.getHeader. When a response comes back 401, OkHttp calls
 * AccessTokenAuthenticator, which either reuses a token another request has already stored or
 * calls refreshToken, then retries with the new header. refreshToken posts the saved refresh token
 * to the "oauth" endpoint through a separate plain Retrofit instance and saves the new token and
 * expiry in preferences; on failure it clears login state and opens the login screen. The static
 * tryCount, maxLimit and waitThreshold fields are shared by every client built here.
 */
package com.galbeto.mirchi.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galbeto.mirchi.activity.LoginMainActivity;
import com.galbeto.mirchi.activity.MainActivity;
import com.galbeto.mirchi.model.apimodel.Authentication;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Shared by all clients and threads. waitThreshold is a pause in milliseconds passed to
     * Thread.sleep, and tryCount is reset and incremented inside the response interceptor.
     */
    static public int tryCount = 3,maxLimit = 6,waitThreshold = 3000;
    private static final String TAG = "RetrofitClient";
    /**
     * Adds the current header value to each request that passes through this client.
     */
    static class AuthTokenInterceptor implements Interceptor {
        Context context;
        public AuthTokenInterceptor(Context context) {
            this.context=context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            String accessToken = Constant.getHeader(context);
              // A null or empty header sends the request unchanged, rather than with an empty
              // Authorization value.
              if(accessToken!=null && !accessToken.equals(""))
            {
                // addHeader appends a value, while newRequestWithAccessToken later replaces it
                // with header().
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("Authorization", accessToken)
                        .build();
                return chain.proceed(request);
            } else {
                return chain.proceed(chain.request());
            }
        }
    }

    /**
     * OkHttp calls this after a 401 response. Returning a request retries with it, and returning
     * null hands the 401 back to the caller.
     */
    static class AccessTokenAuthenticator implements Authenticator {
        Context context;

        public AccessTokenAuthenticator(Context context) {
            this.context=context;
        }

        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            String accessTokenHeader = Constant.getHeader(context);

            // Only requests that went out with a "Bearer..." header are retried. With no stored
            // header there is nothing to refresh, so null ends the attempt.
            if (!isRequestWithAccessToken(response)||accessTokenHeader==null || accessTokenHeader.equals("")) {
                return null;
            }

            // Locks on this authenticator instance. getClient creates a new authenticator per
            // client, so this lock only serializes refreshes among requests of the same client.
            synchronized (this) {

                // Reading the token again after taking the lock lets a waiting request pick up a
                // token another thread stored while it waited, or before this request failed.
                String currentAccessToken = Constant.getHeader(context);

                // Перевіряємо чи був вже токен поновлений
                if (!response.request().header("Authorization").equals(currentAccessToken)) {
                    // Example: the failed request sent "Bearer A" and the store now holds "Bearer
                    // B", so the request is retried with "Bearer B" and no second refresh call is
                    // made.
                    return newRequestWithAccessToken(response.request(), currentAccessToken);
                }
                // Blocking network call made on the OkHttp thread while holding the lock. It
                // returns the bare access token, or null after logging out.
                String newToken=refreshToken(context);
                Log.e("newToken",newToken != null ? "refreshed" : "null");
                 if(newToken!=null){
                     // refreshToken returns the token without a prefix, so "Bearer " is added here
                     // to match the form that isRequestWithAccessToken checks.
                     newToken="Bearer "+newToken;
                     return newRequestWithAccessToken(response.request(), newToken);

                 }
                // Null makes OkHttp deliver the original 401 response.
                return null;


            }
        }

        private boolean isRequestWithAccessToken(Response response) {
            String header = response.request().header("Authorization");
            return header != null && header.startsWith("Bearer");
        }

        private Request newRequestWithAccessToken(Request request, String accessToken) {
            return request.newBuilder()
                    .header("Authorization",accessToken)
                    .build();
        }
    }

    /**
     * Returns the response only for a 2xx status. A non-success status, or any exception from
     * proceed, yields null.
     */
    public static Response sendRequest(Interceptor.Chain chain, Request request) {
        Response response;
        try {
            response = chain.proceed(request);
             if(response.isSuccessful()){
                 return response;
             }else {
                 return null;
             }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a new Gson, OkHttpClient and Retrofit on every call. Lenient Gson accepts loosely
     * formed JSON such as unquoted names.
     */
    public static Retrofit getClient(Context context) {

        Gson gson =
                new GsonBuilder()
                        .setLenient()
                        .create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // The authenticator only sees a response after both interceptors have returned it.
        httpClient.authenticator(new AccessTokenAuthenticator(context));
        httpClient.addInterceptor(new AuthTokenInterceptor(context));
        // Added after AuthTokenInterceptor, so the request it sees already carries the header. It
        // buffers each response body into a string and re-attaches it.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {

                Request original = chain.request();

                HttpUrl originalHttpUrl = original.url();

                // A builder with no changes, so the URL stays the same.
                HttpUrl url = originalHttpUrl.newBuilder()
                        .build();

                Request.Builder requestBuilder = original.newBuilder()
                        .url(url);

                Request request = requestBuilder.build();

                Response response = chain.proceed(request);
                if (response.isSuccessful())
                {
                    // Resets the shared static counter that the loop below uses.
                    tryCount=0;
                    // Retry with a pause while no successful response has been received
                    while (response == null && tryCount < maxLimit) {
                        tryCount++;
                        try {
                            Thread.sleep(waitThreshold);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                         response = sendRequest(chain, request);
                    }

                    try {
                        // string() reads and consumes the original stream. A fresh ResponseBody
                        // with the same content type is built from the text so the converter can
                        // still read it.
                        String postBody = response.body().string();
                        return response.newBuilder()
                                .body(ResponseBody.create(
                                        response.body().contentType(),
                                        postBody
                                )).build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    // Error bodies are buffered the same way. This read sits outside the try, so
                    // an IOException here propagates to the caller.
                    String postBody = response.body().string();
                    try {
                        return response.newBuilder()
                                .body(ResponseBody.create(
                                        response.body().contentType(),
                                        postBody
                                )).build();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                return response;

            }
        });

        // Reads may wait up to 100 seconds, and connecting up to 30 seconds.
        httpClient.readTimeout(100, TimeUnit.SECONDS);
        httpClient.connectTimeout(30000, TimeUnit.MILLISECONDS);
        OkHttpClient client = httpClient.build();

        // Relative paths in RetrofitInterface resolve against Constant.BASE_URL.
        return new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * Posts a refresh_token grant and returns the new access token without the "Bearer " prefix,
     * or null. An IOException from execute is thrown to the caller.
     */
    public static String refreshToken(Context context) throws IOException {
        try {

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put("client_id", Constant.CLIENT_ID);
            jsonRequest.put("client_secret", Constant.CLIENT_SECRET);
            jsonRequest.put("grant_type", "refresh_token");
            // Sends an empty string when no refresh token is stored.
            jsonRequest.put("refresh_token", PreferenceConnector.readString(context, "REFRESH_TOKEN", ""));
            jsonRequest.put("device_type", "ios");

            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),jsonRequest.toString());


            // A plain Retrofit without this class's interceptors or authenticator. The refresh
            // call therefore carries no Authorization header, and a 401 from it is never passed
            // back to the authenticator.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build();

            RetrofitInterface service = retrofit.create(RetrofitInterface.class);

            Call<Authentication> refreshToken = service.refreshToken(requestBody);

            retrofit2.Response<Authentication> response = refreshToken.execute();


            // Retrofit leaves body() null for a non-2xx status, which takes the logout branch.
            if (response!=null && response.body() != null) {
                Authentication authentication=response.body();
                // Stores the full "Bearer " value under API_HEADER but returns only the bare token
                // to the caller.
                PreferenceConnector.writeLong(context,"EXPIRES_IN", authentication.getExpires_in());
                PreferenceConnector.writeString(context, "API_HEADER",
                        "Bearer " + authentication.getAccess_token());
                Log.e("newToken", "refreshToken: access token refreshed");
                return authentication.getAccess_token();

            } else {
                // Refresh failed: log out and go back to the login screen
                LoginManager.getInstance().logOut();
                if (MainActivity.mainActivity != null)
                    MainActivity.mainActivity.finish();
                PreferenceConnector.writeBoolean(context, "IS_LOGIN", false);
                PreferenceConnector.clearAllData(context);

                // The login screen starts only when the context is an Activity. With any other
                // context the preferences are cleared but no screen opens.
                if (context instanceof Activity) {
                    Intent intent = new Intent(context, LoginMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    context.startActivity(intent);
                }

            }
        } catch (JSONException e) {
            // A JSONException from building the body hides the progress indicator and falls
            // through to return null.
            e.printStackTrace();
            Constant.dismissProgress();
        }
        return null;
    }

}
