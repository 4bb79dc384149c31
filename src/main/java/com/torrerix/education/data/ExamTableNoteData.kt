package com.torrerix.education.data

/**
 * 题目记录表的一行（收藏、错题）
 */
data class ExamTableNoteData(
    val id: Long = 0,
    val examType: ExamType = ExamType.None,
    val examAction: ExamAction = ExamAction.Answer,
    val titleType: TitleType = TitleType.None,
    val title: String? = null,
    val question: String = "",
    val content: String = "",
    val createdAt: Long = 0
)
