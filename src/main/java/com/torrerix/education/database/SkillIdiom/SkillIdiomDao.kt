/*
 * Writes and reads idiom mistakes in the mistakes table that SkillIdiomDataBase creates with these
 * column names. The option list travels as one JSON array string, so ["A","B"] is stored as that
 * text and parsed back into a list on read. The id column is filled by the database and is not
 * copied into MistakesData.
 */
package com.torrerix.education.database.SkillIdiom

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.MistakesData

object SkillIdiomDao {

    const val TABLE_MISTAKES = "mistakes"
    const val COLUMN_ID = "id"
    const val COLUMN_LABEL = "label"
    const val COLUMN_QUESTION = "question"
    const val COLUMN_OPTIONS = "options"
    const val COLUMN_ANSWER = "answer"
    const val COLUMN_DATE = "date"
    const val COLUMN_LEVEL = "level"

    // 记录一道错题
    @JvmStatic
    fun insertMisTake(db: SQLiteDatabase, mistake: MistakesData): Long {
        val values = ContentValues().apply {
            put(COLUMN_LABEL, mistake.label)
            put(COLUMN_QUESTION, mistake.question)
            // Gson turns the list into one JSON text value, since the table has no list type.
            put(COLUMN_OPTIONS, Gson().toJson(mistake.options))
            put(COLUMN_ANSWER, mistake.answer)
            put(COLUMN_DATE, mistake.date)
            put(COLUMN_LEVEL, mistake.level)
        }
        // insert returns the new row id, or -1 when SQLite rejects the row.
        return db.insert(TABLE_MISTAKES, null, values)
    }

    // 按分类查错题，分类为空时查全部，新的在前
    @JvmStatic
    fun selectMisTakes(db: SQLiteDatabase, category: String): List<MistakesData> {
        val result = mutableListOf<MistakesData>()
        // isBlank treats a whitespace-only category like an empty one, so "  " also returns every
        // row; any other value must equal label exactly and is bound as an argument rather than
        // pasted into the SQL.
        val cursor = if (category.isBlank()) {
            db.query(TABLE_MISTAKES, null, null, null, null, null, "$COLUMN_DATE DESC")
        } else {
            db.query(TABLE_MISTAKES, null, "$COLUMN_LABEL = ?", arrayOf(category), null, null, "$COLUMN_DATE DESC")
        }
        val optionsType = object : TypeToken<List<String>>() {}.type
        cursor.use {
            while (it.moveToNext()) {
                // The column is NOT NULL, but stored JSON text null parses to null, so the elvis
                // falls back to an empty list.
                val options: List<String> = Gson().fromJson(it.getString(it.getColumnIndexOrThrow(COLUMN_OPTIONS)), optionsType) ?: listOf()
                result.add(
                    MistakesData(
                        it.getString(it.getColumnIndexOrThrow(COLUMN_LABEL)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_QUESTION)),
                        options,
                        it.getString(it.getColumnIndexOrThrow(COLUMN_ANSWER)),
                        it.getLong(it.getColumnIndexOrThrow(COLUMN_DATE)),
                        it.getInt(it.getColumnIndexOrThrow(COLUMN_LEVEL))
                    )
                )
            }
        }
        return result
    }
}
