/*
 * Shows each countData record as a row with its name, its date and three images loaded through
 * Glide. Only the view with id happy_play_img3 is registered for child clicks, so the caller's
 * child-click listener hears about that view alone.
 */
package com.torrerix.education.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.databinding.EducationItemHappyPlayRecordsBinding
import com.torrerix.education.view.HappyPlayScoreView

import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class HappyPlayRecordsAdapter:BaseQuickAdapter<HappyPlayScoreView.countData, HappyPlayRecordsAdapter.ViewHolder>(R.layout.education_item_happy_play_records) {

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemHappyPlayRecordsBinding = EducationItemHappyPlayRecordsBinding.bind(view)
    }

    init {
        addChildClickViewIds(R.id.happy_play_img3)
    }

    override fun convert(holder: ViewHolder, item: HappyPlayScoreView.countData) {
        holder.binding.let {
            // All three images are loaded again on every bind, before the text is set, so recycled
            // rows never keep another record's images.
            Glide.with(context).load(StringDecryptor.decrypt("")).into(it.iconImage)
            Glide.with(context).load(StringDecryptor.decrypt("")).into(it.decorImage)
            Glide.with(context).load(StringDecryptor.decrypt("")).into(it.backgroundImage)
            it.nameText.setText(item.name)
            it.dateText.setText(item.date)
        }
    }

}
