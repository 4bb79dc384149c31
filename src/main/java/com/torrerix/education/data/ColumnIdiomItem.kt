/*
 * Holds nullable name, explanation and from strings for one idiom entry.
 */
package com.torrerix.education.data

data class ColumnIdiomItem(
    val name: String? = null,
    val explanation: String? = null,
    val from: String? = null
)
