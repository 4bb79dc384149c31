/*
 * A serializable poem with its title, author, text and analysis.
 */
package com.torrerix.education.data

import java.io.Serializable

data class PoemsDataItem(
    val title: String = "",
    val author: String = "",
    val content: String = "",
    val analysis: String = ""
) : Serializable
