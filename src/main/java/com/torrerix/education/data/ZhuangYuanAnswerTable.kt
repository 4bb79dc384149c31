/*
 * Holds one answer as ExamDao writes it to answer_record, where options go in as JSON text and
 * correct as 1 or 0.
 */
package com.torrerix.education.data

/**
 * 一条作答记录
 */
data class ZhuangYuanAnswerTable(
    val id: Long = 0,
    val label: String = "",
    val question: String = "",
    val answer: String = "",
    val options: List<String> = listOf(),
    val correct: Boolean = false,
    val createdAt: Long = 0
) {
    companion object {
        @JvmStatic
        fun build(label: String, question: String, answer: String, options: List<String>, correct: Boolean): ZhuangYuanAnswerTable {
            // Leaves id at 0 so the database assigns it, and stamps createdAt with the current
            // epoch milliseconds.
            return ZhuangYuanAnswerTable(
                label = label,
                question = question,
                answer = answer,
                options = options,
                correct = correct,
                createdAt = System.currentTimeMillis()
            )
        }
    }
}
