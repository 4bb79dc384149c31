package com.torrerix.page_step.data

/**
 * 一条音频，resName 是 res/raw 中的资源名
 */
data class AudioItem(
    var resName: String = "",
)
