/*
 * Reads and writes int, string and boolean values in the private SharedPreferences file named
 * PREFS_NAME. The constructor stores a context in a static field, so it must run before any
 * instance method is used. Every later construction replaces that context for all instances.
 */
package com.galbeto.mirchi.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class DataProccessor
{
    /**
     * Static, so it is shared by every instance; the last constructor call decides which context
     * all of them use.
     */
    private static Context mContext;
    public static final String PREFS_NAME = "appname_prefs";

    public DataProccessor(Context ctx)
    {
        mContext = ctx;
    }

    /**
     * Reports only whether the key is present, so a stored 0, false or empty string still counts
     * as existing.
     */
    public boolean sharedPreferenceExist(String tag)
    {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        return sharedPrefs.contains(tag);

    }

    public void setInt(String tag, int value)
    {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(tag, value);
        // apply() writes to disk in the background, so the call returns before the value is saved;
        // in-process reads see the new value at once.
        editor.apply();
    }

    public int getInt(String tag)
    {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0; use sharedPreferenceExist to tell them
        // apart.
        return sharedPrefs.getInt(tag, 0);
    }

    public void setStr(String tag, String value)
    {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(tag, value);
        editor.apply();
    }

    public String getStr(String tag)
    {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key returns the literal "DNF" rather than null.
        return sharedPrefs.getString(tag, "DNF");
    }

    public void setBool(String tag, boolean value)
    {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(tag, value);
        editor.apply();
    }

    public boolean getBool(String tag)
    {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharedPrefs.getBoolean(tag, false);
    }

}
