package com.torrerix.education.data

import java.util.UUID

/**
 * 笔记中的一段内容：文字、表格或图片
 */
data class NoteContent(
    val type: NoteContentType = NoteContentType.TEXT,
    var text: String? = "",
    var tableRows: Int = 0,
    var tableCols: Int = 0,
    val tableCells: MutableList<MutableList<String>> = mutableListOf(),
    var imagePath: String? = null,
    val id: String = UUID.randomUUID().toString()
)
