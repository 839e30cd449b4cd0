/*
 * Declares the REST endpoints that Retrofit turns into Call objects, served through the client
 * from RetrofitClient.getClient or, for refreshToken, a plain Retrofit. Paths are relative to the
 * base URL, except the Google sign-in path. That path starts with "/", so it resolves from the
 * host root rather than beneath any path in the base URL. Bodies are passed as prebuilt okhttp
 * RequestBody values, and endpoints typed Call<Object> yield untyped Gson maps or lists. Paginated
 * lists take an int page and a String perPage as query parameters.
 */
package com.galbeto.mirchi.retrofit;

import com.galbeto.mirchi.model.apimodel.AllChat;
import com.galbeto.mirchi.model.apimodel.AllPhotos;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;
import com.galbeto.mirchi.model.apimodel.Authentication;
import com.galbeto.mirchi.model.apimodel.ChatLikeComment;
import com.galbeto.mirchi.model.apimodel.PendingNotificationCount;
import com.galbeto.mirchi.model.apimodel.Prompt;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.model.apimodel.WhoLikeMe;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit creates the implementation at runtime through retrofit.create; each method maps its
 * annotation to one HTTP call.
 */
public interface RetrofitInterface {

    // GET APIs
    @GET("api/users/me")
    Call<User_Data> getProfile();
    /**
     * Returns a list of profiles, unlike getProfile, which returns a single User_Data.
     */
    @GET("api/users/me/second-look")
     Call<ArrayList<User_Data>> getSecondLookData();



    //    DELETE
    @DELETE("api/users/me/purge-disliked-users")
    Call<Object> reviewAgain();

    /**
     * Uses the "me" path segment instead of a user ID, as do the other api/users/me endpoints.
     */
    @DELETE("api/users/me")
    Call<Object> deleteAccount();


    // POST APIs

    @POST("/api/users/snAuth/google")
    Call<Authentication> authenticateWithGoogle(@Body RequestBody requestBody);

    @POST("api/users/snAuth/facebook")
    Call<Authentication> authenticateWithFacebook(@Body RequestBody requestBody);

    /**
     * RetrofitClient.refreshToken calls this on its own interceptor-free Retrofit.
     */
    @POST("oauth")
    Call<Authentication> refreshToken(@Body RequestBody requestBody);

    @POST("api/users/{userId}/photos")
    Call<Object> uploadProfileAvatar(@Path("userId") String userId, @Body RequestBody requestBody);

    @POST("api/users/user/reports")
    Call<Object> reportAndBlockUser(@Body RequestBody requestBody);

    @POST("api/photos/{photoId}/comments")
    Call<Object> photoComment(@Path("photoId") String photoId, @Body RequestBody requestBody);

    @POST("api/prompt-answers/{promptId}/comments")
    Call<Object> promptComment(@Path("promptId") String promptId, @Body RequestBody requestBody);

    @POST("api/users/me/ping")
    Call<Object> updateLastActivity(@Body RequestBody requestBody);

    /**
     * Sends a POST with no body, as does activateAccount.
     */
    @POST("api/users/me/deactivate")
    Call<Object> deactivateAccount();

    @POST("api/users/me/activate")
    Call<Object> activateAccount();

    @POST("api/users/me/purchase-subscription")
    Call<Object> purchaseSubscription(@Body RequestBody requestBody);

    @POST("api/users/{userId}/prompt-answers")
    Call<Prompt> setAnsPrompts(@Path("userId") String userId,@Body RequestBody requestBody);
    @GET("api/prompts")
    Call<ArrayList<Prompt>> getPrompts();
    @GET("api/users/{userId}/prompt-answers")
    Call<ArrayList<AllPromptAnswerModel>> getAllAnsPrompts(@Path("userId") String userId);

    /**
     * Both IDs fill path segments, and the body carries the edited fields.
     */
    @PATCH("api/users/{userId}/prompt-answers/{prompt_Answer_id}")
    Call<AllPromptAnswerModel> saveEditPrompts(@Path("userId") String userId, @Path("prompt_Answer_id") String prompt_answer_id, @Body RequestBody requestBody);

    @GET("api/users/{userId}/photos")
    Call<ArrayList<AllPhotos>> getAllPhotos(@Path("userId") String userId);

    @HTTP(method = "DELETE", path = "api/users/{userId}/prompt-answers/{prompt_Answer_id}", hasBody = true)
    Call<Object> deletePrompt(@Path("userId") String userId, @Path("prompt_Answer_id") String prompt_answer_id, @Body RequestBody requestBody);

    @PUT("api/users/me/liked-users/{likedUserId}")
    Call<Object> likeUser(@Path("likedUserId") String likedUserId);

    @PUT("api/users/me/disliked-users/{dislikedUserId}")
    Call<Object> dislikeUser(@Path("dislikedUserId") String dislikedUserId);

    @PUT("api/photos/{photoId}/liked-users/me")
    Call<Object> likePhoto(@Path("photoId") String photoId);

    @PUT("api/prompt-answers/{promptId}/liked-users/me")
    Call<Object> likePrompt(@Path("promptId") String promptId);

    /**
     * Both the chat type and the user ID are path segments.
     */
    @PUT("api/users/me/chats/{type}/{userid}")
    Call<Object> openChat(@Path("type") String type, @Path("userid") String userid);


    @PUT("api/users/me/device-id")
    Call<Object> updateDeviceId(@Body RequestBody requestBody);

    @PUT("api/users/me/pos")
    Call<Object> updateLocation(@Body RequestBody requestBody);

    @GET("api/users/me/fresh-liked-users")
    Call<ArrayList<WhoLikeMe>> getWhoLikeMe(@Query("page") int page, @Query("perPage") String perPage);

    @GET("api/users/me/viewed-me")
    Call<ArrayList<RandomUser>> getViewedMe(@Query("filter") String filter,@Query("orderBy") String orderBy, @Query("fields") String fields,  @Query("page")  int  page, @Query("perPage")  String  perPage);


    @GET("api/users/pendingNotificationsCount")
    Call<PendingNotificationCount> pendingNotificationsCount();

    /**
     * enableDisableRadar, saveSattings and updateProfile all send a PATCH to api/users/me; they
     * differ only in name and in the body the caller builds.
     */
    @PATCH("api/users/me")
    Call<User_Data> enableDisableRadar(@Body RequestBody requestBody);

    @PATCH("api/users/me")
    Call<User_Data> saveSattings(@Body RequestBody requestBody);

    @PATCH("api/users/me")
    Call<User_Data> updateProfile(@Body RequestBody requestBody);


    @GET("api/users/me/liked-users")
    Call<ArrayList<ChatLikeComment>> getLikeComment(@Query("page") int page, @Query("perPage") String perPage);

    /**
     * gender and distance are boxed, so null throws. A location containing "/" is percent-encoded
     * rather than splitting the path.
     */
    @GET("api/users/matching/with-age-in-range/{ageRange}/with-gender/{gender}/at-distance/{distance}/from/{location}")
    Call<ArrayList<RandomUser>> getRandomUser(@Path("ageRange") String ageRange, @Path("gender") Integer gender, @Path("distance") Integer distance, @Path("location") String location, @Query("fields") String fields, @Query("orderBy") String orderBy , @Query("page") int page, @Query("perPage") String perPage);

    /**
     * Shares the api/users/public endpoint with getRadarUserNearby, which sends no orderBy.
     */
    @GET("api/users/public")
    Call<ArrayList<RandomUser>> getMostEligible(@Query("filter") String filter,@Query("orderBy") String orderBy, @Query("fields") String fields,  @Query("page")  int  page, @Query("perPage")  String  perPage);


    @DELETE("api/users/me/chats/radar/{userId}")
    Call<Object> unfriendRadaruser(@Path("userId") String userId);


    @HTTP(method = "DELETE", path = "api/users/me/chats/matched/{userId}/ignoring")
    Call<Object> unmatchUser(@Path("userId") String userId);

    @GET("api/users/me/chats")
    Call<ArrayList<AllChat>> getAllChat(@Query("page") int page, @Query("perPage") String perPage);


    /**
     * Same parameters as getRandomUser but with the weighted-discovery path prefix.
     */
    @GET("api/users/weighted-discovery/with-age-in-range/{ageRange}/with-gender/{gender}/at-distance/{distance}/from/{location}")
    Call<ArrayList<RandomUser>> getWeightedRandomUser(@Path("ageRange") String ageRange, @Path("gender") Integer gender,@Path("distance") Integer distance, @Path("location") String location, @Query("fields") String fields, @Query("orderBy") String orderBy , @Query("page") int page, @Query("perPage") String perPage);

    @GET("api/users/public")
    Call<ArrayList<RandomUser>> getRadarUserNearby(@Query("filter") String filter, @Query("fields") String fields,  @Query("page")  int  page, @Query("perPage")  String  perPage);

}
