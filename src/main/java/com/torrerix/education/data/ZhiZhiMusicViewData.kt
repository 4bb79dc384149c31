/*
 * Shared view settings plus optional pause and star image URLs.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class ZhiZhiMusicViewData(
    val pauseImgUrl: String? = null,
    val starImgUrl: String? = null
) : BaseJsonViewData()
