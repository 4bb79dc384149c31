/*
 * Binds saved articles to rows showing title and content.
 */
package com.torrerix.education.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.ConsultData

/**
 * 收藏的资讯列表
 */
class ConsultAdapter : BaseQuickAdapter<ConsultData, BaseViewHolder>(R.layout.education_item_consult) {

    override fun convert(holder: BaseViewHolder, item: ConsultData) {
        // A null title or content shows as an empty string rather than leaving a recycled row's
        // old text.
        holder.setText(R.id.tvTitle, item.title ?: "")
        holder.setText(R.id.tvContent, item.content ?: "")
    }
}
