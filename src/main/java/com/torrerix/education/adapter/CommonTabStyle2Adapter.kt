/*
 * Draws a row of tabs from each item's toString. The tab whose position equals selectedIndex gets
 * theme-coloured text and a visible indicator; the others get grey text and a hidden one.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R

/**
 * 通用标签栏：选中的标签显示主题色文字和下划线
 */
class CommonTabStyle2Adapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.education_item_common_tab_style2) {

    private var themeColor = Color.BLACK
    /**
     * Starts at 0, so the first tab is selected until told otherwise.
     */
    private var selectedIndex = 0

    override fun convert(holder: BaseViewHolder, item: Any?) {
        val selected = holder.layoutPosition == selectedIndex
        holder.setText(R.id.tvTab, item?.toString() ?: "")
        holder.setTextColor(R.id.tvTab, if (selected) themeColor else Color.GRAY)
        val indicator = holder.getView<View>(R.id.vIndicator)
        indicator.setBackgroundColor(themeColor)
        indicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Does not redraw, so call it before the list is set or before selectPosition for rows to pick
     * up the colour.
     */
    fun setThemeColor(color: String) {
        themeColor = Color.parseColor(color)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectPosition(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()
    }

    fun getSelectPosition(): Int {
        return selectedIndex
    }

    /**
     * Unlike selectPosition this only records the index, so rows already on screen keep their old
     * look until rebound.
     */
    fun setSelectPosition(position: Int) {
        selectedIndex = position
    }
}
