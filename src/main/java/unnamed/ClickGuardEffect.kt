package unnamed

import android.content.Context
import android.view.View

/**
 * 防误触：高亮提示显示期间，打开点击无效
 */
object ClickGuardEffect {
    private const val GUARD_MILLIS = 1000L

    @Volatile
    private var blocked = false

    @JvmStatic
    fun apply(view: View, context: Context) {
        blocked = true
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setDuration(GUARD_MILLIS)
            .withEndAction {
                blocked = false
            }
            .start()
    }

    @JvmStatic
    fun isBlocked(): Boolean = blocked
}
