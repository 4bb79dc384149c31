/*
 * Opens exam.db through one process-wide helper, creates its exam_note and answer_record tables
 * from ExamDao's names, and hands out a lazily built ExamDao bound to itself. Callers go through
 * getDatabase and then examDao.
 */
package com.torrerix.education.db.exam

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 题库记录：收藏、错题与作答记录
 */
class ExamDatabase private constructor(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /**
     * Built on first use and then kept, so every examDao call on this helper returns the same
     * object.
     */
    private val dao by lazy { ExamDao(this) }

    fun examDao(): ExamDao = dao

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${ExamDao.TABLE_NOTE} (" +
                    "${ExamDao.COLUMN_ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${ExamDao.COLUMN_EXAM_TYPE} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_EXAM_ACTION} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_TITLE_TYPE} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_TITLE} TEXT, " +
                    "${ExamDao.COLUMN_QUESTION} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_CONTENT} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_CREATED_AT} INTEGER NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${ExamDao.TABLE_ANSWER} (" +
                    "${ExamDao.COLUMN_ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${ExamDao.COLUMN_LABEL} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_QUESTION} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_ANSWER} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_OPTIONS} TEXT NOT NULL, " +
                    "${ExamDao.COLUMN_CORRECT} INTEGER NOT NULL, " +
                    "${ExamDao.COLUMN_CREATED_AT} INTEGER NOT NULL)"
        )
    }

    /**
     * Drops both tables, discarding every saved note and answer, before onCreate rebuilds them;
     * runs only when DB_VERSION is raised above the stored version.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ${ExamDao.TABLE_NOTE}")
        db.execSQL("DROP TABLE IF EXISTS ${ExamDao.TABLE_ANSWER}")
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "exam.db"
        private const val DB_VERSION = 1

        @Volatile
        private var instance: ExamDatabase? = null

        @JvmStatic
        fun getDatabase(context: Context): ExamDatabase {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock stops two threads that both saw null from
            // building two helpers. applicationContext keeps this long-lived object from holding
            // on to an Activity.
            return instance ?: synchronized(this) {
                instance ?: ExamDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
