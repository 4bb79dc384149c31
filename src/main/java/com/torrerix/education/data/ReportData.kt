package com.torrerix.education.data

/**
 * 学习报告的一行：做过的题目与时间
 */
data class ReportData(
    val id: Long = 0,
    val question: String = "",
    val date: Long = 0
)
