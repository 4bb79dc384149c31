package com.torrerix.component.data

import java.io.Serializable

/**
 * 棋类指导页配置
 */
data class StepFiveGuideViewData(
    val chessType: Int? = null
) : Serializable
