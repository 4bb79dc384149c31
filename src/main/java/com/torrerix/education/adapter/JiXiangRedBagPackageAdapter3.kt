/*
 * Loads each non-null image address of one category into a cell's ImageView with Glide.
 */
package com.torrerix.education.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R

import com.bumptech.glide.Glide

/**
 * 一个分类下的红包封面
 */
class JiXiangRedBagPackageAdapter3 :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.education_item_jixiang_red_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // Uses the same item layout as the nullable-list adapter, so both show images alike.
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.ivImage))
    }
}
