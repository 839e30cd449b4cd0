/*
 * Wraps the backend's like, dislike, photo and "who likes me" endpoints in Retrofit calls and
 * reports results through the listener given to the constructor. Paged endpoints are read by
 * callbacks that append each page to one list and request the next page until an empty page
 * arrives. getWhoLikeMe then hands the whole list to arrangeData, which builds one entry per like
 * or comment, sorts the entries by time, saves them to preferences and passes them to the
 * listener. getLikecomment, started after each successful like, saves its pages to preferences and
 * asks the match list to refresh.
 */
package com.galbeto.mirchi.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.galbeto.mirchi.model.apimodel.AllPhotos;
import com.galbeto.mirchi.model.apimodel.ChatLikeComment;
import com.galbeto.mirchi.model.apimodel.Matching;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.model.apimodel.WhoLikeMe;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WhoLikeMeApi {
    private static final String TAG = "WhoLikeMeApi";
    /**
     * Receives every result this class produces; it is set only in the constructor and is called
     * without a null check.
     */
    private WhoLikeMeApiListener whoLikeMeApiListener;

    /**
     * setPhotoId is called once per matching photo in a getAllPhotos response, possibly several
     * times; setWhoLikeMeData is called once at the end of each arrangeData; refreshData is not
     * called by this class.
     */
    public interface WhoLikeMeApiListener {
        void setPhotoId(String photoId);
        void setWhoLikeMeData(ArrayList<User_Data> whoLikeMeData);
        void refreshData();
    }

    public WhoLikeMeApi(WhoLikeMeApiListener whoLikeMeApiListener) {
        this.whoLikeMeApiListener = whoLikeMeApiListener;
    }

    /**
     * Finds the id of the photo at photoUrl by comparing only the last path segment, so
     * "a/b/x.jpg" and "x.jpg" match; the progress indicator is dismissed after any non-failed
     * response, even with no match.
     */
    public void getAllPhotos(Activity activity, String id, String photoUrl) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getAllPhotos(id).enqueue(new Callback<ArrayList<AllPhotos>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPhotos>> call, Response<ArrayList<AllPhotos>> response) {
                if (response != null && response.body() != null) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Entries without a URL are skipped, since new File(null) would throw.
                        if (response.body().get(i).getUrl() != null)
                            if (new File(response.body().get(i).getUrl()).getName().equals(new File(photoUrl).getName())) {
                                whoLikeMeApiListener.setPhotoId(response.body().get(i).get_id());
                            }
                    }
                }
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
     * On a body, reloads the like/comment list from page 1 into a fresh list so the stored copy
     * reflects the new like; a missing body goes to Constant.checkOutOfLike with the raw response.
     */
    public void likePhoto(Activity activity, String photoId) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).likePhoto(photoId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    getLikecomment(activity, new ArrayList<>(), 1);
                    Log.e(TAG, "onResponse: Photo like success");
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
     * Same flow as likePhoto but against the user-like endpoint.
     */
    public void likeUser(Activity activity, String userId) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).likeUser(userId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    getLikecomment(activity,new ArrayList<>(),  1);
                    Log.e(TAG, "onResponse: likeuser success");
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
     * Fire-and-forget: nothing is refreshed or reported to the listener, and a missing body is
     * ignored.
     */
    public void dislikeUser(Activity activity, String userId) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).dislikeUser(userId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "onResponse: dislikeUser sucsess");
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
     * Page size is sent as the string "100". Each non-empty page is appended and the next page is
     * requested from its callback, so the calls run one after another; e.g. pages of 100 and 37
     * items followed by an empty page make three requests and pass 137 entries to arrangeData.
     */
    public void getWhoLikeMe(Activity activity, ArrayList<WhoLikeMe> whoLikeMeList, int page) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class).getWhoLikeMe(page, "100").enqueue(new Callback<ArrayList<WhoLikeMe>>() {
            @Override
            public void onResponse(Call<ArrayList<WhoLikeMe>> call, Response<ArrayList<WhoLikeMe>> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getWhoLikeMe");
                    if (response.body().size() == 0) {
                        // The page is empty here, so this adds nothing; reaching this branch is
                        // what ends the paging.
                        whoLikeMeList.addAll(response.body());
                        arrangeData(activity, whoLikeMeList);
                    } else {
                        whoLikeMeList.addAll(response.body());
                        getWhoLikeMe(activity, whoLikeMeList, page + 1);
                    }
                } else {
                    // A missing body on any page stops the chain: the pages gathered so far are
                    // dropped and arrangeData never runs.
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WhoLikeMe>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Flattens each liker into several User_Data entries, one per comment on a Photo or
     * PromptAnswer and one per photo in getPhotos, each carrying the liker's profile plus a
     * Matching describing that single item.
     */
    public void arrangeData(Activity activity, ArrayList<WhoLikeMe> whoLikeMeList) {
        ArrayList<User_Data> allLikeComment = new ArrayList<>();
        // Iterates a copy, so the loop does not depend on later changes to the caller's list.
        ArrayList<WhoLikeMe> whoLikeMeArrayList = new ArrayList<>(whoLikeMeList);
        for (int i = 0; i < whoLikeMeArrayList.size(); i++) {
            // Comments are only read when Matching and its comment list are present and non-empty.
            if (whoLikeMeArrayList.get(i).getMatching() != null && whoLikeMeArrayList.get(i).getMatching().getComments() != null && whoLikeMeArrayList.get(i).getMatching().getComments().size() > 0) {
                for (int j = 0; j < whoLikeMeArrayList.get(i).getMatching().getComments().size(); j++) {
                    //set Photo To Who like me
                    if (whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTargetModel().equals("Photo")) {
                        // Stays true only when no photo in the liker's photo list has the
                        // comment's target id; one entry is then still added, using the comment's
                        // own photoURL as its url.
                        boolean isPhotoAvlable = true;
                        if (whoLikeMeArrayList.get(i).getMatching().getPhotos() != null && whoLikeMeArrayList.get(i).getMatching().getPhotos().size() > 0) {
                            for (int k = 0; k < whoLikeMeArrayList.get(i).getMatching().getPhotos().size(); k++) {
                                // Every photo whose id equals the comment's target adds its own
                                // entry, so repeated ids in the photo list give repeated entries.
                                if (whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTarget().equals(whoLikeMeArrayList.get(i).getMatching().getPhotos().get(k).get_id())) {
                                    isPhotoAvlable = false;
                                    User_Data data = getData(whoLikeMeArrayList.get(i));
                                    data.getMatching().set_id(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).get_id());
                                    data.getMatching().setTarget(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTarget());
                                    data.getMatching().setTargetModel(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTargetModel());
                                    data.getMatching().setAuthor(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getAuthor());
                                    data.getMatching().setBody(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getBody());
                                    data.getMatching().setCreatedAt(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getCreatedAt());
                                    data.getMatching().setPhotoURL(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getPhotoURL());
                                    data.getMatching().setUrl(whoLikeMeArrayList.get(i).getMatching().getPhotos().get(k).getUrl());
                                    data.getMatching().setType("Photo");
                                    allLikeComment.add(data);
                                }
                            }
                        }
                        // Fallback entry for a photo comment whose target photo was not in the
                        // photo list.
                        if (isPhotoAvlable) {
                            User_Data data = getData(whoLikeMeArrayList.get(i));
                            data.getMatching().set_id(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).get_id());
                            data.getMatching().setTarget(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTarget());
                            data.getMatching().setTargetModel(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTargetModel());
                            data.getMatching().setAuthor(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getAuthor());
                            data.getMatching().setBody(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getBody());
                            data.getMatching().setCreatedAt(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getCreatedAt());
                            data.getMatching().setPhotoURL(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getPhotoURL());
                            data.getMatching().setUrl(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getPhotoURL());
                            data.getMatching().setType("Photo");
                            allLikeComment.add(data);
                        }
                    }
                    //set prompt answer to who like me
                    else if (whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTargetModel().equals("PromptAnswer")) {
                        User_Data data = getData(whoLikeMeArrayList.get(i));
                        data.getMatching().set_id(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).get_id());
                        data.getMatching().setTarget(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTarget());
                        data.getMatching().setTargetModel(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getTargetModel());
                        data.getMatching().setAuthor(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getAuthor());
                        data.getMatching().setBody(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getBody());
                        data.getMatching().setCreatedAt(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getCreatedAt());
                        data.getMatching().setPromptText(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getPromptText());
                        data.getMatching().setPromptAnswer(whoLikeMeArrayList.get(i).getMatching().getComments().get(j).getPromptAnswer());
                        data.getMatching().setType("PromptAnswer");
                        allLikeComment.add(data);
                    }
                }
            }
            //set Photo To Who like me
            if (whoLikeMeArrayList.get(i).getMatching() != null && whoLikeMeArrayList.get(i).getMatching().getPhotos() != null && whoLikeMeArrayList.get(i).getMatching().getPhotos().size() > 0) {
                if (whoLikeMeArrayList.get(i).getMatching().getPhotos() != null && whoLikeMeArrayList.get(i).getMatching().getPhotos().size() > 0) {
                    for (int k = 0; k < whoLikeMeArrayList.get(i).getMatching().getPhotos().size(); k++) {
                        User_Data data = getData(whoLikeMeArrayList.get(i));
                        data.getMatching().setType("Like");
                        // For "Like" entries the Matching _id is the photo id, whereas comment
                        // entries carry the comment id.
                        data.getMatching().set_id(whoLikeMeArrayList.get(i).getMatching().getPhotos().get(k).get_id());
                        data.getMatching().setOwner(whoLikeMeArrayList.get(i).getMatching().getPhotos().get(k).getOwner());
                        data.getMatching().setUrl(whoLikeMeArrayList.get(i).getMatching().getPhotos().get(k).getUrl());
                        data.getMatching().setCreatedAt(whoLikeMeArrayList.get(i).getMatching().getPhotos().get(k).getCreatedAt());
                        allLikeComment.add(data);
                    }
                }
            }

        }

        //sort by given datetime string
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
        // The pattern's XXX reads the offset written in each createdAt string, such as Z or
        // +05:30.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Compares the Matching's createdAt, the time of each like or comment, so the entries of
        // all likers interleave by that time. The order is ascending, oldest first.
        Comparator<User_Data> comp = (o1, o2) -> {
            // A createdAt that fails to parse makes the sort throw, so nothing is saved and the
            // listener is not called for this batch.
            try {
                return f.parse(o1.getMatching().getCreatedAt()).compareTo(f.parse(o2.getMatching().getCreatedAt()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
        };
        allLikeComment.sort(comp);
        // The sorted list is saved as JSON, and its size, which counts comment entries and "Like"
        // entries alike, is saved as the count.
        String json = new Gson().toJson(allLikeComment);
        PreferenceConnector.writeString(activity, "WHO_LIKE_ME_DATA", json);
        PreferenceConnector.writeInteger(activity, "WHO_LIKE_ME_COUNT", allLikeComment.size());
        // The listener receives the same list that was just saved.
        whoLikeMeApiListener.setWhoLikeMeData(allLikeComment);
    }

    /**
     * Copies the liker's profile fields into a new User_Data and attaches a new, empty Matching on
     * every call, so the per-item setters in arrangeData never touch another entry's Matching.
     */
    public User_Data getData(WhoLikeMe whoLikeMe) {
        User_Data data = new User_Data();
        data.setCareer(whoLikeMe.getCareer());
        data.setEducation(whoLikeMe.getEducation());
        data.setGender(whoLikeMe.getGender());
        data.setRating(whoLikeMe.getRating());
        data.setAbout(whoLikeMe.getAbout());
        data.setCreatedAt(whoLikeMe.getCreatedAt());
        data.setPersonality(whoLikeMe.getPersonality());
        data.setPos(whoLikeMe.getPos());
        data.setInterest(whoLikeMe.getInterest());
        data.setShowCarrier(whoLikeMe.getShowCarrier());
        data.setShowEducation(whoLikeMe.getShowEducation());
        data.setSchoolName(whoLikeMe.getSchoolName());
        data.setInterestedIn(whoLikeMe.getInterestedIn());
        data.setUpdatedAt(whoLikeMe.getUpdatedAt());
        data.setHeight(whoLikeMe.getHeight());
        data.setLanguages(whoLikeMe.getLanguages());
        data.setAvatarUrls(whoLikeMe.getAvatarUrls());
        data.setSuspendedAt(whoLikeMe.getSuspendedAt());
        data.setSmoke(whoLikeMe.getSmoke());
        data.setActive(whoLikeMe.getActive());
        data.setCommunity(whoLikeMe.getCommunity());
        data.setDrink(whoLikeMe.getDrink());
        data.setReligion(whoLikeMe.getReligion());
        data.setFriendzone(whoLikeMe.getFriend());
        data.setFirstName(whoLikeMe.getFirstName());
        data.setSilentHidden(whoLikeMe.getIsSilentHidden());
        data.set_id(whoLikeMe.get_id());
        data.setTiktok(whoLikeMe.getTiktok());
        data.setAge(whoLikeMe.getAge());
        data.setDistance(whoLikeMe.getDistance());
        data.setCountryBorn(whoLikeMe.getCountryBorn());
        data.setInstagram(whoLikeMe.getInstagram());
        data.setMatching(new Matching());
        return data;
    }

    /**
     * Pages through the like/comment endpoint 100 at a time, one request after another,
     * accumulating into allChatArrayList; only an empty page ends the chain, and then the whole
     * list is saved.
     */
    public void getLikecomment(Activity activity, ArrayList<ChatLikeComment> allChatArrayList, int page) {
            RetrofitClient.getClient(activity).create(RetrofitInterface.class).getLikeComment(page, "100").enqueue(new Callback<ArrayList<ChatLikeComment>>() {
                @Override
                public void onResponse(Call<ArrayList<ChatLikeComment>> call, Response<ArrayList<ChatLikeComment>> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().size() == 0) {
                            // The page is empty, so nothing is added; the list now holds all
                            // earlier pages.
                            allChatArrayList.addAll(response.body());
                            String json = new Gson().toJson(allChatArrayList);
                            PreferenceConnector.writeString(activity, "LIKE_COMMENT_OFFLINE_DATA", json);
                            // Saved before the refresh, so the refreshed match list can read the
                            // new offline data.
                            Constant.refreshMatchList(activity);
                            Log.e(TAG, "onResponse: getLikecomment " + allChatArrayList.size());
                        } else {
                            allChatArrayList.addAll(response.body());
                            getLikecomment(activity, allChatArrayList, page + 1);
                        }
                    } else {
                        // A missing body on any page stops paging; earlier pages are dropped and
                        // the saved data is left unchanged.
                        Constant.dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<ChatLikeComment>> call, Throwable t) {
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    Constant.dismissProgress();
                }
            });

    }

}
