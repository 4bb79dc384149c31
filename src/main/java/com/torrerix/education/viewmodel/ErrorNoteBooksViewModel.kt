/*
 * Filters error notebooks and mistakes by a chosen time window and persists the notebook list as
 * JSON in the key-value store. setFilterTime only changes the window. Lists are filtered only when
 * a caller passes them to filterNoteBooks or filterMistakes, which read the current window through
 * startTime, so both must be called again after the window changes.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.util.CalendarUtil
import com.torrerix.education.data.ErrorNoteBooksData
import com.torrerix.education.data.MistakesData
import unnamed.MmkvHelper

private const val KEY_NOTE_BOOKS = "error_note_books"

class ErrorNoteBooksViewModel : ViewModel() {

    /**
     * 时间筛选：全部、今天、近3天、近一周、近一月
     */
    enum class FilterTimeMill(val days: Int) {
        /**
         * 0 means no time limit; the other values are day counts that include today.
         */
        All(0),
        Today(1),
        Day3(3),
        Week(7),
        Mouth(30)
    }

    private val filterTime = MutableLiveData(FilterTimeMill.All)
    private val noteBooks = MutableLiveData<List<ErrorNoteBooksData>>()
    private val mistakes = MutableLiveData<List<MistakesData>>()

    fun filterTimeLiveData(): LiveData<FilterTimeMill> = filterTime

    fun noteBooksLiveData(): LiveData<List<ErrorNoteBooksData>> = noteBooks

    fun mistakesLiveData(): LiveData<List<MistakesData>> = mistakes

    fun setFilterTime(time: FilterTimeMill) {
        filterTime.value = time
    }

    // 按当前时间筛选错题本
    fun filterNoteBooks(list: List<ErrorNoteBooksData>) {
        val start = startTime()
        // Keeps items dated at or after the start, so date must use the same millisecond scale as
        // the start.
        noteBooks.value = list.filter { it.date >= start }
    }

    // 按当前时间筛选错题
    fun filterMistakes(list: List<MistakesData>) {
        val start = startTime()
        mistakes.value = list.filter { it.date >= start }
    }

    fun getNoteBooksKey(): String = KEY_NOTE_BOOKS

    fun getNoteBooksJson(context: Context, key: String): String {
        // Never returns null: a missing entry or a null from the store becomes an empty string.
        return MmkvHelper.getMmkv(context).getString(key, "") ?: ""
    }

    // 添加一本错题本，新的在前
    fun addNoteBook(context: Context, key: String, book: ErrorNoteBooksData) {
        val books = loadNoteBooks(context, key)
        // Inserting at index 0 keeps the newest notebook first.
        books.add(0, book)
        MmkvHelper.getMmkv(context).putString(key, Gson().toJson(books))
    }

    fun deleteNoteBook(context: Context, key: String, index: Int) {
        val books = loadNoteBooks(context, key)
        // An out-of-range index leaves the stored list untouched.
        if (index in books.indices) {
            books.removeAt(index)
            MmkvHelper.getMmkv(context).putString(key, Gson().toJson(books))
        }
    }

    private fun loadNoteBooks(context: Context, key: String): MutableList<ErrorNoteBooksData> {
        val json = getNoteBooksJson(context, key)
        return if (json.isNotBlank()) {
            Gson().fromJson(json, NoteBookListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    // 筛选起点：今天0点往前推（天数-1）天，全部时为0
    private fun startTime(): Long {
        val days = (filterTime.value ?: FilterTimeMill.All).days
        if (days == 0) {
            return 0L
        }
        // For Day3 this subtracts 2 days (172,800,000 ms) from today's start, covering today and
        // the two days before; Today subtracts nothing.
        return CalendarUtil.getDayStartMillis(System.currentTimeMillis()) - (days - 1) * 24 * 60 * 60 * 1000L
    }

    class NoteBookListTypeToken : TypeToken<MutableList<ErrorNoteBooksData>>()
}
