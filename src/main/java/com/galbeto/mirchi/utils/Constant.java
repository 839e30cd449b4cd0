package com.galbeto.mirchi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.model.BornModel;
import com.galbeto.mirchi.model.FriendsPreferenceModel;
import com.galbeto.mirchi.model.ReligionPreferenceModel;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;
import com.galbeto.mirchi.model.apimodel.ExploreData;
import com.galbeto.mirchi.model.apimodel.Prompt;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.UserAvtarProfileMain;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.model.apimodel.socket_model.OfflineData;
import com.galbeto.mirchi.model.apimodel.socket_model.body;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.LocationHelperApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Every member is static except isEdgeSupport, so callers use the class without an instance; only
 * isEdgeSupport needs one.
 */
public class Constant {
    private static final String TAG = "Constant";
    /**
     * These configuration values are public and non-final, so any code can reassign them at run
     * time; callers read the current value on each use.
     */
    public static String AMAZON_BUCKET = "media.example";
    public static String AMAZON_POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static String CLIENT_ID = "default";
    public static String CLIENT_SECRET = "default";
    public static String DEVICE_TYPE = "android";
    public static String BASE_URL = "https://api.example/";
    public static String FACEBOOK_GRAPH_URL = "https://graph.facebook.com/";

    /**
     * Process-wide flag that defaults to false; in this class it is written only by setLoadData
     * and read by isLoadData.
     */
    public static boolean loadData;
    /**
     * In-memory copy of the last non-null profile passed to setProfile, null until then;
     * getProfile does not read it and decodes the stored JSON instead.
     */
    public static User_Data userData;
    public static boolean isLoadData() {
        return loadData;
    }

    /**
     * Sends a CLEARDATA broadcast with no extras on every call, whether or not the flag changes,
     * and then stores the flag.
     */
    public static void setLoadData(Activity activity, boolean loadData) {
        activity.sendBroadcast(new Intent(CLEARDATA));
        Constant.loadData = loadData;
    }



    /**
     * The action and the extra key are the same HIDE_MENU string, so receivers read the boolean
     * back under HIDE_MENU; true asks them to hide the menu and false to show it.
     */
    public static void hideShowMenu(Context mContext, boolean isHide) {
        Intent intent = new Intent(HIDE_MENU);
        intent.putExtra(Constant.HIDE_MENU, isHide);
        mContext.sendBroadcast(intent);
    }



    /**
     * Uses ACTION_SENDTO with a bare mailto: URI so that only apps that handle email match; the
     * recipient goes in EXTRA_EMAIL rather than in the URI.
     */
    public static void sendEmail(Activity activity, String email, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String[] recipients = {email};
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        // The body is an italic font element with no text inside it, so the visible body text is
        // empty.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html
                .fromHtml("<i><font color='" + "your color" + "'></font></i>"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no email app is installed; in that case the user sees a short toast instead.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        } else {
            Toast.makeText(activity, R.string.email_app_not_installed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These strings act as keys and extra names, so the sender and the reader must use the same
     * field; changing a value breaks every stored or passed value under the old key.
     */
    public static String matched_user_id = "matched_user_id";
    public static String user_id = "user_id";
    public static String chat_id = "chat_id";
    public static String addAll_LastMsg = "addAll_LastMsg";
    public static String message = "message";
    public static String outher_username = "outher_username";
    public static String message_id = "message_id";
    public static String markAsRead = "markAsRead";
    public static String video_path = "video_path";
    public static String user_type = "user_type";
    public static String CurrentUser = "CurrentUser";


    /**
     * ArrayData and ArrayPostion are extra keys; their values keep the spelling shown, and code
     * that reads them must use these fields rather than retyping the text.
     */
    public static String ArrayData = "ArrayData";
    public static String ArrayPostion = "ArrayPostion";

    public static String UserName = "UserName";
    public static String UserImage = "UserImage";

    public static String ProfileEditProfileSelection = "ProfileEditProfileSelection";
    public static String FriendEditProfileSelection = "FriendEditProfileSelection";
    public static String SelectionData = "SelectionData";
    public static String TITLENAME = "TITLENAME";
    public static String SELECTION = "SELECTION";

    /**
     * Several values differ from their field names: CountryBorn holds "Born", Friendzone holds
     * "Bestie", and EducationLavel and FamilyPlans contain spaces, so any lookup must use the
     * exact value and not the field name.
     */
    public static String CountryBorn = "Born";
    public static String Gender = "Gender";
    public static String CustomGender = "CustomGender";

    public static String EducationLavel = "Education Lavel";
    public static String Career = "Career";
    public static String Religion = "Religion";
    public static String Community = "Community";
    public static String Languages = "Languages";
    public static String Height = "Height";
    public static String Intention = "Intention";
    public static String Drink = "Drink";
    public static String Personality = "Personality";
    public static String Smoke = "Smoke";
    public static String Friendzone = "Bestie";
    public static String FamilyPlans = "Family Plans";
    public static String FINISH = "FINISH";


    /**
     * Seeds getReligionPreferenceData: each entry's array index becomes its pos, and index 0 "Any"
     * starts selected and is the entry cleared whenever another one is picked.
     */
    public static String[] religionPreference = {"Any", "Christian", "Hindu", "Spiritual", "Sikh", "Buddhist", "Islam", "Jain"};
    /**
     * Seeds getFriendPreferenceData with twelve unselected entries whose index becomes pos; at
     * most three are chosen through the click path.
     */
    public static String[] friendPrefrences = {"Discover Restaurants", "Get Drinks", "Workout", "Get Chai", "Network", "Outdoor Activity", "Concerts", "Music Festivals", "Garba", "Watch Bollywood", "Just Chaat", "Make Samosas"};
    /**
     * born and bornName are parallel arrays: getBorneData reads both at the same index i, so they
     * must keep the same length (six each) and the same order, with "Any" first.
     */
    public static int[] born = {R.drawable.any_flag, R.drawable.united_states_flag, R.drawable.united_kngdom_flag, R.drawable.canada_flag, R.drawable.australia_flag, R.drawable.india_flag};
    public static String[] bornName = {"Any", "Us", "Uk", "Canada", "Australia", "India"};

    /**
     * Broadcast action names; each sender below builds an Intent with one of these, so receivers
     * must register for the same value.
     */
    public static String SHOW_ALL_USER = "SHOW_ALL_USER";
    public static String SHOW_ALL_USER_BRODCAST = "SHOW_ALL_USER_BRODCAST";
    public static String REFRESH_EXPLORE_TAB = "REFRESH_EXPLORE_TAB";
    public static String REFRESH_MOST_ELIGIBLE_TAB = "REFRESH_MOST_ELIGIBLE_TAB";
    public static String REMOVE_VIEW = "REMOVE_VIEW";
    public static String SCREEN = "SCREEN";


    /**
     * Action names for removing or refreshing users in the second-look and who-liked-me lists.
     */
    public static String REMOVE_SECONDLOOK_USER = "REMOVE_SECONDLOOK_USER";
    public static String REMOVE_WHOLIKEME_USER = "REMOVE_WHOLIKEME_USER";
    public static String REFRESH_SECONDLOOK_USER = "REFRESH_SECONDLOOK_USER";

    public static String COUNT = "COUNT";

    public static String REFRESH_USER = "REFRESH_USER";
    public static String REFRESH_MAIN_USER = "REFRESH_MAIN_USER";
    public static String REFRESH_RADAR_USER = "REFRESH_RADAR_USER";

    public static String isActiveProfile = "isActiveProfile";

    public static String CLICK_TAB_MENU_CHAT = "CLICK_TAB_MENU_CHAT";
    public static String UPDATE_LAST_MSG = "UPDATE_LAST_MSG";
    public static String UNMATCH_USER = "UNMATCH_USER";
    public static String SEND_VIDEO_CLICK = "SEND_VIDEO_CLICK";


    public static String PENDING_MSG_COUNT = "PENDING_MSG_COUNT";
    public static String REFRESH_PROFILE_PIC = "REFRESH_PROFILE_PIC";
    public static String HIDE_SPLASH = "HIDE_SPLASH";
    public static String HIDE_MENU = "HIDE_MENU";


    public static String NEW_MSG_NOTIFICATIONVIEW = "NEW_MSG_NOTIFICATIONVIEW";

    public static String NEW_LIKE_REFRESH = "NEW_LIKE_REFRESH";

    public static String FOLLOW_SIGNUP_STEPS = "FOLLOW_SIGNUP_STEPS";

    //Tab User Add Remove
    public static String NEW_USER = "NEW_USER";
    /**
     * TAB, REMOVE_POSITION and REMOVE_TYPE look like extra keys carried by the per-tab
     * REMOVE_USER_TAB_n and REFRESH_TAB_n broadcasts, and REMOVE_TYPE_LIKE / REMOVE_TYPE_DISLIKE
     * are possible values for REMOVE_TYPE.
     */
    public static String TAB = "TAB";
    public static String REMOVE_USER_TAB_1 = "REMOVE_USER_TAB_1";
    public static String REMOVE_USER_TAB_2 = "REMOVE_USER_TAB_2";
    public static String REMOVE_USER_TAB_3 = "REMOVE_USER_TAB_3";
    public static String REMOVE_USER_TAB_4 = "REMOVE_USER_TAB_4";
    public static String REFRESH_TAB_1 = "REFRESH_TAB_1";
    public static String REFRESH_TAB_2 = "REFRESH_TAB_2";
    public static String REFRESH_TAB_3 = "REFRESH_TAB_3";
    public static String REFRESH_TAB_4 = "REFRESH_TAB_4";
    public static String REMOVE_POSITION = "REMOVE_POSITION";
    public static String REMOVE_TYPE = "REMOVE_TYPE";
    public static String REMOVE_TYPE_LIKE = "REMOVE_TYPE_LIKE";
    public static String REMOVE_TYPE_DISLIKE = "REMOVE_TYPE_DISLIKE";
    public static String UPDATE_LAST_MESSAGE = "UPDATE_LAST_MESSAGE";
    public static String REFRESH_MESSAGE_LIST = "REFRESH_MESSAGE_LIST";
    /**
     * Action sent by setLoadData before it changes the loadData flag.
     */
    public static String CLEARDATA = "CLEARDATA";

    public static String MOST_ELIGIBLE = "MOST_ELIGIBLE";

    public static String RECENTLY_ONLINE = "RECENTLY_ONLINE";

    public static String NEAR_BY = "NEAR_BY";

    /**
     * Flags that name the source screen or message kind; the value equals the field name in each
     * case.
     */
    public static String IS_EXPLORE_USER = "IS_EXPLORE_USER";
    public static String IS_RADAR_USER = "IS_RADAR_USER";
    public static String IS_WHOLIKEME = "IS_WHOLIKEME";
    public static String IS_SECOND_LOOK = "IS_SECOND_LOOK";
    public static String IS_CHAT_USER = "IS_CHAT_USER";
    public static String IS_GET_MESSAGE = "IS_GET_MESSAGE";
    public static String IS_SNAP_MESSAGE = "IS_SNAP_MESSAGE";
    public static String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
    public static String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    public static String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
    public static String LAST_MSG_DATA = "LAST_MSG_DATA";

    /**
     * Shared, mutable list that lives as long as the process; nothing in this class fills or
     * clears it, so its contents depend entirely on the code that uses it.
     */
    public static ArrayList<ExploreData> exploreDataArrayList = new ArrayList<>();


    /**
     * Sends REFRESH_USER with no extras; receivers registered for that action do the reloading.
     */
    public static void refreshMatchList(Context mcontext) {
        mcontext.sendBroadcast(new Intent(REFRESH_USER));

    }


    /**
     * Sends NEW_LIKE_REFRESH with no extras.
     */
    public static void newLikeRefresh(Context mcontext) {
        mcontext.sendBroadcast(new Intent(NEW_LIKE_REFRESH));

    }

    /**
     * The message data is passed through unchanged as a string under LAST_MSG_DATA; receivers must
     * parse it themselves.
     */
    public static void updateLastMessageMatchList(Context mcontext, String last_msg_data) {
        Intent intent = new Intent(UPDATE_LAST_MESSAGE);
        intent.putExtra(LAST_MSG_DATA, last_msg_data);
        mcontext.sendBroadcast(intent);
    }

    /**
     * Posting to a Handler on the main looper lets this be called from any thread; the broadcast
     * goes out about 2000 ms later, and the context is held until then.
     */
    public static void newMessageNotification(Context mcontext, String notificationTitle, String message, String notificationType) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NEW_MSG_NOTIFICATIONVIEW);
                intent.putExtra(NOTIFICATION_TITLE, notificationTitle);
                intent.putExtra(NOTIFICATION_TYPE, notificationType);
                intent.putExtra(NOTIFICATION_MESSAGE, message);
                mcontext.sendBroadcast(intent);
            }
        }, 2000);
    }

    /**
     * Sets the OUT_OF_LIKE_DIALOG preference when the error body's JSON "status" field equals
     * "412"; setProfile clears the same flag once the likes quota amount is above zero.
     */
    public static void checkOutOfLike(Response<Object> response) {
        if (response.errorBody() != null) {
            try {
                // errorBody().string() consumes the body, so any caller that also needs the error
                // text must read it before calling this method.
                JSONObject object = new JSONObject(response.errorBody().string());
                // optString returns "" when "status" is missing, so a body without that field
                // leaves the flag unchanged; the comparison is on the JSON text, not on the HTTP
                // code.
                String statusCode = object.optString("status");
                if (statusCode.equals("412")) {
                    PreferenceConnector.writeBoolean(MyApplication.getInstance().getApplicationContext(), "OUT_OF_LIKE_DIALOG", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Works in three ways: before RELIGION_PREFERENCE_CHECK is set it seeds eight entries with
     * "Any" selected and ignores pos and isClick; after that, with isClick it toggles entry pos
     * and saves; without isClick it only returns the stored list.
     */
    public static ArrayList<ReligionPreferenceModel> getReligionPreferenceData(Context context, int pos, boolean isClick) {
        ArrayList<ReligionPreferenceModel> religionPreferenceModelArrayList = new ArrayList<>();
        String storeddata = PreferenceConnector.readString(context, "RELIGION_PREFERENCE", "");
        // An empty stored string means nothing was saved yet; Gson returns null for the JSON text
        // "null", which is why the result falls back to an empty list.
        if (storeddata.length() > 0) {
            Type type = new TypeToken<ArrayList<ReligionPreferenceModel>>() {
            }.getType();
            religionPreferenceModelArrayList = new Gson().fromJson(storeddata, type);
            if (religionPreferenceModelArrayList == null)
                religionPreferenceModelArrayList = new ArrayList<>();

        }
        if (PreferenceConnector.readBoolean(context, "RELIGION_PREFERENCE_CHECK", false)) {
            if (isClick) {
                for (int index = 0; index < religionPreferenceModelArrayList.size(); index++) {
                    // Picking any real religion deselects "Any". For example, from [Any=true,
                    // Christian=false, Hindu=false], a click with pos 2 gives Any=false and
                    // Hindu=true; a click with pos 0 only toggles "Any" and leaves the others
                    // unchanged.
                    if (pos > 0) {
                        if (index == 0) {
                            religionPreferenceModelArrayList.get(index).setSelection(false);
                        }
                    }
                    if (pos == index) {
                        if (religionPreferenceModelArrayList.get(index).isSelection()) {
                            religionPreferenceModelArrayList.get(index).setSelection(false);
                        } else {
                            religionPreferenceModelArrayList.get(index).setSelection(true);
                        }

                    }
                }
                // Written only on the click path; a plain read never changes storage once the list
                // has been seeded.
                PreferenceConnector.writeString(context, "RELIGION_PREFERENCE", new Gson().toJson(religionPreferenceModelArrayList));
            }
        } else {
            // On first use, stored data is discarded and rebuilt from religionPreference, so pos
            // always equals the list index in the seeded list.
            religionPreferenceModelArrayList = new ArrayList<>();
            for (int i = 0; i < religionPreference.length; i++) {
                ReligionPreferenceModel religionPreferenceModel = new ReligionPreferenceModel();
                religionPreferenceModel.setName(religionPreference[i]);
                if (i == 0)
                    religionPreferenceModel.setSelection(true);
                else
                    religionPreferenceModel.setSelection(false);
                religionPreferenceModel.setPos(i);
                religionPreferenceModelArrayList.add(religionPreferenceModel);
            }

            PreferenceConnector.writeString(context, "RELIGION_PREFERENCE", new Gson().toJson(religionPreferenceModelArrayList));
            PreferenceConnector.writeBoolean(context, "RELIGION_PREFERENCE_CHECK", true);
        }

        return religionPreferenceModelArrayList;
    }

    /**
     * Goes through getReligionPreferenceData without a click, so the list is seeded first if
     * needed, then marks each entry whose name exactly matches one of the given strings. Matching
     * is case-sensitive and does not trim, so " Hindu" does not match "Hindu"; entries are only
     * set to selected, and no existing selection is cleared.
     */
    public static void updateReligionSettings(Context context, String[] religion) {
        ArrayList<ReligionPreferenceModel> modelArrayList = new ArrayList<>(getReligionPreferenceData(context, 0, false));
        for (int j = 0; j < religion.length; j++) {
            for (int i = 0; i < modelArrayList.size(); i++) {
                if (religion[j].equals(modelArrayList.get(i).getName())) {
                    modelArrayList.get(i).setSelection(true);

                }
            }
        }
        PreferenceConnector.writeString(context, "RELIGION_PREFERENCE", new Gson().toJson(modelArrayList));
    }

    /**
     * Keeps two stores: the full list under FRIEND_PREFERENCE and, under
     * FRIEND_PREFERENCE_SELECTED, the chosen entries in click order, which acts as a queue to cap
     * selections at three. Seeding and plain reads work as in getReligionPreferenceData, except
     * that nothing starts selected.
     */
    public static ArrayList<FriendsPreferenceModel> getFriendPreferenceData(Context context, int pos, boolean isClick) {
        ArrayList<FriendsPreferenceModel> FriendsPreferenceArrayList = new ArrayList<>();
        // The queue is loaded before the full list so that a click can deselect its oldest entry
        // when the cap is reached.
        ArrayList<FriendsPreferenceModel> SelectedPreferenceData = new ArrayList<>(getSelecteddata(context));
        String storeddata = PreferenceConnector.readString(context, "FRIEND_PREFERENCE", "");
        if (storeddata.length() > 0) {
            Type type = new TypeToken<ArrayList<FriendsPreferenceModel>>() {
            }.getType();
            FriendsPreferenceArrayList = new Gson().fromJson(storeddata, type);
            if (FriendsPreferenceArrayList == null)
                FriendsPreferenceArrayList = new ArrayList<>();

        }
        if (PreferenceConnector.readBoolean(context, "FRIEND_PREFERENCE_CHECK", false)) {

            if (isClick) {
                for (int index = 0; index < FriendsPreferenceArrayList.size(); index++) {
                    // Unselecting removes from the queue every element with the same pos, keeping
                    // the queue in step with the full list.
                    if (pos == index) {
                        if (FriendsPreferenceArrayList.get(index).isSelection()) {
                            FriendsPreferenceArrayList.get(index).setSelection(false);
                            for (int i = 0; i < SelectedPreferenceData.size(); i++) {
                                if (SelectedPreferenceData.get(i).getPos() == FriendsPreferenceArrayList.get(index).getPos()) {
                                    SelectedPreferenceData.remove(SelectedPreferenceData.get(i));
                                }
                            }
                        } else {
                            // With three already selected, the oldest queued choice is dropped.
                            // For example, with queue [Workout(2), Network(4), Concerts(6)],
                            // clicking Garba(8) clears index 2 in the full list, removes Workout
                            // and appends Garba, giving [Network, Concerts, Garba].
                            if (getCount(FriendsPreferenceArrayList) < 3) {
                                FriendsPreferenceArrayList.get(index).setSelection(true);
                                SelectedPreferenceData.add(FriendsPreferenceArrayList.get(index));
                            } else {
                                if (SelectedPreferenceData.size() > 0) {
                                    // The queued element's pos is used as an index into the full
                                    // list, which works only while pos equals the list index, as
                                    // it does for the seeded list.
                                    FriendsPreferenceArrayList.get(SelectedPreferenceData.get(0).getPos()).setSelection(false);
                                    SelectedPreferenceData.remove(SelectedPreferenceData.get(0));
                                    FriendsPreferenceArrayList.get(index).setSelection(true);
                                    SelectedPreferenceData.add(FriendsPreferenceArrayList.get(index));
                                } else {
                                    FriendsPreferenceArrayList.get(index).setSelection(true);
                                    SelectedPreferenceData.add(FriendsPreferenceArrayList.get(index));
                                }
                            }
                        }
                    }
                }
                // Both stores are written together on every click so that they stay consistent
                // with each other.
                PreferenceConnector.writeString(context, "FRIEND_PREFERENCE_SELECTED", new Gson().toJson(SelectedPreferenceData));
                PreferenceConnector.writeString(context, "FRIEND_PREFERENCE", new Gson().toJson(FriendsPreferenceArrayList));

            }
        } else {
            // Seeding writes only the full list; the queue stays empty until the first click.
            FriendsPreferenceArrayList = new ArrayList<>();
            for (int i = 0; i < friendPrefrences.length; i++) {
                FriendsPreferenceModel preferenceModel = new FriendsPreferenceModel();
                preferenceModel.setName(friendPrefrences[i]);
                preferenceModel.setSelection(false);
                preferenceModel.setPos(i);
                FriendsPreferenceArrayList.add(preferenceModel);

            }

            PreferenceConnector.writeString(context, "FRIEND_PREFERENCE", new Gson().toJson(FriendsPreferenceArrayList));
            PreferenceConnector.writeBoolean(context, "FRIEND_PREFERENCE_CHECK", true);
        }

        return FriendsPreferenceArrayList;
    }

    /**
     * Returns the click-ordered queue, or an empty list when nothing has been saved yet or the
     * JSON decodes to null.
     */
    public static ArrayList<FriendsPreferenceModel> getSelecteddata(Context context) {
        ArrayList<FriendsPreferenceModel> SelectedPreferenceData = new ArrayList<>();
        String storeddata = PreferenceConnector.readString(context, "FRIEND_PREFERENCE_SELECTED", "");
        if (storeddata.length() > 0) {
            Type type = new TypeToken<ArrayList<FriendsPreferenceModel>>() {
            }.getType();
            SelectedPreferenceData = new Gson().fromJson(storeddata, type);
            if (SelectedPreferenceData == null)
                SelectedPreferenceData = new ArrayList<>();
        }
        return SelectedPreferenceData;
    }

    /**
     * Counts the entries whose selection flag is set; an empty list gives 0.
     */
    public static int getCount(ArrayList<FriendsPreferenceModel> friendsPreferenceArrayList) {
        int count = 0;
        for (int k = 0; k < friendsPreferenceArrayList.size(); k++) {
            if (friendsPreferenceArrayList.get(k).isSelection()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Seeds the list if needed, then selects every entry whose name exactly equals one of the
     * given strings and saves only the full list, so the selection queue is left as it was.
     */
    public static void updateFriendSettings(Context context, String[] friend_preferences) {
        ArrayList<FriendsPreferenceModel> preferenceModelArrayList = new ArrayList<>(getFriendPreferenceData(context, 0, false));
        for (int j = 0; j < friend_preferences.length; j++) {
            for (int i = 0; i < preferenceModelArrayList.size(); i++) {
                if (friend_preferences[j].equals(preferenceModelArrayList.get(i).getName())) {
                    Log.e(TAG, "updateFriendSettings: " + j);
                    preferenceModelArrayList.get(i).setSelection(true);
                }
            }
        }
        Log.e(TAG, "updateFriendSettings: ");
        PreferenceConnector.writeString(context, "FRIEND_PREFERENCE", new Gson().toJson(preferenceModelArrayList));
    }

    /**
     * Follows the same seed, click and read rules as getReligionPreferenceData, over six country
     * entries that each carry a flag drawable, with "Any" selected at seed time.
     */
    public static ArrayList<BornModel> getBorneData(Context context, int pos, boolean isClick) {
        ArrayList<BornModel> bornModelModelArrayList = new ArrayList<>();
        String storeddata = PreferenceConnector.readString(context, "BORN_PREFERENCE", "");
        if (storeddata.length() > 0) {
            Type type = new TypeToken<ArrayList<BornModel>>() {
            }.getType();
            bornModelModelArrayList = new Gson().fromJson(storeddata, type);
            if (bornModelModelArrayList == null)
                bornModelModelArrayList = new ArrayList<>();

        }
        if (PreferenceConnector.readBoolean(context, "BORN_PREFERENCE_CHECK", false)) {
            if (isClick) {
                for (int index = 0; index < bornModelModelArrayList.size(); index++) {
                    // For a click with pos above 0, "Any" at index 0 is cleared before entry pos
                    // is toggled; a click with pos 0 toggles only "Any".
                    if (pos > 0) {
                        if (index == 0) {
                            bornModelModelArrayList.get(index).setSelection(false);
                        }
                    }
                    if (pos == index) {
                        if (bornModelModelArrayList.get(index).isSelection()) {
                            bornModelModelArrayList.get(index).setSelection(false);
                        } else {
                            bornModelModelArrayList.get(index).setSelection(true);
                        }

                    }
                }
                PreferenceConnector.writeString(context, "BORN_PREFERENCE", new Gson().toJson(bornModelModelArrayList));
            }
        } else {
            bornModelModelArrayList = new ArrayList<>();
            for (int i = 0; i < born.length; i++) {
                BornModel bornModel = new BornModel();
                bornModel.setFlag(born[i]);
                bornModel.setName(bornName[i]);
                if (i == 0)
                    bornModel.setSelection(true);
                else
                    bornModel.setSelection(false);
                bornModel.setPos(i);
                bornModelModelArrayList.add(bornModel);
            }

            PreferenceConnector.writeString(context, "BORN_PREFERENCE", new Gson().toJson(bornModelModelArrayList));
            PreferenceConnector.writeBoolean(context, "BORN_PREFERENCE_CHECK", true);
        }

        return bornModelModelArrayList;
    }

    /**
     * Takes an Activity but uses it only as a Context; like the other update methods, it seeds if
     * needed and can only add selections by exact name match, never remove them.
     */
    public static void updateBornSettings(Activity context, String[] country_born) {
        ArrayList<BornModel> bornModelModelArrayList = new ArrayList<>(getBorneData(context, 0, false));
        for (int j = 0; j < country_born.length; j++) {
            for (int i = 0; i < bornModelModelArrayList.size(); i++) {
                if (country_born[j].equals(bornModelModelArrayList.get(i).getName())) {
                    bornModelModelArrayList.get(i).setSelection(true);
                }
            }
        }
        PreferenceConnector.writeString(context, "BORN_PREFERENCE", new Gson().toJson(bornModelModelArrayList));
    }


    /**
     * Returns the answered prompts saved by saveAllAnswerPrompts, or an empty list when none are
     * stored or the JSON decodes to null.
     */
    public static ArrayList<AllPromptAnswerModel> getAllAnswerPrompts(Context context) {
        ArrayList<AllPromptAnswerModel> allPromptsArrayList = new ArrayList<>();
        String storeddata = PreferenceConnector.readString(context, "ALL_ANSWER_PROMPTS", "");
        if (storeddata.length() > 0) {
            Type type = new TypeToken<ArrayList<AllPromptAnswerModel>>() {
            }.getType();
            allPromptsArrayList = new Gson().fromJson(storeddata, type);
        }
        if (allPromptsArrayList == null) {
            allPromptsArrayList = new ArrayList<>();
        }
        return allPromptsArrayList;
    }

    /**
     * Overwrites the whole stored list; a null argument is serialized by Gson as the text "null",
     * which getAllAnswerPrompts reads back as an empty list.
     */
    public static void saveAllAnswerPrompts(Context context, ArrayList<AllPromptAnswerModel> allPromptsArrayList) {
        PreferenceConnector.writeString(context, "ALL_ANSWER_PROMPTS", new Gson().toJson(allPromptsArrayList));
    }

    public static void savePromptsQuestion(Context context, ArrayList<Prompt> promptsArrayList) {
        PreferenceConnector.writeString(context, "PROMPTS_PREFERENCE_QUESTION", new Gson().toJson(promptsArrayList));
    }

    /**
     * Returns the saved prompt questions with every prompt that already has an answer removed,
     * keeping the original order. For example, with stored prompts p1, p2 and p3 and a saved
     * answer for p2, the result is [p1, p3].
     */
    public static ArrayList<Prompt> getPromptsQuestionData(Context context) {
        ArrayList<Prompt> promptsArrayList = new ArrayList<>();
        String storeddata = PreferenceConnector.readString(context, "PROMPTS_PREFERENCE_QUESTION", "");
        if (storeddata.length() > 0) {
            Type type = new TypeToken<ArrayList<Prompt>>() {
            }.getType();
            promptsArrayList = new Gson().fromJson(storeddata, type);
            if (promptsArrayList == null)
                promptsArrayList = new ArrayList<>();
        }
        ArrayList<AllPromptAnswerModel> allPromptsArrayList = new ArrayList<>(getAllAnswerPrompts(context));

        ArrayList<Prompt> updatedPromptsArrayList = new ArrayList<>();

        for (int i = 0; i < promptsArrayList.size(); i++) {
            Prompt prompt = promptsArrayList.get(i);
            boolean isNotAnswered = true;
            for (int j = 0; j < allPromptsArrayList.size(); j++) {
                // Compares the answer's prompt id with the question's id, so each saved answer
                // needs a non-null prompt and id; the inner loop keeps going after a match, which
                // does not change the result.
                if (allPromptsArrayList.get(j).getPrompt().get_id().equals(prompt.get_id())) {
                    isNotAnswered = false;
                }
            }
            if (isNotAnswered) {
                updatedPromptsArrayList.add(promptsArrayList.get(i));
            }
        }

        return updatedPromptsArrayList;


    }

    /**
     * Returns false when there is no active network; otherwise it reports whether that network is
     * connected.
     */
    public static boolean isNetworkConnected(Context mcontext) {
        ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Despite the "set" prefix, these return the font resource as a Typeface and apply nothing;
     * the caller assigns it to a view.
     */
    public static Typeface setAvenirHeavyFont(Context ctx) {
        return ResourcesCompat.getFont(ctx, R.font.avenir_heavy);
    }

    public static Typeface setAvenirLightObliqueFont(Context ctx) {
        return ResourcesCompat.getFont(ctx, R.font.avenir_light_oblique);
    }

    public static Typeface setCamphorProLightFont(Context ctx) {
        return ResourcesCompat.getFont(ctx, R.font.camphorpro_light);
    }

    /**
     * Parses a yyyy-MM-dd string and returns whole years; an unparseable string is logged and
     * gives 0. The age is the year difference, minus one when today's month and day come before
     * the birthday's. Example: 24 years apart with the birthday still one day ahead
     * gives 23.
     */
    public static int getAge(String dateStr) {
        int age = 0;
        // SimpleDateFormat parses leniently by default and uses the device time zone, so an
        // out-of-range value such as month 13 rolls over into the next year instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            dob.setTime(date);
            dob.set(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            // Calendar months are zero-based, and month*100+day turns a date into a comparable
            // number. For example, today March 5 gives 2*100+5=205 and a birthday of March 6 gives
            // 206; since 205<206 the birthday has not come yet and one year is taken off.
            if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.MONTH) * 100 + dob.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return age;
        }
        return age;
    }

    /**
     * Only one progress dialog exists at a time; it keeps a reference to the Activity that created
     * it until it is replaced.
     */
    public static Dialog dialog;

    /**
     * Any dialog still showing is dismissed before a new one is made, so repeated calls never
     * stack dialogs.
     */
    public static void showProgress(Activity context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (context != null) {
            dialog = new Dialog(context);
            // The transparent window background leaves only the progress_bar layout visible, and
            // making it non-cancelable stops the back key from closing it, so every call needs a
            // matching dismissProgress.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.progress_bar);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            Log.e(TAG, "null activity context: ");
        }
    }


    /**
     * Does nothing when no dialog exists or it is already hidden, so it can be called more than
     * once.
     */
    public static void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }



    /**
     * A LinkedHashMap keeps insertion order, so iterating lists USA first and "Other" last; a new
     * map is built on each call, and keys are upper case except "Other".
     */
    public static LinkedHashMap<String, Integer> countryMap() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        map.put("USA", R.drawable.flag_united_states);
        map.put("UK", com.galbeto.mirchi.R.drawable.flag_united_kingdom);
        map.put("CANADA", com.galbeto.mirchi.R.drawable.flag_canada);
        map.put("INDIA", com.galbeto.mirchi.R.drawable.flag_india);
        map.put("PAKISTAN", com.galbeto.mirchi.R.drawable.flag_pakistan);
        map.put("AUSTRALIA", com.galbeto.mirchi.R.drawable.flag_australia);
        map.put("SRILANKA", com.galbeto.mirchi.R.drawable.flag_sri_lanka);
        map.put("BANGLADESH", com.galbeto.mirchi.R.drawable.flag_bangladesh);
        map.put("GERMANY", com.galbeto.mirchi.R.drawable.flag_germany);
        map.put("FRANCE", com.galbeto.mirchi.R.drawable.flag_france);
        map.put("Other", R.drawable.flag_other);
        return map;
    }

    /**
     * Reads assets/data/<type>.json and collects the string array stored under the same key. For
     * example, type "languages" reads the "languages" array of data/languages.json.
     */
    public static ArrayList<String> getData(Context applicationContext, String type) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(applicationContext, type));
            JSONArray jsonArray = obj.optJSONArray(type);
            for (int i = 0; i < jsonArray.length(); i++) {
                arrayList.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "getData: " + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Sizes the buffer from available() and reads the asset in one call, then decodes it as UTF-8;
     * on an IOException it returns "" rather than null.
     */
    public static String loadJSONFromAsset(Context context, String path) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("data/" + path + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return json;
    }

    /**
     * Returns the stored API_HEADER value, or "" if none has been saved.
     */
    public static String getHeader(Context context) {
        return PreferenceConnector.readString(context, "API_HEADER", "");
    }

    /**
     * A null profile is ignored. Otherwise the profile goes into the static userData and into
     * preferences, and then drives the cached image, the selection lists, the video download and a
     * location request; most writes use the application context, while the out-of-like reset uses
     * the given context.
     */
    public static void setProfile(Context context, User_Data user_data) {
        if (user_data != null) {
            userData = user_data;
            String userProfile = new Gson().toJson(user_data);
            PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "PROFILE_DATA", userProfile);
            PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "USER_NAME", user_data.getFirstName());
            PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "USER_ID", user_data.get_id());
            PreferenceConnector.writeBoolean(MyApplication.getInstance().getApplicationContext(), "RADAR_STATE", user_data.isRadarState());
            // Clears the out-of-like flag that checkOutOfLike sets, but only when a positive likes
            // quota is present.
            if (user_data.getQuota() != null && user_data.getQuota().getLikesQuota() != null && user_data.getQuota().getLikesQuota().getAmount() > 0) {
                PreferenceConnector.writeBoolean(context, "OUT_OF_LIKE_DIALOG", false);
            }
            // A gender of 0 is not written, so the previously stored USER_GENDER value is kept.
            if (user_data.getGender() > 0) {
                PreferenceConnector.writeInteger(MyApplication.getInstance().getApplicationContext(), "USER_GENDER", user_data.getGender());

            }
            if (user_data.getCustomGender() != null && user_data.getCustomGender().length() > 0) {
                PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), CustomGender, user_data.getCustomGender());
            }
            if (user_data.getAvatarUrls() != null && user_data.getAvatarUrls().length > 0) {
                boolean isVideoUser = false;
                // A video profile's first entry has the form "thumbUrl,videoUrl". For example,
                // "a/t.jpg,a/v.mp4" splits into two parts, the extension taken from the last dot
                // is ".mp4", and the profile counts as a video profile.
                String[] videoSplit = user_data.getAvatarUrls()[0].split(",");
                if (videoSplit.length > 1) {
                    String videoUrl = videoSplit[1];
                    String extension = videoUrl.substring(videoUrl.lastIndexOf("."));
                    if (extension.equals(".mp4")) {
                        // The local name is the last path part of the URL, the same name
                        // downloadFile saves under, so this existence check finds an earlier
                        // download and avoids fetching the video again.
                        String filePath = MyApplication.getInstance().getApplicationContext().getExternalFilesDir(null).getPath() + File.separator + new File(videoUrl).getName();
                        File file = new File(filePath);
                        if (!file.exists()) {
                            downloadFile(MyApplication.getInstance().getApplicationContext(), videoUrl);
                        }
                        // For a video profile the cached image is the thumbnail; otherwise it is
                        // the whole first entry as given.
                        PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "USER_IMAGE", videoSplit[0]);
                        isVideoUser = true;
                    } else {
                        PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "USER_IMAGE", user_data.getAvatarUrls()[0]);
                    }
                } else {
                    PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "USER_IMAGE", user_data.getAvatarUrls()[0]);
                }
                // Preloading into Glide's disk cache skips index 0 for a video profile, because
                // that entry is the thumbnail,video pair and not an image URL.
                if (isVideoUser) {
                    for (int i = 0; i < user_data.getAvatarUrls().length; i++) {
                        if (i > 0)
                            Glide.with(MyApplication.getInstance().getApplicationContext())
                                    .load(user_data.getAvatarUrls()[i])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .preload();
                    }

                } else {
                    for (int i = 0; i < user_data.getAvatarUrls().length; i++) {
                        Glide.with(MyApplication.getInstance().getApplicationContext())
                                .load(user_data.getAvatarUrls()[i])
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                    }

                }
            } else {
                // With no avatars, USER_IMAGE is cleared to "", which checkProfileFieldsEmpty then
                // treats as missing.
                PreferenceConnector.writeString(MyApplication.getInstance().getApplicationContext(), "USER_IMAGE", "");
            }
            if (user_data.getSettings().getReligion() != null && user_data.getSettings().getReligion().length() > 0) {
                // The server sends comma-separated names. For example, "Hindu,Sikh" becomes
                // ["Hindu","Sikh"], and each name must match a list entry exactly to be selected.
                String[] religionArray = user_data.getSettings().getReligion().split(",");
                Constant.updateReligionSettings(MyApplication.getInstance().getApplicationContext(), religionArray);
            }
            if (user_data.getWantsToDo() != null && user_data.getWantsToDo().length() > 0) {
                String[] preferenceArray = user_data.getWantsToDo().split(",");
                Constant.updateFriendSettings(MyApplication.getInstance().getApplicationContext(), preferenceArray);
            }

            // A location is requested only when the profile has no position or an empty position
            // array, and only when the given context is an Activity.
            if (user_data.getPos() == null && context instanceof Activity) {
                LocationHelperApi.getLocation((Activity) context);
            } else if (user_data.getPos() != null && user_data.getPos().length < 1 && context instanceof Activity) {
                LocationHelperApi.getLocation((Activity) context);
            }
        }
    }

    /**
     * Reads only the stored JSON and not the static userData; it returns null when nothing has
     * been saved or the JSON decodes to null.
     */
    public static User_Data getProfile(Context context) {
        String userProfile = PreferenceConnector.readString(context, "PROFILE_DATA", "");
        if (userProfile != null && !userProfile.equals("")) {
            Type type = new TypeToken<User_Data>() {
            }.getType();
            User_Data profile = new Gson().fromJson(userProfile, type);
            if (profile != null) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Returns the photo URLs only: for a video profile the first "thumb,video" entry is left out.
     * For example, ["t.jpg,v.mp4","a.jpg"] gives [a.jpg], while ["a.jpg","b.jpg"] is returned
     * unchanged; null or empty input gives an empty list.
     */
    public static ArrayList<String> getProfileImages(String[] images) {
        ArrayList<String> avatarUrls = new ArrayList<>();
        if (images != null && images.length > 0) {
            boolean isVideoUser = false;
            String[] videoSplit = images[0].split(",");
            if (videoSplit.length > 1) {
                String videoUrl = videoSplit[1];
                String extension = videoUrl.substring(videoUrl.lastIndexOf("."));
                if (extension.equals(".mp4")) {
                    isVideoUser = true;
                }
            }
            if (isVideoUser) {
                for (int i = 0; i < images.length; i++) {
                    if (i > 0)
                        avatarUrls.add(images[i]);
                }
            } else {
                for (int i = 0; i < images.length; i++) {
                    avatarUrls.add(images[i]);
                }
            }
        }
        return avatarUrls;
    }

    /**
     * Uses the same rule as getProfileImages and returns the same list for the same input.
     */
    public static ArrayList<String> getOnlyProfileImages(String[] images) {
        ArrayList<String> avatarUrls = new ArrayList<>();
        if (images != null && images.length > 0) {
            boolean isVideoUser = false;
            String[] videoSplit = images[0].split(",");
            if (videoSplit.length > 1) {
                String videoUrl = videoSplit[1];
                String extension = videoUrl.substring(videoUrl.lastIndexOf("."));
                if (extension.equals(".mp4")) {
                    isVideoUser = true;
                }
            }
            if (isVideoUser) {
                for (int i = 0; i < images.length; i++) {
                    if (i > 0)
                        avatarUrls.add(images[i]);
                }
            } else {
                for (int i = 0; i < images.length; i++) {
                    avatarUrls.add(images[i]);
                }
            }
        }
        return avatarUrls;
    }

    /**
     * Places the video URL first and then the photos. For example, ["t.jpg,v.mp4","a.jpg","b.jpg"]
     * gives [v.mp4, a.jpg, b.jpg]; without a video every entry is returned as it is.
     */
    public static ArrayList<String> getProfileImagesWithVideo(String[] images) {
        ArrayList<String> avatarUrls = new ArrayList<>();
        if (images != null && images.length > 0) {
            boolean isVideoUser = false;
            String[] videoSplit = images[0].split(",");
            if (videoSplit.length > 1) {
                String videoUrl = videoSplit[1];
                String extension = videoUrl.substring(videoUrl.lastIndexOf("."));
                if (extension.equals(".mp4")) {
                    avatarUrls.add(videoSplit[1]);
                    isVideoUser = true;
                }
            }
            if (isVideoUser) {
                for (int i = 0; i < images.length; i++) {
                    if (i > 0)
                        avatarUrls.add(images[i]);
                }
            } else {
                for (int i = 0; i < images.length; i++) {
                    avatarUrls.add(images[i]);
                }
            }
        }
        return avatarUrls;
    }

    /**
     * Builds the items for a profile view in a fixed order: the video item (thumbnail plus URL) if
     * there is one, then one item per photo, then one item per prompt answer. Answers are added
     * only inside the avatar check, so a user with no avatars gets an empty list even if they have
     * answers.
     */
    public static ArrayList<UserAvtarProfileMain> getProfileImagesAll(RandomUser images) {
        ArrayList<UserAvtarProfileMain> avatarUrls = new ArrayList<>();
        if (images != null && images.getAvatarUrls() != null && images.getAvatarUrls().length > 0) {
            boolean isVideoUser = false;
            String[] imagesList = images.getAvatarUrls();
            if (imagesList.length > 0) {
                String[] videoSplit = imagesList[0].split(",");
                if (videoSplit.length > 1) {
                    String videoUrl = videoSplit[1];
                    String extension = videoUrl.substring(videoUrl.lastIndexOf("."));
                    if (extension.equals(".mp4")) {
                        isVideoUser = true;
                    }
                }
            }
            if (isVideoUser) {
                UserAvtarProfileMain videoUserAvtarProfile = new UserAvtarProfileMain();
                videoUserAvtarProfile.setVideo(true);
                videoUserAvtarProfile.setPromptFound(false);
                videoUserAvtarProfile.setVideo_thumb(imagesList[0].split(",")[0]);
                videoUserAvtarProfile.setVideo_url(imagesList[0].split(",")[1]);
                avatarUrls.add(videoUserAvtarProfile);
                for (int i = 0; i < imagesList.length; i++) {
                    if (i > 0) {
                        UserAvtarProfileMain userAvtarProfile = new UserAvtarProfileMain();
                        userAvtarProfile.setVideo(false);
                        userAvtarProfile.setPromptFound(false);
                        userAvtarProfile.setAvtaeUrl(imagesList[i]);
                        avatarUrls.add(userAvtarProfile);
                    }
                }
            } else {
                for (int i = 0; i < imagesList.length; i++) {
                    UserAvtarProfileMain userAvtarProfile = new UserAvtarProfileMain();
                    userAvtarProfile.setVideo(false);
                    userAvtarProfile.setPromptFound(false);
                    userAvtarProfile.setAvtaeUrl(imagesList[i]);
                    avatarUrls.add(userAvtarProfile);
                }
            }
            if (images.getPromptAnswers() != null && images.getPromptAnswers().size() > 0) {
                for (int i = 0; i < images.getPromptAnswers().size(); i++) {
                    UserAvtarProfileMain PromptAnswersProfile = new UserAvtarProfileMain();
                    PromptAnswersProfile.setPromptFound(true);
                    PromptAnswersProfile.setVideo(false);
                    PromptAnswersProfile.setAnswer_id(images.getPromptAnswers().get(i).get_id());
                    PromptAnswersProfile.setAnswer(images.getPromptAnswers().get(i).getAnswer());
                    // An answer without a prompt still gets an item, but its prompt id and text
                    // stay unset.
                    if (images.getPromptAnswers().get(i).getPrompt() != null) {
                        PromptAnswersProfile.setPrompt_id(images.getPromptAnswers().get(i).getPrompt().get_id());
                        PromptAnswersProfile.setPrompt_text(images.getPromptAnswers().get(i).getPrompt().getText());
                    }
                    avatarUrls.add(PromptAnswersProfile);
                }
            }
        }
        return avatarUrls;
    }

    /**
     * Same layout as the RandomUser overload, but the answers come from getPromptAnswersgen.
     */
    public static ArrayList<UserAvtarProfileMain> getProfileImagesAll(User_Data images) {
        ArrayList<UserAvtarProfileMain> avatarUrls = new ArrayList<>();
        if (images != null && images.getAvatarUrls() != null && images.getAvatarUrls().length > 0) {
            boolean isVideoUser = false;
            String[] imagesList = images.getAvatarUrls();
            if (imagesList.length > 0) {
                String[] videoSplit = imagesList[0].split(",");
                if (videoSplit.length > 1) {
                    String videoUrl = videoSplit[1];
                    String extension = videoUrl.substring(videoUrl.lastIndexOf("."));
                    if (extension.equals(".mp4")) {
                        isVideoUser = true;
                    }
                }
            }
            if (isVideoUser) {
                UserAvtarProfileMain videoUserAvtarProfile = new UserAvtarProfileMain();
                videoUserAvtarProfile.setVideo(true);
                videoUserAvtarProfile.setPromptFound(false);
                videoUserAvtarProfile.setVideo_thumb(imagesList[0].split(",")[0]);
                videoUserAvtarProfile.setVideo_url(imagesList[0].split(",")[1]);
                avatarUrls.add(videoUserAvtarProfile);
                for (int i = 0; i < imagesList.length; i++) {
                    if (i > 0) {
                        UserAvtarProfileMain userAvtarProfile = new UserAvtarProfileMain();
                        userAvtarProfile.setVideo(false);
                        userAvtarProfile.setPromptFound(false);
                        userAvtarProfile.setAvtaeUrl(imagesList[i]);
                        avatarUrls.add(userAvtarProfile);
                    }
                }
            } else {
                for (int i = 0; i < imagesList.length; i++) {
                    UserAvtarProfileMain userAvtarProfile = new UserAvtarProfileMain();
                    userAvtarProfile.setVideo(false);
                    userAvtarProfile.setPromptFound(false);
                    userAvtarProfile.setAvtaeUrl(imagesList[i]);
                    avatarUrls.add(userAvtarProfile);
                }
            }
            if (images.getPromptAnswersgen() != null && images.getPromptAnswersgen().size() > 0) {
                for (int i = 0; i < images.getPromptAnswersgen().size(); i++) {
                    UserAvtarProfileMain PromptAnswersProfile = new UserAvtarProfileMain();
                    PromptAnswersProfile.setPromptFound(true);
                    PromptAnswersProfile.setVideo(false);
                    PromptAnswersProfile.setAnswer_id(images.getPromptAnswersgen().get(i).get_id());
                    PromptAnswersProfile.setAnswer(images.getPromptAnswersgen().get(i).getAnswer());
                    if (images.getPromptAnswersgen().get(i).getPrompt() != null) {
                        PromptAnswersProfile.setPrompt_id(images.getPromptAnswersgen().get(i).getPrompt().get_id());
                        PromptAnswersProfile.setPrompt_text(images.getPromptAnswersgen().get(i).getPrompt().getText());
                    }
                    avatarUrls.add(PromptAnswersProfile);
                }
            }
        }
        return avatarUrls;
    }

    /**
     * Finds the stored offline entry whose id equals the given id and returns its bodies with
     * duplicates removed; if several entries share the id, the last one wins. The id must not be
     * null, since equals is called on it.
     */
    public static ArrayList<body> getbodyOfflineData(Activity c, String id) {

        ArrayList<OfflineData> offlineDataArrayList = new ArrayList<>();
        ArrayList<body> body = new ArrayList<>();
        String CHAT_OFFLINE_DATA = PreferenceConnector.readString(c,"CHAT_OFFLINE_DATA","");
        if (CHAT_OFFLINE_DATA.length() > 0) {
            Type type = new TypeToken<ArrayList<OfflineData>>() {}.getType();
            offlineDataArrayList = new Gson().fromJson(CHAT_OFFLINE_DATA, type);
            if (offlineDataArrayList==null) {
                offlineDataArrayList = new ArrayList<>();
            }
        }

        for (int i =0; i < offlineDataArrayList.size();i++){
            if (id.equals(offlineDataArrayList.get(i).getId())){
                // The bodies are copied into a new list, so removing duplicates below does not
                // change the decoded entry.
                body = new ArrayList<>(offlineDataArrayList.get(i).getBody());
            }
        }

        // Duplicates are judged by body's equals and hashCode; passing through a HashSet does not
        // keep the original order of the messages.
        HashSet<body> distinctBodies = new HashSet<>(body);
        body.clear();
        body.addAll(distinctBodies);

        return body;
    }

    /**
     * Returns every stored offline entry, or an empty list when nothing is stored or the JSON
     * decodes to null.
     */
    public static ArrayList<OfflineData> getAllOfflineData(Activity c) {

        ArrayList<OfflineData> offlineDataArrayList = new ArrayList<>();

        String CHAT_OFFLINE_DATA = PreferenceConnector.readString(c,"CHAT_OFFLINE_DATA","");
        if (CHAT_OFFLINE_DATA.length() > 0) {
            Type type = new TypeToken<ArrayList<OfflineData>>() {}.getType();
            offlineDataArrayList = new Gson().fromJson(CHAT_OFFLINE_DATA, type);
            if (offlineDataArrayList==null) {
                offlineDataArrayList = new ArrayList<>();
            }
        }



        return offlineDataArrayList;
    }

    /**
     * Starts an asynchronous download into the app's external files directory, using the URL's
     * last path part as the file name; the call returns at once, and progress, completion and
     * errors are only logged, so callers get no result.
     */
    public static void downloadFile(Context context, String videoUrl) {
        AndroidNetworking.download(videoUrl, context.getExternalFilesDir(null).getPath(), new File(videoUrl).getName())
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        Log.e(TAG, "onProgress: totalBytes " + totalBytes + "  bytesDownloaded: " + bytesDownloaded);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Log.e(TAG, "onDownloadComplete: ");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(TAG, "onError: " + anError.getMessage());
                    }
                });
    }

    /**
     * Returns true as soon as one required item is missing: the cached USER_IMAGE, a non-zero
     * gender, career, education, religion, community, languages, a height of at least 1, interest,
     * drink, smoke, personality or country born. It returns false when no profile is stored or
     * when an exception is thrown during the checks.
     */
    public static boolean checkProfileFieldsEmpty(Activity mActivity) {
        User_Data user_data = Constant.getProfile(mActivity);
        if (user_data != null) {
            try {
                // The image check reads the preference written by setProfile rather than the
                // profile's avatar list, so it depends on setProfile having run.
                String imagePath = PreferenceConnector.readString(mActivity, "USER_IMAGE", "");
                if (imagePath == null || imagePath.length() == 0) {
                    return true;
                }
                if (user_data.getGender() == 0) {
                    return true;
                }
                if (user_data.getCareer() == null || user_data.getCareer().length() == 0 ||
                        user_data.getEducation() == null || user_data.getEducation().length() == 0 ||
                        user_data.getReligion() == null || user_data.getReligion().length() == 0 ||
                        user_data.getCommunity() == null || user_data.getCommunity().length() == 0 ||
                        user_data.getLanguages() == null || user_data.getLanguages().length() == 0

                ) {
                    return true;
                }
                if (user_data.getHeight() < 1) {
                    return true;
                }
                if (
                        user_data.getInterest() == null || user_data.getInterest().length() == 0 ||
                                user_data.getDrink() == null || user_data.getDrink().length() == 0 ||
                                user_data.getSmoke() == null || user_data.getSmoke().length() == 0 ||
                                user_data.getPersonality() == null || user_data.getPersonality().length() == 0 ||
                                user_data.getCountryBorn() == null || user_data.getCountryBorn().length() == 0
                ) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Aims the intent at the Instagram app first; if that app is not installed, it falls back to a
     * plain VIEW intent that any browser can open.
     */
    public static void openInstagram(Activity mActivity, String instaUsername) {
        Uri uri = Uri.parse("https://instagram.com/" + instaUsername);
        Intent instaIntent = new Intent(Intent.ACTION_VIEW, uri);
        instaIntent.setPackage("com.instagram.android");
        try {
            mActivity.startActivity(instaIntent);
        } catch (ActivityNotFoundException e) {
            // This fallback call is not inside a try, so it throws if no app at all can handle the
            // URL.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + instaUsername)));
        }
    }

    /**
     * Builds an untargeted VIEW intent, so the system picks the handler; if nothing can handle it,
     * the failure is logged and nothing else happens.
     */
    public static void openTiktokProfile(Activity mActivity, String tiktokUsername) {
        try {
            Uri uri = Uri.parse("https://tiktok.com/" + tiktokUsername);
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openTiktokProfile: " + e.getMessage());
        }
    }

    /**
     * Showing and hiding both use the HIDE_SPLASH action; receivers tell them apart by the
     * "showSplash" boolean extra, which is false here.
     */
    public static void hideSplashAnimation(FragmentActivity mActivity) {
        Intent intent = new Intent(HIDE_SPLASH);
        intent.putExtra("showSplash", false);
        mActivity.sendBroadcast(intent);
    }

    /**
     * Same action as hideSplashAnimation, with "showSplash" set to true.
     */
    public static void showSplashAnimation(FragmentActivity mActivity) {
        Intent intent = new Intent(HIDE_SPLASH);
        intent.putExtra("showSplash", true);
        mActivity.sendBroadcast(intent);
    }

    // Asks the Samsung Look SDK, via reflection, whether feature 7 is enabled
    public boolean isEdgeSupport() {
        try {
            Class<?> clsSL = Class.forName("com.samsung.android.sdk.look.SlookImpl");
            if (clsSL != null) {
                // invoke receives null as the target because the method is called as a static
                // method; a missing class or method on devices without the SDK throws, which is
                // caught below and gives false.
                Object object = clsSL.getDeclaredMethod("isFeatureEnabled", int.class).invoke(null, 7);
                if (object != null) {
                    return (Boolean) object;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isEdgeSupport: " + e.getMessage());
        }
        return false;
    }

    /**
     * Product ids for in-app purchases; unlike the other strings they are final. They must match
     * the store's ids exactly, including the two different package-style prefixes.
     */
    public static final String SKU_MIRCHI_BLACK = "com.galbeto.mirchi.mirchiblack";
    public static final String SKU_MIRCHI_SELECT = "com.galbeto.mirchi.mirchiselect";
    public static final String SKU_5SUPERLIKE = "com.mirchi.android.5superlike";
    public static final String SKU_10SUPERLIKE = "com.mirchi.android.10superlike";
    public static final String SKU_20SUPERLIKE = "com.mirchi.android.20superlike";


}
