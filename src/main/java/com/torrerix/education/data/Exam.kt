/*
 * Holds an exam's title, type, action and questions, plus star, tip and checkout switches that
 * default to true.
 */
package com.torrerix.education.data

import java.io.Serializable

data class Exam(
    val title: String = "",
    val examType: ExamType = ExamType.None,
    val examAction: ExamAction = ExamAction.Answer,
    val questions: List<ExamQuestion> = listOf(),
    val canStar: Boolean = true,
    val canTip: Boolean = true,
    val needCheckout: Boolean = true
) : Serializable
