/*
 * Shared view settings plus four optional image URLs: grid, line, grid button and image button.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class PlanningNoteViewData(
    val gridImgUrl: String? = null,
    val lineImgUrl: String? = null,
    val gridBtnImgUrl: String? = null,
    val imgBtnImgUrl: String? = null
) : BaseJsonViewData()
