/*
 * Binds characters by name, drawing learned ones in dark grey and the rest in light grey.
 */
package com.torrerix.education.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.view.RoundTextView
import com.torrerix.education.R
import com.torrerix.education.data.GoldGeniusTextData

/**
 * 识字记录：已学过的字高亮
 */
class GoldGeniusTextAdapter :
    BaseQuickAdapter<GoldGeniusTextData, BaseViewHolder>(R.layout.education_item_gold_genius_text) {

    override fun convert(holder: BaseViewHolder, item: GoldGeniusTextData) {
        val name = holder.getView<RoundTextView>(R.id.tvName)
        name.text = item.name
        // isLearned is a var on the item, so a change shows only after that row is rebound.
        name.setTextColor(if (item.isLearned) Color.DKGRAY else Color.LTGRAY)
    }
}
