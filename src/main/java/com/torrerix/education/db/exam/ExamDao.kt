/*
 * Reads and writes the two tables of ExamDatabase: exam_note rows looked up by exam type, action
 * and question text, and answer_record rows grouped by label. Enums are stored by name and read
 * back with valueOf, option lists and whole questions as JSON text, and correct as 1 or 0. Each
 * method reaches the database through the helper, which keeps the opened connection, and each
 * query closes its own cursor.
 */
package com.torrerix.education.db.exam

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ExamTableNoteData
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.TitleType
import com.torrerix.education.data.ZhuangYuanAnswerTable

class ExamDao(private val database: ExamDatabase) {

    // 某类试卷某种记录（收藏、错题）的全部题目，新的在前
    fun getNotes(type: ExamType, action: ExamAction): List<ExamTableNoteData> {
        // Both filters are bound arguments holding enum names, the same strings insertNote writes;
        // rows with equal created_at have no set order.
        val cursor = database.readableDatabase.query(
            TABLE_NOTE, null,
            "$COLUMN_EXAM_TYPE = ? AND $COLUMN_EXAM_ACTION = ?",
            arrayOf(type.name, action.name),
            null, null, "$COLUMN_CREATED_AT DESC"
        )
        return readNotes(cursor)
    }

    // 某种记录（收藏、错题）的全部题目，不分试卷类型
    fun getNotes(action: ExamAction): List<ExamTableNoteData> {
        val cursor = database.readableDatabase.query(
            TABLE_NOTE, null,
            "$COLUMN_EXAM_ACTION = ?",
            arrayOf(action.name),
            null, null, "$COLUMN_CREATED_AT DESC"
        )
        return readNotes(cursor)
    }

    fun findNote(type: ExamType, action: ExamAction, question: String): ExamTableNoteData? {
        // The limit "1" returns at most one row; with duplicates for the same triple, which one
        // comes back is unspecified since no order is given, and null means no match.
        val cursor = database.readableDatabase.query(
            TABLE_NOTE, null,
            "$COLUMN_EXAM_TYPE = ? AND $COLUMN_EXAM_ACTION = ? AND $COLUMN_QUESTION = ?",
            arrayOf(type.name, action.name, question),
            null, null, null, "1"
        )
        return readNotes(cursor).firstOrNull()
    }

    /**
     * id is not written, so SQLite assigns the next AUTOINCREMENT value; nothing here checks for
     * an existing row, so inserting the same type, action and question twice leaves two rows, both
     * returned by getNotes. Returns the new row id or -1 when SQLite rejects the row.
     */
    fun insertNote(note: ExamTableNoteData): Long {
        val values = ContentValues().apply {
            put(COLUMN_EXAM_TYPE, note.examType.name)
            put(COLUMN_EXAM_ACTION, note.examAction.name)
            put(COLUMN_TITLE_TYPE, note.titleType.name)
            put(COLUMN_TITLE, note.title)
            put(COLUMN_QUESTION, note.question)
            put(COLUMN_CONTENT, note.content)
            put(COLUMN_CREATED_AT, note.createdAt)
        }
        return database.writableDatabase.insert(TABLE_NOTE, null, values)
    }

    /**
     * Removes every row matching the triple, duplicates included, and returns how many went; 0
     * means none existed.
     */
    fun deleteNote(type: ExamType, action: ExamAction, question: String): Int {
        return database.writableDatabase.delete(
            TABLE_NOTE,
            "$COLUMN_EXAM_TYPE = ? AND $COLUMN_EXAM_ACTION = ? AND $COLUMN_QUESTION = ?",
            arrayOf(type.name, action.name, question)
        )
    }

    // 把某题的记录归到某个题型下
    fun updateTitleType(question: String, titleType: TitleType): Int {
        val values = ContentValues().apply {
            put(COLUMN_TITLE_TYPE, titleType.name)
        }
        // Matches on question alone, so every note with that text is retagged whatever its exam
        // type or action; returns the number of rows updated.
        return database.writableDatabase.update(TABLE_NOTE, values, "$COLUMN_QUESTION = ?", arrayOf(question))
    }

    /**
     * Stores options as a JSON array and correct as 1 or 0, since SQLite has no list or boolean
     * column type; build supplies createdAt.
     */
    fun insertAnswer(answer: ZhuangYuanAnswerTable): Long {
        val values = ContentValues().apply {
            put(COLUMN_LABEL, answer.label)
            put(COLUMN_QUESTION, answer.question)
            put(COLUMN_ANSWER, answer.answer)
            put(COLUMN_OPTIONS, Gson().toJson(answer.options))
            put(COLUMN_CORRECT, if (answer.correct) 1 else 0)
            put(COLUMN_CREATED_AT, answer.createdAt)
        }
        return database.writableDatabase.insert(TABLE_ANSWER, null, values)
    }

    // 某一套题的作答记录，按作答先后
    fun getAnswers(label: String): List<ZhuangYuanAnswerTable> {
        val result = mutableListOf<ZhuangYuanAnswerTable>()
        val optionsType = object : TypeToken<List<String>>() {}.type
        // The id tiebreak keeps insertion order for answers stamped in the same millisecond, so
        // two rows at createdAt 1000 with ids 7 and 8 come back 7 then 8.
        database.readableDatabase.query(
            TABLE_ANSWER, null, "$COLUMN_LABEL = ?", arrayOf(label),
            null, null, "$COLUMN_CREATED_AT ASC, $COLUMN_ID ASC"
        ).use {
            while (it.moveToNext()) {
                // Stored JSON text null parses to null and becomes an empty list.
                val options: List<String> = Gson().fromJson(it.getString(it.getColumnIndexOrThrow(COLUMN_OPTIONS)), optionsType) ?: listOf()
                // Only a stored 1 reads as correct; any other integer reads as false.
                result.add(
                    ZhuangYuanAnswerTable(
                        id = it.getLong(it.getColumnIndexOrThrow(COLUMN_ID)),
                        label = it.getString(it.getColumnIndexOrThrow(COLUMN_LABEL)),
                        question = it.getString(it.getColumnIndexOrThrow(COLUMN_QUESTION)),
                        answer = it.getString(it.getColumnIndexOrThrow(COLUMN_ANSWER)),
                        options = options,
                        correct = it.getInt(it.getColumnIndexOrThrow(COLUMN_CORRECT)) == 1,
                        createdAt = it.getLong(it.getColumnIndexOrThrow(COLUMN_CREATED_AT))
                    )
                )
            }
        }
        return result
    }

    /**
     * Shared by both getNotes and by findNote; it reads the cursor to the end and closes it.
     * valueOf throws IllegalArgumentException when a stored name is not a current enum constant,
     * for example after one is renamed, which aborts the whole read rather than skipping the row.
     */
    private fun readNotes(cursor: Cursor): List<ExamTableNoteData> {
        val result = mutableListOf<ExamTableNoteData>()
        cursor.use {
            while (it.moveToNext()) {
                result.add(
                    ExamTableNoteData(
                        id = it.getLong(it.getColumnIndexOrThrow(COLUMN_ID)),
                        examType = ExamType.valueOf(it.getString(it.getColumnIndexOrThrow(COLUMN_EXAM_TYPE))),
                        examAction = ExamAction.valueOf(it.getString(it.getColumnIndexOrThrow(COLUMN_EXAM_ACTION))),
                        titleType = TitleType.valueOf(it.getString(it.getColumnIndexOrThrow(COLUMN_TITLE_TYPE))),
                        title = it.getString(it.getColumnIndexOrThrow(COLUMN_TITLE)),
                        question = it.getString(it.getColumnIndexOrThrow(COLUMN_QUESTION)),
                        content = it.getString(it.getColumnIndexOrThrow(COLUMN_CONTENT)),
                        createdAt = it.getLong(it.getColumnIndexOrThrow(COLUMN_CREATED_AT))
                    )
                )
            }
        }
        return result
    }

    companion object {
        const val TABLE_NOTE = "exam_note"
        const val TABLE_ANSWER = "answer_record"
        const val COLUMN_ID = "id"
        const val COLUMN_EXAM_TYPE = "exam_type"
        const val COLUMN_EXAM_ACTION = "exam_action"
        const val COLUMN_TITLE_TYPE = "title_type"
        const val COLUMN_TITLE = "title"
        const val COLUMN_QUESTION = "question"
        const val COLUMN_CONTENT = "content"
        const val COLUMN_CREATED_AT = "created_at"
        const val COLUMN_LABEL = "label"
        const val COLUMN_ANSWER = "answer"
        const val COLUMN_OPTIONS = "options"
        const val COLUMN_CORRECT = "correct"

        // 题目整体存成 JSON，取出时还原
        @JvmStatic
        fun toQuestion(note: ExamTableNoteData): ExamQuestion? {
            // Gson returns null for JSON null and throws JsonSyntaxException on malformed text;
            // content is parsed without any check first.
            return Gson().fromJson(note.content, ExamQuestion::class.java)
        }
    }
}
