/*
 * A named notebook that holds a mutable list of plan notes.
 */
package com.torrerix.education.data

data class PlanNoteBookData(
    var name: String = "",
    val noteList: MutableList<PlanNoteData> = mutableListOf()
)
