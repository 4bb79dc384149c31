/*
 * Adds a date image address and a doc colour string to BaseJsonViewData.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class CheckInDiaryViewData(
    val dateImgUrl: String? = null,
    val docColor: String = ""
) : BaseJsonViewData()
