/*
 * Sends a viewer's actions on another user's profile to the server as asynchronous Retrofit calls:
 * dislike, like or comment on a photo or a prompt answer, and report and block. It also looks up
 * photo and prompt-answer ids. Id lookups, the prompt-answer list and dislike success go to the
 * ViewProfileApiCallbackListener given to the constructor. Likes and comments report nothing
 * beyond logs, except that a successful photo like or comment refreshes the match list through
 * Constant. Every onFailure logs the error and dismisses the progress indicator.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.AllPhotos;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;
import com.galbeto.mirchi.model.apimodel.UserAvtarProfileMain;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;

import java.io.File;
import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewProfileApi {
    private static final String TAG = "ViewProfileApi";
    /**
     * Set once in the constructor and called without a null check on each success path that
     * reports back.
     */
    private ViewProfileApiCallbackListener callBackListener;

    public ViewProfileApi(ViewProfileApiCallbackListener listener){
        this.callBackListener = listener;
    }

    public interface ViewProfileApiCallbackListener {
        void dislikeUserSucsess();
        void setPhotoId(String photoId, String type, String text);
        void allAnsPrompts(ArrayList<UserAvtarProfileMain> profile_images);
    }

    /**
     * Success needs a parsed body. An error status or an empty body neither notifies the listener
     * nor dismisses the progress.
     */
    public void dislikeUser(final Activity activity, String user_id) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .dislikeUser(user_id).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: dislikeUser sucsess");
                    callBackListener.dislikeUserSucsess();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    // Finds the photo whose file name matches the given url and reports its id.
    public void getAllPhotos(final Activity activity, String uId, final String url, final String type, final String text) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .getAllPhotos(uId).enqueue(new Callback<ArrayList<AllPhotos>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPhotos>> call, Response<ArrayList<AllPhotos>> response) {
                if (response != null && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        if (response.body().get(i).getUrl() != null && new File(response.body().get(i).getUrl()).getName().equals(new File(url).getName())) {
                            callBackListener.setPhotoId(response.body().get(i).get_id(), type, text);
                        }
                    }
                }
                // Runs whether or not any photo matched. With no match the listener hears nothing
                // and only the progress closes.
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<ArrayList<AllPhotos>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * A parsed body means the like went through, and the match list is refreshed. A non-2xx status
     * leaves the body null, so those responses reach Constant.checkOutOfLike instead.
     */
    public void likePhoto(final Activity activity, String allPhotoId) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .likePhoto(allPhotoId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: Photo like sucsess");
                    Constant.refreshMatchList(activity);
                } else {
                    Constant.checkOutOfLike(response);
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
     * Uses the same success test as likePhoto, but a refused comment is neither checked nor
     * reported.
     */
    public void commentPhoto(final Activity activity, String allPhotoId, RequestBody body) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .photoComment(allPhotoId, body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: commentPhoto sucsess");
                    Constant.refreshMatchList(activity);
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
     * This overload resolves an answer id. It compares each answer's prompt id with promptId and
     * passes that answer's own id, along with newLikeType and text, to setPhotoId, the same
     * listener method getAllPhotos uses.
     */
    public void getAllAnsPrompt(final Activity activity, final String uId, final String promptId, String newLikeType, String text) {
        Log.e(TAG, "getAllAnsPrompt: userid "+uId );
        Log.e(TAG, "getAllAnsPrompt: promptId "+promptId );
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .getAllAnsPrompts(uId).enqueue(new Callback<ArrayList<AllPromptAnswerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPromptAnswerModel>> call, Response<ArrayList<AllPromptAnswerModel>> response) {
                if (response != null && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // A null promptId matches nothing. Each matching answer triggers a
                        // separate setPhotoId call.
                        if (response.body().get(i).getPrompt() != null && response.body().get(i).getPrompt().get_id().equals(promptId)) {
                            callBackListener.setPhotoId(response.body().get(i).get_id(), newLikeType, text);
                        }
                    }
                }
                // Runs whether or not an answer matched, so an unmatched promptId only closes the
                // progress.
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<ArrayList<AllPromptAnswerModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Success is only logged. Unlike likePhoto, no match-list refresh or out-of-like check
     * follows, and an error response is ignored.
     */
    public void likePrompt(final Activity activity, String answerId) {
        Log.e(TAG, "likePrompt: promptId "+answerId );
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .likePrompt(answerId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: Prompt like sucsess");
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
     * Success is only logged, and an error response is ignored without dismissing the progress.
     */
    public void commentPrompt(final Activity activity, String answerId, RequestBody body) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .promptComment(answerId, body).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: commentPrompt sucsess");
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
     * The caller builds the whole request body. Neither branch of onResponse dismisses the
     * progress or notifies the listener.
     */
    public void reportAndBlockUser(final Activity activity, RequestBody requestBody) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .reportAndBlockUser(requestBody).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: reportAndBlockUser ");
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    // Appends every prompt answer of the user to the given list as a prompt entry.
    public void getAllAnsPrompt(final Activity activity, String userId, final ArrayList<UserAvtarProfileMain> profile_images) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .getAllAnsPrompts(userId).enqueue(new Callback<ArrayList<AllPromptAnswerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPromptAnswerModel>> call, Response<ArrayList<AllPromptAnswerModel>> response) {
                if (response != null && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Answers with no prompt are skipped, as in the other overload.
                        if (response.body().get(i).getPrompt() == null) continue;
                        // Each entry is marked as a found prompt and not a video. It carries the
                        // answer's text and id together with the prompt's id and text.
                        UserAvtarProfileMain main = new UserAvtarProfileMain();
                        main.setPromptFound(true);
                        main.setVideo(false);
                        main.setAnswer(response.body().get(i).getAnswer());
                        main.setAnswer_id(response.body().get(i).get_id());
                        main.setPrompt_id(response.body().get(i).getPrompt().get_id());
                        main.setPrompt_text(response.body().get(i).getPrompt().getText());
                        // With a null list the entries are built and then dropped, and the
                        // listener receives null.
                        if (profile_images != null) {
                            profile_images.add(main);
                        }
                    }
                    // The listener receives the caller's own list object, now extended, and is
                    // called only when the body parsed. On an error status only the progress
                    // closes.
                    callBackListener.allAnsPrompts(profile_images);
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
}
