/*
 * Holds an idiom, its mean text and a list of useType strings.
 */
package com.torrerix.education.data

data class IdiomAccData(
    val idiom: String = "",
    val mean: String = "",
    val useType: List<String> = listOf()
)
