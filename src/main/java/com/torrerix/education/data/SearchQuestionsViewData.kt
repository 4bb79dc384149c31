/*
 * Shared view settings plus an optional photo count held as text.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class SearchQuestionsViewData(
    val takePhotoCount: String? = null
) : BaseJsonViewData()
