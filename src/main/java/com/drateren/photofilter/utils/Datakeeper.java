/*
 * Thin static wrappers over SharedPreferences opened in private mode: pKey picks the preferences
 * file and key the entry inside it. Writes go through commit(), which saves synchronously before
 * returning.
 */
package com.drateren.photofilter.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Datakeeper {

    public static final String PREF_FILE = "MyPREFERENCES";

    /**
     * Always returns true; the boolean result of commit() is not passed on.
     */
    public static boolean putStringInPreferences(Context context, String value, String key, String pKey) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
        return true;
    }

    public static String getStringFromPreferences(Context context, String defaultValue, String key, String pKey) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent. Reading a key that holds an int makes
        // SharedPreferences throw ClassCastException.
        return sharedpreferences.getString(key, defaultValue);
    }

    public static boolean putIntInPreferences(Context context, int value, String key, String pKey) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(key, value);
        editor.commit();
        return true;
    }

    /**
     * The int is boxed, so the result is never null; defaultValue comes back when the key is
     * absent.
     */
    public static Integer getIntFromPreferences(Context context, int defaultValue, String key, String pKey) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(pKey, Context.MODE_PRIVATE);
        return sharedpreferences.getInt(key, defaultValue);
    }

}
