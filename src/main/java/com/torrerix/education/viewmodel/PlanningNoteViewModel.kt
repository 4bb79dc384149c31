package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.PlanNoteBookData
import unnamed.MmkvHelper

private const val KEY_NOTE_BOOKS = "planning_note_books"

class PlanningNoteViewModel : ViewModel() {

    fun saveNoteBooks(context: Context, books: MutableList<PlanNoteBookData>) {
        MmkvHelper.getMmkv(context).putString(KEY_NOTE_BOOKS, Gson().toJson(books))
    }

    fun loadNoteBooks(context: Context): MutableList<PlanNoteBookData> {
        val json = MmkvHelper.getMmkv(context).getString(KEY_NOTE_BOOKS, "")
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, NoteBookListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    class NoteBookListTypeToken : TypeToken<MutableList<PlanNoteBookData>>()
}
