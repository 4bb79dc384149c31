package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import java.util.concurrent.atomic.AtomicInteger

/**
 * 运行时权限：检查与申请，全部授予后回调
 */
object PermissionHelper {
    private val requestCount = AtomicInteger()

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun requestPermission(activity: FragmentActivity, permission: String, text: String, onGranted: () -> Unit) {
        request(activity, mutableListOf(permission), text, onGranted)
    }

    /**
     * 申请权限；被拒绝时以 text 提示用途
     */
    @JvmStatic
    fun request(activity: FragmentActivity, permissions: MutableList<String>, text: String, onGranted: () -> Unit) {
        if (permissions.all { hasPermission(activity, it) }) {
            onGranted()
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_" + requestCount.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (result.isNotEmpty() && result.values.all { it }) {
                onGranted()
            } else {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
            }
        }
        launcher.launch(permissions.toTypedArray())
    }
}
