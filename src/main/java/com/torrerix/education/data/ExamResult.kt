package com.torrerix.education.data

import java.io.Serializable

/**
 * 交卷结果：answered 为 题目下标 to 所选答案
 */
data class ExamResult(
    val exam: Exam = Exam(),
    val answered: Map<Int, List<String>> = mapOf()
) : Serializable
