/*
 * Stand-in for MicroKV (com.smailnet.microkv), which no package registry serves: written for this project from its
 * callers. A named key-value store kept in Android's SharedPreferences; the callers use one-letter method names.
 */
package com.smailnet.microkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MicroKV {
    private static Context context;

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private MicroKV(String name) {
        preferences = context.getSharedPreferences("microkv_" + name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /** Called once by the application before any store is opened. */
    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The store of that name. */
    public static MicroKV c(String name) {
        return new MicroKV(name);
    }

    /** The store of that name; the flag asked the library to encrypt its values, which the stand-in does not. */
    public static MicroKV d(String name, boolean encrypt) {
        return new MicroKV(name);
    }

    /** Puts a value; {@link #i()} saves it. */
    public MicroKV k(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public MicroKV k(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public MicroKV k(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    /** Saves what was put. */
    public void i() {
        editor.commit();
    }

    /** Clears the whole store. */
    public void a() {
        editor.clear().commit();
    }

    /** Whether the store holds the key. */
    public boolean b(String key) {
        return preferences.contains(key);
    }

    public boolean e(String key) {
        return preferences.getBoolean(key, false);
    }

    public int f(String key) {
        return preferences.getInt(key, 0);
    }

    public String g(String key) {
        return preferences.getString(key, "");
    }
}
