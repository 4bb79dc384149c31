/*
 * Holds an idiom with optional spell, explain, situation and mistakes texts.
 */
package com.torrerix.education.data

data class DailyIdiomData(
    val idiom: String = "",
    val spell: String? = null,
    val explain: String? = null,
    val situation: String? = null,
    val mistakes: String? = null
)
