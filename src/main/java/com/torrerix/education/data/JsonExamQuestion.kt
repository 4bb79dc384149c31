/*
 * One serializable exam question with its answer texts, option texts and an optional image URL.
 */
package com.torrerix.education.data

import java.io.Serializable

data class JsonExamQuestion(
    val question: String = "",
    val answers: List<String> = listOf(),
    val options: List<String> = listOf(),
    val imgUrl: String? = null
) : Serializable
