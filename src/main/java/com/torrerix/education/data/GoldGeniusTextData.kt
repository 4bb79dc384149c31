/*
 * Holds a character with its words, idioms and story, plus a mutable learned flag.
 */
package com.torrerix.education.data

data class GoldGeniusTextData(
    val name: String = "",
    val words: List<String> = listOf(),
    val idioms: List<String> = listOf(),
    val story: String = "",
    var isLearned: Boolean = false
)
