/*
 * A plan note: title, date text and an editable list of content blocks.
 */
package com.torrerix.education.data

data class PlanNoteData(
    var title: String = "",
    var date: String = "",
    val contents: MutableList<NoteContent> = mutableListOf()
)
