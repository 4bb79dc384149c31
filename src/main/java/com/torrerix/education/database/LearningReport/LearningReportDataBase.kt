/*
 * Owns the learning_report.db file and builds its single report table from LearningReportDao's
 * names, with an autoincrementing id and NOT NULL question and date; SQLiteOpenHelper calls
 * onCreate when the file is first opened.
 */
package com.torrerix.education.database.LearningReport

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 学习报告库：每做一道题记一行
 */
class LearningReportDataBase(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${LearningReportDao.TABLE_REPORT} (" +
                    "${LearningReportDao.COLUMN_ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${LearningReportDao.COLUMN_QUESTION} TEXT NOT NULL, " +
                    "${LearningReportDao.COLUMN_DATE} INTEGER NOT NULL)"
        )
    }

    /**
     * Runs only when DB_VERSION rises above the stored version; it drops the table, losing every
     * saved report, then rebuilds it empty.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ${LearningReportDao.TABLE_REPORT}")
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "learning_report.db"
        private const val DB_VERSION = 1
    }
}
