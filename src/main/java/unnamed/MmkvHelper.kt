package unnamed

import android.content.Context

import com.tencent.mmkv.MMKV

/**
 * 键值存储入口
 */
object MmkvHelper {
    @Volatile
    private var initialized = false

    @JvmStatic
    fun getMmkv(context: Context): MMKV {
        if (!initialized) {
            MMKV.initialize(context)
            initialized = true
        }
        return MMKV.defaultMMKV()
    }
}
