/*
 * Shows a toast with the long duration, then posts a cancel to the main looper after the given
 * milliseconds, so it can close sooner.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * 提示：显示指定毫秒数后关闭
 */
object ToastHelper {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showToast(context: Context, text: String, duration: Long) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
        toast.show()
        handler.postDelayed({ toast.cancel() }, duration)
    }
}
