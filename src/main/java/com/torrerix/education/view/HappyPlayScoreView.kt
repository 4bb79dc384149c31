package com.torrerix.education.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 欢乐计分
 */
class HappyPlayScoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * 一支队伍：名字、分数、大分、颜色
     */
    data class teamData(
        var name: String = "",
        var score: Int = 0,
        var big: Int = 0,
        var color: String = ""
    )

    /**
     * 一局计分记录：局名、时间、各队伍
     */
    data class countData(
        val name: String = "",
        val date: String = "",
        val team: List<teamData> = listOf()
    )
}
