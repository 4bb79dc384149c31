/*
 * Lists collected question categories, each with a count taken from examMap. setExamMap and
 * setThemeColor both replace state and redraw all rows.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.TitleCollectData
import com.torrerix.education.data.TitleType

/**
 * 收藏的题目分类，显示分类名和收藏的题数
 */
class TitleExamAdapter : BaseQuickAdapter<TitleCollectData, BaseViewHolder>(R.layout.education_item_title_exam) {

    /**
     * Keyed by TitleType and matched against each row's titleType.
     */
    private var examMap: Map<TitleType, List<ExamQuestion>> = mapOf()
    private var themeColor = Color.BLACK

    override fun convert(holder: BaseViewHolder, item: TitleCollectData) {
        holder.setText(R.id.tvTitle, item.titleType.value)
        // A category missing from examMap shows 0 rather than failing.
        holder.setText(R.id.tvCount, (examMap[item.titleType]?.size ?: 0).toString())
        holder.setTextColor(R.id.tvCount, themeColor)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setExamMap(examMap: Map<TitleType, List<ExamQuestion>>) {
        this.examMap = examMap
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setThemeColor(color: Int) {
        // Takes a colour already converted to an int, unlike the string-based colour setters
        // elsewhere.
        themeColor = color
        notifyDataSetChanged()
    }
}
