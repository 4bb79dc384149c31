/*
 * Holds idiom-line state: four idiom lists, the selected pair, start and end positions and texts,
 * and two selection lists. selectPair, both positions and both selection lists have no defaults,
 * so every construction must supply them.
 */
package com.torrerix.education.data

data class IdiomLineViewmodelData(
    val idiomList: MutableList<String> = mutableListOf(),
    val idiomTotalList: MutableList<String> = mutableListOf(),
    val idiomLeftList: MutableList<String> = mutableListOf(),
    val idiomRightList: MutableList<String> = mutableListOf(),
    val selectPair: Pair<Int, Int>,
    val startPosition: Pair<Float, Float>,
    val endPosition: Pair<Float, Float>,
    val startText: String = "",
    val endText: String = "",
    val selectList: MutableList<Pair<Int, Int>>,
    val totalSelectList: MutableList<Pair<Int, Int>>
)
