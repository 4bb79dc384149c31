/*
 * An option's text plus an integer state that can change in place.
 */
package com.torrerix.education.data

data class OptionData(
    val text: String = "",
    var state: Int = 0
)
