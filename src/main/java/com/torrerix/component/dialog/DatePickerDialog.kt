/*
 * Platform date picker that passes each chosen date to the callback as a DateInfo; monthOfYear is
 * the platform's 0-based month, so January is 0.
 */
package com.torrerix.component.dialog

import android.content.Context

/**
 * 日期选择弹窗，选定后回调所选日期（月份从 0 开始）
 */
class DatePickerDialog(context: Context, callback: (DateInfo) -> Unit) : android.app.DatePickerDialog(context) {

    data class DateInfo(val year: Int, val monthOfYear: Int, val dayOfMonth: Int)

    init {
        setOnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            callback(DateInfo(year, monthOfYear, dayOfMonth))
        }
    }
}
