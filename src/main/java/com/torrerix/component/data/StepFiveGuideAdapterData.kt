package com.torrerix.component.data

import java.io.Serializable

/**
 * 棋类指导列表项：标题与内容
 */
data class StepFiveGuideAdapterData(
    val title: String,
    val content: String
) : Serializable
