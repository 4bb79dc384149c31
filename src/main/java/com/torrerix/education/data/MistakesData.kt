package com.torrerix.education.data

import java.io.Serializable

/**
 * 一条错题：label 为分类，level 为题号
 */
data class MistakesData(
    val label: String = "",
    val question: String = "",
    val options: List<String> = listOf(),
    val answer: String = "",
    val date: Long = 0,
    val level: Int = 0
) : Serializable
