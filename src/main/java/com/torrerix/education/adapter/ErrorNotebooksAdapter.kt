/*
 * Binds error-notebook entries to rows of formatted date, title and content.
 */
package com.torrerix.education.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.ErrorNoteBooksData

import unnamed.CheckInTextHelper

/**
 * 用户自己记录的错题本列表
 */
class ErrorNotebooksAdapter :
    BaseQuickAdapter<ErrorNoteBooksData, BaseViewHolder>(R.layout.education_item_error_notebooks) {

    override fun convert(holder: BaseViewHolder, item: ErrorNoteBooksData) {
        // The stored date is a Long, so it goes through CheckInTextHelper.formatDate rather than
        // being shown raw.
        holder.setText(R.id.tvDate, CheckInTextHelper.formatDate(item.date))
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvContent, item.content)
    }
}
