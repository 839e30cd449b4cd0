/*
 * Stores and reads typed values in the private SharedPreferences file named PREF_NAME, using the
 * key constants declared below. Every method looks up the file from the context passed in, so no
 * state is held between calls. Writes use commit(), which saves synchronously before returning. A
 * null context makes getPreferences return null, so every write, remove, clearAllData and every
 * read except readString then throws NullPointerException. This file is separate from the one
 * DataProccessor uses, so the same key in the two classes refers to different stored values.
 */
package com.galbeto.mirchi.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceConnector {
    public static final String PREF_NAME = "PEOPLE_PREFERENCES";
    public static final int MODE = Context.MODE_PRIVATE;

    /**
     * Each key constant's string equals its own name, so renaming a constant's value would orphan
     * values already saved under the old string.
     */
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String API_HEADER = "API_HEADER";
    public static final String PROFILE_DATA = "PROFILE_DATA";
    public static final String MATCHLIST_DATA = "MATCHLIST_DATA";
    public static final String SECOND_LOOK_DATA = "SECOND_LOOK_DATA";
    public static final String USER_IMAGE = "USER_IMAGE";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_GENDER = "USER_GENDER";
    public static final String USER_ID = "USER_ID";
    public static final String WHO_LIKE_ME_DATA = "WHO_LIKE_ME_DATA";
    public static final String INITIAL_LOAD_DATE = "INITIAL_LOAD_DATE";
    public static final String RADAR_STATE = "RADAR_STATE";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String EXPIRES_IN = "EXPIRES_IN";
    public static final String CHAT_OFFLINE_DATA = "CHAT_OFFLINE_DATA";
    public static final String LIKE_PROMPT = "LIKE_PROMPT";
    public static final String COMMENT_PROMPT = "COMMENT_PROMPT";
    public static final String LIKE_PHOTO = "LIKE_PHOTO";
    public static final String COMMENT_PHOTO = "COMMENT_PHOTO";
    public static final String LIKE_VIDEO = "LIKE_VIDEO";
    public static final String COMMENT_VIDEO = "COMMENT_VIDEO";
    public static final String LIKE_OFFLINE_DATA = "LIKE_OFFLINE_DATA";
    public static final String LIKE_COMMENT_OFFLINE_DATA = "LIKE_COMMENT_OFFLINE_DATA";
    public static final String RELIGION_PREFERENCE = "RELIGION_PREFERENCE";
    public static final String RELIGION_PREFERENCE_CHECK = "RELIGION_PREFERENCE_CHECK";

    public static final String BORN_PREFERENCE = "BORN_PREFERENCE";
    public static final String BORN_PREFERENCE_CHECK = "BORN_PREFERENCE_CHECK";

    public static final String NO_ACTION = "NO_ACTION";

    public static final String MOST_ELIGIBLE_COUNT = "MOST_ELIGIBLE_COUNT";

    public static final String NEAR_BY_COUNT = "NEAR_BY_COUNT";

    public static final String RECENTLY_ONLINE_COUNT = "RECENTLY_ONLINE_COUNT";

    public static final String WHO_LIKE_ME_COUNT = "WHO_LIKE_ME_COUNT";

    public static final String RADAR_USER_COUNT = "RADAR_USER_COUNT";

    public static final String PROMPT = "PROMPT";

    public static final String PHOTO = "PHOTO";

    public static final String VIDEO = "VIDEO";

    public static final String OUT_OF_LIKE_DIALOG = "OUT_OF_LIKE_DIALOG";

    public static final String IS_ACTIVE = "IS_ACTIVE";

    public static final String IS_BESTIE_ACTIVE = "IS_BESTIE_ACTIVE";

    public static final String FACEBOOK_PROFILE = "FACEBOOK_PROFILE";

    public static final String TYPE = "TYPE";

    public static final String APP_OPEN = "APP_OPEN";

    public static final String ACTIVITY_RESULT = "ACTIVITY_RESULT";

    public static final String ALL_ANSWER_PROMPTS = "ALL_ANSWER_PROMPTS";

    public static final String FACEBOOK_UID = "FACEBOOK_UID";

    public static final String FACEBOOK_TOKEN = "FACEBOOK_TOKEN";


    public static final String FRIEND_PREFERENCE = "FRIEND_PREFERENCE";
    public static final String FRIEND_PREFERENCE_CHECK = "FRIEND_PREFERENCE_CHECK";

    public static final String FRIEND_PREFERENCE_SELECTED = "FRIEND_PREFERENCE_SELECTED";

    public static final String PROMPTS_PREFERENCE_QUESTION = "PROMPTS_PREFERENCE_QUESTION";

    public static final String FACEBOOK_LASTNAME = "FACEBOOK_LASTNAME";
    public static final String FACEBOOK_FIRSTNAME = "FACEBOOK_FIRSTNAME";

    public static final String FACEBOOK_GENDER = "FACEBOOK_GENDER";

    public static final String FACEBOOK_EMAIL = "FACEBOOK_EMAIL";

    public static final String FACEBOOK_PROFILE_AGE = "FACEBOOK_PROFILE_AGE";

    public static final String FACEBOOK_BRITHDATE = "FACEBOOK_BRITHDATE";

    public static final String TEXT = "TEXT";

    public static final String SHOW_AGE = "SHOW_AGE";
    public static final String SHOW_TUTORIAL_SCREEN = "SHOW_TUTORIAL_SCREEN";



    /**
     * commit() blocks until the value is written, so it should not be called where blocking the
     * calling thread matters.
     */
    public static void writeBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readBoolean(Context context, String key,
                                      boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeStatus(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    /**
     * Unlike readInteger, the default is fixed: a missing key reads as 1.
     */
    public static int readStatus(Context context, String key) {
        return getPreferences(context).getInt(key, 1);
    }

    public static void writeInteger(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }

    /**
     * Returns defValue only when the key is absent.
     */
    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    /**
     * With a null context this returns "" rather than def, so a caller cannot tell a null context
     * from a stored empty string; with a valid context a missing key returns def.
     */
    public static String readString(Context context, String key, String def) {
        if (context == null) {
            return "";
        } else {
            return getPreferences(context).getString(key, def);
        }
    }

    public static void writeFloat(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static float readFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getEditor(context).putLong(key, value).commit();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    /**
     * Returns null when context is null; callers that call methods on the result need a non-null
     * context.
     */
    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences sp = null;
        if (context != null) {
            sp = context.getSharedPreferences(PREF_NAME, MODE);
        }
        return sp;
    }

    /**
     * Opens a fresh editor on each call, so each write method commits only its own single change.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();

    }

    public static void remove(Context context, String key) {
        // Removing a key that is not present leaves the file unchanged.
        getEditor(context).remove(key).commit();
    }

    public static void clearAllData(Context context) {
        // Clears every key in this file, including the login and token entries, and commits
        // synchronously.
        getPreferences(context).edit().clear().commit();
        // Logs at error level with an empty tag each time the data is cleared.
        Log.e("", "clearAllData: ");

    }

}
