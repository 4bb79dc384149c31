package com.torrerix.education.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R

import unnamed.ImageLoader

/**
 * 红包封面图片列表
 */
class JiXiangRedBagPackageAdapter2 :
    BaseQuickAdapter<String?, BaseViewHolder>(R.layout.education_item_jixiang_red_image) {

    override fun convert(holder: BaseViewHolder, item: String?) {
        ImageLoader.with(context).load(item).into(holder.getView<ImageView>(R.id.ivImage))
    }
}
