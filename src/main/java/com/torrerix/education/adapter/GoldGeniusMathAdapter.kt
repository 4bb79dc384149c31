/*
 * Paints number cells from each item's state and clickable flag, using the theme colour from
 * viewData.
 */
package com.torrerix.education.adapter

import android.graphics.Color

import androidx.core.graphics.ColorUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.view.RoundTextView
import com.torrerix.education.R
import com.torrerix.education.activity.GoldGeniusMathActivity

/**
 * 数感练习的数字格子：state 0 已选，1 普通，2 提示；不可点的格子变淡
 */
class GoldGeniusMathAdapter(val viewData: BaseJsonViewData) :
    BaseQuickAdapter<GoldGeniusMathActivity.Item, BaseViewHolder>(R.layout.education_item_gold_genius_math) {

    override fun convert(holder: BaseViewHolder, item: GoldGeniusMathActivity.Item) {
        val themeColor = Color.parseColor(viewData.themeColor)
        val number = holder.getView<RoundTextView>(R.id.number)
        number.text = item.number.toString()
        // State 0 gives a solid theme cell, state 2 a faded one, and state 1 or any other value a
        // white cell with themed text.
        when (item.state) {
            0 -> {
                number.setBackgroundColor(themeColor)
                number.setTextColor(Color.WHITE)
            }
            2 -> {
                // Alpha 96 of 255 leaves the theme colour about 38 percent opaque.
                number.setBackgroundColor(ColorUtils.setAlphaComponent(themeColor, 96))
                number.setTextColor(Color.WHITE)
            }
            else -> {
                number.setBackgroundColor(Color.WHITE)
                number.setTextColor(themeColor)
            }
        }
        // This alpha fades the whole view, so an unclickable cell dims on top of whichever state
        // colours were set.
        number.alpha = if (item.clickable) 1f else 0.3f
    }
}
