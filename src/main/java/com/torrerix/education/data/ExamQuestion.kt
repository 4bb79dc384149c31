package com.torrerix.education.data

import java.io.Serializable

/**
 * 一道题：options 为 选项文字 to 选项图片
 */
data class ExamQuestion(
    val question: String = "",
    val answers: List<String> = listOf(),
    val options: List<Pair<String, String?>> = listOf(),
    val imageUrl: String? = null,
    val serialType: OptionSerialType = OptionSerialType.Letter
) : Serializable
