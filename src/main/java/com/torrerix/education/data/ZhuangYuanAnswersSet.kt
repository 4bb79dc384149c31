/*
 * A serializable question set: label, color text, optional finish badge image URL and its
 * questions.
 */
package com.torrerix.education.data

import java.io.Serializable

data class ZhuangYuanAnswersSet(
    val label: String = "",
    val color: String = "",
    val finishBadgeImgUrl: String? = null,
    val answers: List<JsonExamQuestion> = listOf()
) : Serializable
