/*
 * Adds icon and line image addresses to BaseJsonViewData.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class DailyNewIdiomViewData(
    val iconImgUrl: String? = null,
    val lineImgUrl: String? = null
) : BaseJsonViewData()
