/*
 * Wraps the platform time picker: the listener passed up to its constructor turns each chosen
 * hourOfDay and minute into a TimeInfo and hands it to callback.
 */
package com.torrerix.component.dialog

import android.content.Context

import java.util.Calendar

/**
 * 时间选择弹窗（24 小时制，初始为当前时间），选定后回调所选时间
 */
class TimePickerDialog(context: Context, callback: (TimeInfo) -> Unit) : android.app.TimePickerDialog(
    context,
    { _, hourOfDay, minute -> callback(TimeInfo(hourOfDay, minute)) },
    Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
    Calendar.getInstance().get(Calendar.MINUTE),
    true
) {

    data class TimeInfo(val hour: Int, val minute: Int)
}
