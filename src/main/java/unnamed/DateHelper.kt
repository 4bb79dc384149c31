package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期工具：记录日期文字，保存当前选中的日期
 */
object DateHelper {
    private val calendar: Calendar = Calendar.getInstance()

    /**
     * 两个时间点之间相差的总分钟数
     */
    data class TimeDifference(val minute: Long)

    @JvmStatic
    fun formatDate(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
    }

    @JvmStatic
    fun setTime(time: Long) {
        calendar.timeInMillis = time
    }

    /**
     * 当前日期的年与月（月从 1 开始）
     */
    @JvmStatic
    fun getYearMonth(): Pair<Int, Int> {
        return Pair(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
    }

    @JvmStatic
    fun timeDifference(start: Long, end: Long): TimeDifference {
        return TimeDifference((end - start) / 60_000L)
    }
}
