package com.torrerix.page_step.data

/**
 * 音频页配置：音频列表、提示图片和红包图片
 */
data class AudioViewData(
    var audioList: List<AudioItem> = emptyList(),
    var tipUrlOn: String = "",
    var tipUrlOff: String = "",
    var itemUrlOn: String = "",
    var itemUrlOff: String = "",
    var redPacketUrl: String? = null,
    var titleUrl: String? = null,
    var conUrl: String? = null,
)
