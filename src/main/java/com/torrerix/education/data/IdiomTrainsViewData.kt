/*
 * Shared JSON view settings for the idiom trains screen, plus one optional code string.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class IdiomTrainsViewData(
    val code: String? = null
) : BaseJsonViewData()
