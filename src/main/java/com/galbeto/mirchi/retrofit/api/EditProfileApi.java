/*
 * Handles profile-media and prompt editing against the backend. A picture change flows in stages:
 * a file is uploaded to an S3 bucket, the resulting URL is posted to the avatar endpoint, the URL
 * the server returns is merged into the existing avatar list, and that list is sent to
 * updateProfile, whose result is stored with Constant.setProfile and passed to the listener. Video
 * uploads chain twice, first the video and then a thumbnail taken from it, so both URLs reach the
 * listener together. The prompt methods are single Retrofit calls that report through the same
 * LoginApiCallbackListener, and most failure paths end in Constant.dismissProgress.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.galbeto.mirchi.activity.EditProfileActivity;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;
import com.galbeto.mirchi.model.apimodel.Prompt;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileApi {
    private static final String TAG = "EditProfileApi";
    /**
     * Set once by the constructor and called from the asynchronous callbacks of most methods here.
     */
    private LoginApiCallbackListener callBackListener;

    /**
     * The parameter named listener is the listener, not an Android context.
     */
    public EditProfileApi(LoginApiCallbackListener listener) {
        this.callBackListener = listener;
    }

    /**
     * profiledata is the current avatar URL list, pos the slot to replace and isChange whether to
     * replace (true) or append (false); all three are carried unchanged to uploadProfileAvatar
     * once the S3 transfer completes.
     */
    public void uploadToAmazon(EditProfileActivity context, File file, String userid, String[] profiledata, int pos, boolean isChange) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,    /* get the context for the application */
                Constant.AMAZON_POOL_ID,    /* Identity Pool ID */
                Regions.US_EAST_1           /* Region for the identity pool */);

        AmazonS3Client amazonS3Client = new AmazonS3Client(credentialsProvider);
        TransferUtility transferUtility = TransferUtility.builder()
                .s3Client(amazonS3Client)
                .context(context)
                .build();
        // The key is the bare file name and PublicRead lets the object be read without
        // credentials, which the plain URL built on completion depends on.
        TransferObserver observer = transferUtility.upload(Constant.AMAZON_BUCKET, file.getName(), file, CannedAccessControlList.PublicRead);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", id + state.name());

                if (state == TransferState.COMPLETED) {
                    String url = "https://s3.amazonaws.com/" + Constant.AMAZON_BUCKET + "/" + observer.getKey();
                    Log.e("URL :", url);
                    try {
                        // The S3 URL is wrapped as {"url": "..."} for the avatar endpoint;
                        // JSONObject does the escaping.
                        JSONObject json = new JSONObject();
                        json.put("url", url);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
                        uploadProfileAvatar(context, userid, requestBody, profiledata, pos, isChange);
                    } catch (JSONException e) {
                        // A JSONException here skips the avatar call without calling
                        // Constant.dismissProgress.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                Log.e(TAG, "onProgressChanged: " + current);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e(TAG, "onError: " + ex.getMessage());
                // The listener gets no call on a failed transfer.
                Constant.dismissProgress();
            }
        });
    }


    /**
     * Posts the uploaded URL for userId, then rebuilds the whole avatarUrls array from profiledata
     * and the URL the server returns, and sends it through updateProfile.
     */
    public void uploadProfileAvatar(Activity context, String userId, RequestBody requestBody, String[] profiledata, int pos, boolean isChange) {
        Call<Object> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).uploadProfileAvatar(userId, requestBody);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: uploadProfileAvatar");
                    try {
                        Gson gson = new Gson();
                        // The untyped body is turned back into JSON with Gson and parsed as a
                        // JSONObject so its url field can be read; optString gives an empty string
                        // if the field is missing.
                        String json = gson.toJson(response.body());
                        JSONObject resJson = new JSONObject(json);


                        StringBuilder sharedpreData = new StringBuilder();

                        // With a null or empty list the array holds only the new URL.
                        if (profiledata != null && profiledata.length > 0) {
                            int newpos = pos;
                            // The split result is used only for its length; no split pieces are
                            // written out.
                            String[] splitvideo = profiledata[0].split(",");

                            // a first entry holding several comma separated urls shifts the target slot by one
                            if (splitvideo.length > 1) {
                                newpos = newpos + 1;
                            }

                            // Example: profiledata {a, b, c}, pos 1, no comma in a. Replacing
                            // (isChange true) gives "a","NEW","c"; appending (isChange false)
                            // gives "a","b","c", and then "NEW" is added after the loop.
                            for (int i = 0; i < profiledata.length; i++) {
                                sharedpreData.append("\"");
                                if (isChange && i == newpos) {
                                    Log.e(TAG, "update pos: " + newpos);
                                    sharedpreData.append(resJson.optString("url"));
                                } else {
                                    sharedpreData.append(profiledata[i]);
                                }
                                sharedpreData.append("\"");
                                // When replacing, the comma is left off only after the last
                                // element; when appending every element gets one, because the new
                                // URL follows it.
                                if (!isChange || !(i == profiledata.length - 1)) {
                                    sharedpreData.append(",");
                                }
                            }

                            if (!isChange) {
                                sharedpreData.append("\"");
                                sharedpreData.append(resJson.optString("url"));
                                sharedpreData.append("\"");
                            }
                        } else {
                            sharedpreData.append("\"");
                            sharedpreData.append(resJson.optString("url"));
                            sharedpreData.append("\"");
                        }

                        // Entries are quoted but not escaped, so each URL must be free of quote
                        // characters for the body to be valid JSON; the result looks like
                        // {"avatarUrls":["a","NEW","c"]}.
                        String format = "{\"avatarUrls\":[" + sharedpreData.toString() + "]}";

                        Log.e(TAG, "onResponse: update profile data: " + format);

                        RequestBody data = RequestBody.create(MediaType.parse("application/json"), format);
                        // isExit false is only forwarded to the listener's updateProfile.
                        updateProfile(context, data, false);

                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.dismissProgress();
                    }
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * On success Constant.setProfile runs before the listener is called; isExit is not read here,
     * only passed through.
     */
    public void updateProfile(Activity context, RequestBody requestBody, boolean isExit) {
        Call<User_Data> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).updateProfile(requestBody);
        call.enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: updateProfile");
                    Constant.setProfile(context, response.body());
                    callBackListener.updateProfile(response.body(), isExit);
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<User_Data> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                // Unlike the other failure paths, this one also shows a long Toast with the error
                // message.
                Toast.makeText(context, "onFailure: " + t.getMessage(), Toast.LENGTH_LONG).show();
                Constant.dismissProgress();
            }
        });
    }

    /// prompts
    public void getPrompts(Activity context) {
        Call<ArrayList<Prompt>> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).getPrompts();
        call.enqueue(new Callback<ArrayList<Prompt>>() {
            @Override
            public void onResponse(Call<ArrayList<Prompt>> call, Response<ArrayList<Prompt>> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: updateProfile");
                    // An empty list is not passed to Constant.savePromptsQuestion.
                    if (response.body().size() > 0) {
                        Constant.savePromptsQuestion(context, response.body());
                    }
                }
                // Runs for every response, including a null body.
                Constant.dismissProgress();

            }

            @Override
            public void onFailure(Call<ArrayList<Prompt>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public void setAnsPrompts(Activity context, String userId, RequestBody requestBody) {
        Call<Prompt> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).setAnsPrompts(userId, requestBody);
        call.enqueue(new Callback<Prompt>() {
            @Override
            public void onResponse(Call<Prompt> call, Response<Prompt> response) {
                if (response != null && response.body() != null) {
                    // The listener is called only when both prompt and answer are non-null; a body
                    // missing either gets neither a listener call nor Constant.dismissProgress.
                    if (response.body().getPrompt() != null && response.body().getAnswer() != null) {
                        callBackListener.promptsAnsSucsess(response.body().getPrompt(), response.body().getAnswer());
                    }
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<Prompt> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public void saveEditPrompts(Activity context, String userId, String id, RequestBody requestBody) {
        Call<AllPromptAnswerModel> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).saveEditPrompts(userId, id, requestBody);
        call.enqueue(new Callback<AllPromptAnswerModel>() {
            @Override
            public void onResponse(Call<AllPromptAnswerModel> call, Response<AllPromptAnswerModel> response) {
                if (response != null && response.body() != null) {
                    // Any non-null body counts as success; the AllPromptAnswerModel content is not
                    // read.
                    callBackListener.editPromptSucsess(true);
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<AllPromptAnswerModel> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public void getAllAnsPrompt(Activity context, String userId) {
        Call<ArrayList<AllPromptAnswerModel>> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).getAllAnsPrompts(userId);
        call.enqueue(new Callback<ArrayList<AllPromptAnswerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPromptAnswerModel>> call, Response<ArrayList<AllPromptAnswerModel>> response) {
                if (response != null && response.body() != null) {
                    // The list is stored before the listener gets it, and Constant.dismissProgress
                    // follows for every response.
                    Constant.saveAllAnswerPrompts(context, response.body());
                    callBackListener.getAllAnsPrompts(response.body());
                }
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<ArrayList<AllPromptAnswerModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public void deleteAnsPrompt(Activity context, String userId, String id, RequestBody requestBody) {
        Call<Object> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).deletePrompt(userId, id, requestBody);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The response is not inspected, so error status codes and empty bodies are also
                // reported as success.
                callBackListener.deletPromptSucsess(true);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Two-stage upload. Called with onetime true for a video: on completion a thumbnail is made
     * from the local file and this method calls itself with onetime false, passing the video URL
     * as video. That second pass hands the thumbnail URL and the video URL to uploadThumbAndVideo.
     * Called directly with onetime false, it pairs the file's URL with whatever video holds.
     */
    public void uploadToAmazonmulti(Activity context, File file, String video, boolean onetime) {

        TransferNetworkLossHandler.getInstance(context);
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,    /* get the context for the application */
                Constant.AMAZON_POOL_ID,    /* Identity Pool ID */
                Regions.US_EAST_1           /* Region for the identity pool */);

        AmazonS3Client amazonS3Client = new AmazonS3Client(credentialsProvider);
        TransferUtility transferUtility = TransferUtility.builder()
                .s3Client(amazonS3Client)
                .context(context)
                .build();
        TransferObserver observer = transferUtility.upload(Constant.AMAZON_BUCKET, file.getName(), file, CannedAccessControlList.PublicRead);

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", id + state.name());

                if (state == TransferState.COMPLETED) {
                    String url = "https://s3.amazonaws.com/" + Constant.AMAZON_BUCKET + "/" + observer.getKey();
                    Log.e("URL :", url);
                    if (!onetime) {
                        callBackListener.uploadThumbAndVideo(url, video);
                    } else {
                        // video uploaded: now upload its thumbnail, carrying the video url along
                        String thumbImg = getVideoThumb(context, file);
                        if (thumbImg.isEmpty()) {
                            // no thumbnail could be made, so the video is not saved
                            Constant.dismissProgress();
                            return;
                        }
                        // The thumbnail keeps its timestamped .png file name, which becomes its S3
                        // key on the second pass.
                        File inputFile = new File(thumbImg);


                        uploadToAmazonmulti(context, inputFile, url, false);
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long current, long total) {
                Log.e(TAG, "onProgressChanged: " + current);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e(TAG, "onError: " + ex.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Example: with createdurl A, muddleurl B and oneTime true, data is posted, then A is posted
     * as {"url": A} with the two URLs swapped; that second pass calls the listener with B and the
     * URL the server returned for A. The URL returned for data is not used.
     */
    public void uploadProfileAvtarmulti(Activity context, String userid, RequestBody data, String createdurl, String muddleurl, boolean oneTime) {
        Call<Object> call = RetrofitClient.getClient(context).create(RetrofitInterface.class).uploadProfileAvatar(userid, data);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: uploadProfileAvtar");

                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(response.body());
                        JSONObject resJson = new JSONObject(json);

                        try {
                            if (!oneTime) {
                                callBackListener.uploadProfileAvtarmulti(createdurl, resJson.optString("url"));

                            } else {

                                JSONObject urlJson = new JSONObject();
                                urlJson.put("url", createdurl);
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), urlJson.toString());
                                uploadProfileAvtarmulti(context, userid, requestBody, muddleurl, createdurl, false);
                            }
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();

                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Constant.dismissProgress();
                    }
                }else{
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Returns the path of a PNG of a frame near 500 microseconds (getFrameAtTime takes
     * microseconds), falling back to a MINI_KIND thumbnail, or an empty string when no image is
     * made or writing fails; callers test for the empty string.
     */
    public String getVideoThumb(Activity context, File inputFile) {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // setDataSource throws IllegalArgumentException for a path it cannot use, which the
            // outer catch turns into the empty-string result.
            mediaMetadataRetriever.setDataSource(inputFile.getPath());
            Bitmap image = mediaMetadataRetriever.getFrameAtTime(500L);
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (image == null) {
                image = ThumbnailUtils.createVideoThumbnail(inputFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            }
            if (image != null) {

                // Written to the app's external cache directory under a millisecond-timestamp
                // name; the file is not deleted here.
                File outputFile = new File(context.getExternalCacheDir().getPath()
                        + File.separator + System.currentTimeMillis() + ".png");

                try {
                    FileOutputStream out = new FileOutputStream(outputFile);
                    // The quality value 100 has no effect for PNG, which is lossless.
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    return outputFile.getPath();

                } catch (Exception e) {
                    // A write failure falls through to the empty-string return.
                    e.printStackTrace();
                }
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Every method here is called only from a success branch of this class; failure callbacks
     * never reach the listener, and the boolean arguments are always true as called here.
     */
    public interface LoginApiCallbackListener {
        void updateProfile(User_Data user, boolean isExit);

        void uploadProfileAvtarmulti(String imgurl, String videourl);

        void uploadThumbAndVideo(String imgurl, String videourl);

        void promptsAnsSucsess(String prompt, String ans);
        void deletPromptSucsess(boolean isSucsess);
        void editPromptSucsess(boolean isSucsess);
        void getAllAnsPrompts(ArrayList<AllPromptAnswerModel> list);
    }
}
