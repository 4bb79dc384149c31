// Stand-in for the maker's shortcut constants (com.ling.dong, not to be had): the one app
// shortcut, titled with the app's label and drawn with the app's icon, keyed by its package name.
package com.ling.dong.shortcut.constant;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class LingDongShortcutConstants {
    /** One home-screen shortcut: its label and its drawable resource id. */
    public static final class ShortCut {
        public final String title;
        public final int resources;

        public ShortCut(String title, int resources) {
            this.title = title;
            this.resources = resources;
        }
    }

    /** The shortcut to publish; set by initShortcutList(). Before that: no title, no icon. */
    public static ShortCut shortCut = new ShortCut(null, 0);

    private LingDongShortcutConstants() {
    }

    /** Builds the app's shortcut from its label and icon (nothing changes if no app is running). */
    public static void initShortcutList() {
        Context app = currentApplication();
        if (app == null) {
            return;
        }
        ApplicationInfo info = app.getApplicationInfo();
        CharSequence label = info.loadLabel(app.getPackageManager());
        shortCut = new ShortCut(label == null ? null : label.toString(), info.icon);
    }

    /** The shortcut's id: the running app's package name ("" if no app is running). */
    public static String shortcutPrimaryKey() {
        Context app = currentApplication();
        return app == null ? "" : app.getPackageName();
    }

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
