package com.torrerix.component.data

/**
 * 步数区域配置，原样转交给步数页
 */
data class StepViewData(
    /** 形象类型：1、2、3 */
    var isMan: Int = 1
)
