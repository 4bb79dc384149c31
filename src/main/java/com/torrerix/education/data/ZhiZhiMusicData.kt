/*
 * Holds a list of Music items, empty by default.
 */
package com.torrerix.education.data

data class ZhiZhiMusicData(
    val items: List<Music> = listOf()
)
