/*
 * Binds cover categories to cells showing the category title and the first image of its list.
 */
package com.torrerix.education.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.JiXiangRedBagPackageData

import com.bumptech.glide.Glide

/**
 * 红包封面分类：显示分类的第一张图和标题
 */
class JiXiangRedBagPackageAdapter1 :
    BaseQuickAdapter<JiXiangRedBagPackageData?, BaseViewHolder>(R.layout.education_item_jixiang_red_package) {

    override fun convert(holder: BaseViewHolder, item: JiXiangRedBagPackageData?) {
        holder.setText(R.id.tvTitle, item?.title ?: "")
        val image = holder.getView<ImageView>(R.id.ivImage)
        // A null item or an empty imgList hands Glide a null model, and the request follows the
        // adapter context's lifecycle.
        Glide.with(context).load(item?.imgList?.firstOrNull()).into(image)
    }
}
