/*
 * Reads the report table that LearningReportDataBase creates with these shared column names into
 * ReportData values; the caller supplies the open database.
 */
package com.torrerix.education.database.LearningReport

import android.database.sqlite.SQLiteDatabase
import com.torrerix.education.data.ReportData

object LearningReportDao {

    const val TABLE_REPORT = "report"
    const val COLUMN_ID = "id"
    const val COLUMN_QUESTION = "question"
    const val COLUMN_DATE = "date"

    // 全部记录，按时间先后
    @JvmStatic
    fun getReportData(db: SQLiteDatabase): List<ReportData> {
        val result = mutableListOf<ReportData>()
        // Rows with equal dates come back in no set order; use closes the cursor even when a read
        // throws.
        db.query(TABLE_REPORT, null, null, null, null, null, "$COLUMN_DATE ASC").use {
            while (it.moveToNext()) {
                // getColumnIndexOrThrow throws if the table lacks a column instead of returning
                // -1.
                result.add(
                    ReportData(
                        it.getLong(it.getColumnIndexOrThrow(COLUMN_ID)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_QUESTION)),
                        it.getLong(it.getColumnIndexOrThrow(COLUMN_DATE))
                    )
                )
            }
        }
        return result
    }
}
