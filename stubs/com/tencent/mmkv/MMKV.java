// Stand-in for the MMKV key-value store (its JNI library cannot load on the JVM): each store is an
// Android SharedPreferences file. Like MMKV, a getter never throws when the stored value has
// another type; it returns the default instead. Writes are visible at once and saved with apply().
// Stores belong to the running application, found through
// android.app.ActivityThread.currentApplication() (so each Robolectric test gets its own); where
// that finds none, the context given to MMKV.initialize(context) is used.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv_default";
    private static volatile Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Remembers the application context. An Activity not attached yet (CheckInDateActivity's
     * fields) has none: then the running application is found when a store is opened.
     */
    public static void initialize(Context context) {
        try {
            appContext = context.getApplicationContext();
        } catch (RuntimeException notAttached) {
            // left as it was
        }
    }

    /** The store shared by the whole app. */
    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    /** The store with this id (one SharedPreferences file per id). */
    public static MMKV mmkvWithID(String mmapID) {
        Context app = currentApplication();
        if (app == null) {
            app = appContext;
        }
        if (app == null) {
            throw new IllegalStateException("MMKV.initialize(Context) was not called and no application is running");
        }
        return new MMKV(app.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException otherType) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException otherType) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException otherType) {
            return defaultValue;
        }
    }

    /** The stored text, or defaultValue (which may be null) when absent or of another type. */
    public String getString(String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException otherType) {
            return defaultValue;
        }
    }

    public boolean putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    public boolean putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    /** Stores the text; a null value removes the key. */
    public boolean putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }
}
