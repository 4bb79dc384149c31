/*
 * Adds back-button, top-padding, answers-key, title and tip settings to BaseJsonViewData, each
 * with a default.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class AnswerScaffoldViewData(
    val hasBack: Boolean = false,
    val paddingTop: Int = 0,
    val answersKey: String? = null,
    val title: String = "",
    val canTip: Boolean = false
) : BaseJsonViewData()
