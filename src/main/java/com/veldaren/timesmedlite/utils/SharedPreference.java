/*
 * Saves and reads string values in one private preferences file, through a shared instance created
 * on first use.
 */
package com.veldaren.timesmedlite.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    private static SharedPreference mInstance;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static synchronized SharedPreference getInstance() {

        if (mInstance == null) {

            mInstance = new SharedPreference();

        }
        return mInstance;

    }

    public void putKey(Context context, String key, String Value) {

        sharedPreferences = context.getSharedPreferences("TimesMed", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString(key, Value);
        // commit writes synchronously on the calling thread and returns only once the write is
        // done.
        editor.commit();

    }

    public String getKey(Context context, String Key) {

        sharedPreferences = context.getSharedPreferences("TimesMed", Context.MODE_PRIVATE);
        // A missing key yields empty text, so callers can't tell it apart from a stored empty
        // value.
        return sharedPreferences.getString(Key, "");

    }
}
