/*
 * Shared view settings plus one optional addImgUrl image address.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class ZhiZhiViewData(
    val addImgUrl: String? = null
) : BaseJsonViewData()
