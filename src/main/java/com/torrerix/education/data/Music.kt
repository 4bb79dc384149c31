/*
 * A track's name and URL, with an optional cover image URL.
 */
package com.torrerix.education.data

data class Music(
    val name: String = "",
    val url: String = "",
    val imgUrl: String? = null
)
