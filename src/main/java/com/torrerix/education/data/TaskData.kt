/*
 * A task with a time, an editable name, a done flag and an icon number.
 */
package com.torrerix.education.data

data class TaskData(
    val time: String = "",
    var name: String = "",
    var isFinished: Boolean = false,
    var iconId: Int = 0
)
