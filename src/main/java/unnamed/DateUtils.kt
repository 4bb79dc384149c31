package unnamed

import com.torrerix.component.util.CalendarUtil

/**
 * 日期比较
 */
object DateUtils {

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean =
        CalendarUtil.getDayStartMillis(first) == CalendarUtil.getDayStartMillis(second)
}
