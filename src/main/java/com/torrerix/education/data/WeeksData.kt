/*
 * One day: its number, a timestamp, a week label and an integer state.
 */
package com.torrerix.education.data

data class WeeksData(
    val day: Int = 0,
    val date: Long = 0,
    val week: String = "",
    val state: Int = 0
)
