// Stand-in for the MMKV key-value store (its JNI library cannot load on the JVM): each store is an
// Android SharedPreferences file. Like MMKV, a getter never throws when the stored value has
// another type; it returns the default instead. Writes are visible at once and saved with apply().
// Call MMKV.initialize(context) once at start; if nobody did, the first store found looks the
// application up through android.app.ActivityThread.currentApplication().
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv_default";
    private static final Map<String, MMKV> STORES = new HashMap<>();
    private static Context appContext;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Remembers the application context. Safe with an Activity that is not attached yet (its
     * getApplicationContext() would throw): then the current application is used.
     */
    public static synchronized void initialize(Context context) {
        Context app = null;
        if (context != null) {
            try {
                app = context.getApplicationContext();
            } catch (RuntimeException notAttached) {
                app = null;
            }
        }
        if (app == null) {
            app = currentApplication();
        }
        if (app != null) {
            appContext = app;
        }
    }

    /** The store shared by the whole app. */
    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    /** The store with this id (one SharedPreferences file per id). */
    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV store = STORES.get(mmapID);
        if (store == null) {
            if (appContext == null) {
                initialize(null);
            }
            if (appContext == null) {
                throw new IllegalStateException("MMKV.initialize(Context) was not called and no application is running");
            }
            store = new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
            STORES.put(mmapID, store);
        }
        return store;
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
