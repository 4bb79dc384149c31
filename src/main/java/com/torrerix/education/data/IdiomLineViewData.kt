/*
 * Adds a nullable code string to BaseJsonViewData.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class IdiomLineViewData(
    val code: String? = null
) : BaseJsonViewData()
