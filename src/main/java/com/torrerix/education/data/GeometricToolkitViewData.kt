/*
 * Adds the toolkit page's three image addresses and its background colour string to
 * BaseJsonViewData.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class GeometricToolkitViewData(
    val mainTitleUrl: String? = null,
    val mainIconUrl: String? = null,
    val mainUrl: String? = null,
    val mainBgColor: String = ""
) : BaseJsonViewData()
