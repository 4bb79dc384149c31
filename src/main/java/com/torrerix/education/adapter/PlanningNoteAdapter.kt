/*
 * Base for the notebook grid and list adapters. It fills in name, note count and cover colour, and
 * registers note_name for child clicks.
 */
package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanningNoteViewData

/**
 * 笔记本网格、列表共用：第一项是“添加”，显示名称、笔记数和封面颜色
 */
abstract class PlanningNoteAdapter<VH : BaseViewHolder>(val viewData: PlanningNoteViewData, layoutResId: Int) :
    BaseQuickAdapter<PlanNoteBookData, VH>(layoutResId) {

    init {
        addChildClickViewIds(R.id.note_name)
    }

    override fun convert(holder: VH, item: PlanNoteBookData) {
        // Position 0 is always drawn as the add entry, with no count and the theme colour,
        // whatever item it holds, so callers must put that entry first.
        val isAdd = holder.layoutPosition == 0
        holder.setText(R.id.note_name, item.name)
        holder.setText(R.id.note_size, if (isAdd) "" else item.noteList.size.toString())
        holder.getView<View>(R.id.img).setBackgroundColor(
            if (isAdd) Color.parseColor(viewData.themeColor) else Color.LTGRAY
        )
    }
}
