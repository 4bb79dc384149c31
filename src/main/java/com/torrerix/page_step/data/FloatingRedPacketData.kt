package com.torrerix.page_step.data

/**
 * 红包配置：红包、标题和内容图片的地址
 */
data class FloatingRedPacketData(
    var redPacketUrl: String? = null,
    var titleUrl: String? = null,
    var conUrl: String? = null,
)
