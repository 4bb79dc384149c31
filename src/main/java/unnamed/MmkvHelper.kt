package unnamed

import android.content.Context

import com.tencent.mmkv.MMKV

/**
 * 键值存储入口
 */
object MmkvHelper {
    @JvmStatic
    fun getMmkv(context: Context): MMKV {
        MMKV.initialize(context)
        return MMKV.defaultMMKV()
    }
}
