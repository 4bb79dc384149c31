/*
 * Groups idiom training state in one value: idiom lists, current indexes and texts, a start X
 * offset and two index lists.
 */
package com.torrerix.education.data

data class IdiomTrainsViewmodelData(
    val idiomList: List<List<String>> = listOf(),
    val randomList: MutableList<String> = mutableListOf(),
    val currentIndex: Int = 0,
    val currentTextIndex: Int = 0,
    val currentText: String = "",
    val correctText: String = "",
    val startX: Float = 0F,
    val indexList: MutableList<Int> = mutableListOf(),
    val totalList: MutableList<Int> = mutableListOf()
)
