/*
 * Holds one emotion-test question and its option strings.
 */
package com.torrerix.education.data

data class EmotionTestQueData(
    val question: String = "",
    val options: List<String> = listOf()
)
