/*
 * Shared view settings plus an optional image URL for an empty state.
 */
package com.torrerix.education.data

import com.torrerix.component.data.BaseJsonViewData

class KnowledgeParkourViewData(
    val emptyImgUrl: String? = null
) : BaseJsonViewData()
