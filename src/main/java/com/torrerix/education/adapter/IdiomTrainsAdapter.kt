/*
 * Binds candidate characters to text cells.
 */
package com.torrerix.education.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R

/**
 * 成语火车的候选字，点过的字被隐藏，刷新时重新显示
 */
class IdiomTrainsAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.education_item_idiom_trains) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // A recycled item view may have been hidden, so each bind shows it again.
        holder.itemView.visibility = View.VISIBLE
        holder.setText(R.id.idiom, item)
    }
}
