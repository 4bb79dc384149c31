// Stand-in for the maker's home-screen shortcut module (com.ling.dong, not to be had): it names
// the activity a shortcut opens, which here is the running app's launcher activity.
package com.ling.dong.shortcut

class LingDongShortcutModule private constructor() {

    /** The launcher activity of the running app (the one Android starts from the home screen). */
    fun getShortcutActivityClass(): Class<*> {
        val app = currentApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!
        return Class.forName(launch.className, false, app.classLoader)
    }

    companion object {
        private val instance = LingDongShortcutModule()

        fun getInstance(): LingDongShortcutModule = instance

        private fun currentApplication(): android.content.Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as android.content.Context
    }
}
