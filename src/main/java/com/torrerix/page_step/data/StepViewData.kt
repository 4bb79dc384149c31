package com.torrerix.page_step.data

/**
 * 步数页配置
 */
data class StepViewData(
    /** 形象类型：1、2、3 */
    var isMan: Int = 1,
)
