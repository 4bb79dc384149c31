package unnamed

import android.content.res.Resources

/**
 * 尺寸换算
 */
object DimenUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
