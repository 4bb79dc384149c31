package com.torrerix.component.data

/**
 * 通用页面背景配置
 */
data class ACommonData(
    val bgImgUrl: String? = null,
    val bgColorStart: String? = null,
    val bgColorEnd: String? = null
)
