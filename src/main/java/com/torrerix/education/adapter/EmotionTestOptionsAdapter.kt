/*
 * Binds emotion-test options as themed buttons. The option with state 1 shows white text on the
 * theme colour, and every other option shows dark grey on white.
 */
package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.R
import com.torrerix.education.data.OptionData

/**
 * 情绪测试题的选项，state 为 1 的选项是已选中的
 */
class EmotionTestOptionsAdapter(val viewData: BaseJsonViewData) :
    BaseQuickAdapter<OptionData, BaseViewHolder>(R.layout.education_item_emotion_test_option) {

    override fun convert(holder: BaseViewHolder, item: OptionData) {
        // Parsed on each bind, and throws if viewData's colour string is unreadable.
        val themeColor = Color.parseColor(viewData.themeColor)
        val selected = item.state == 1
        holder.setText(R.id.tvOption, item.text)
        holder.setTextColor(R.id.tvOption, if (selected) Color.WHITE else Color.DKGRAY)
        holder.getView<View>(R.id.tvOption).setBackgroundColor(if (selected) themeColor else Color.WHITE)
    }
}
