/*
 * Holds idiom data as a list of string lists, empty by default.
 */
package com.torrerix.education.data

data class IdiomTrainsData(
    val idiomList: List<List<String>> = listOf()
)
