/*
 * Owns skill_idiom.db and builds its mistakes table from SkillIdiomDao's column names, with an
 * autoincrementing id and every other column NOT NULL; SkillIdiomDao runs its queries on a
 * database this helper opens.
 */
package com.torrerix.education.database.SkillIdiom

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 成语错题库
 */
class SkillIdiomDataBase(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ${SkillIdiomDao.TABLE_MISTAKES} (" +
                    "${SkillIdiomDao.COLUMN_ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${SkillIdiomDao.COLUMN_LABEL} TEXT NOT NULL, " +
                    "${SkillIdiomDao.COLUMN_QUESTION} TEXT NOT NULL, " +
                    "${SkillIdiomDao.COLUMN_OPTIONS} TEXT NOT NULL, " +
                    "${SkillIdiomDao.COLUMN_ANSWER} TEXT NOT NULL, " +
                    "${SkillIdiomDao.COLUMN_DATE} INTEGER NOT NULL, " +
                    "${SkillIdiomDao.COLUMN_LEVEL} INTEGER NOT NULL)"
        )
    }

    /**
     * Runs only when DB_VERSION rises above the stored version; it drops the table, losing every
     * recorded mistake, then calls onCreate to rebuild it empty.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ${SkillIdiomDao.TABLE_MISTAKES}")
        onCreate(db)
    }

    companion object {
        private const val DB_NAME = "skill_idiom.db"
        private const val DB_VERSION = 1
    }
}
