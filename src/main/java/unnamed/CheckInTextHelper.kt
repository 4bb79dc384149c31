package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 打卡、笔记用到的日期文字
 */
object CheckInTextHelper {

    val helper: CheckInTextHelper
        get() = this

    /**
     * 当天的标记键
     */
    fun flagKey(): String = formatDate(System.currentTimeMillis())

    fun currentTime(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
    }

    fun getCurrentDate(): String = formatDate(System.currentTimeMillis())

    fun formatDate(time: Long): String = DateHelper.formatDate(time)

    fun getDisplayText(): CharSequence = getCurrentDate()
}
