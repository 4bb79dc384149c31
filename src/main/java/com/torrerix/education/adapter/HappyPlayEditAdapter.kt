/*
 * Shows each team as an editable row with its name, score, big count, colour swatch and two Glide
 * images. Child clicks on the row's controls are registered in init and reach whatever child-click
 * listener the caller sets on the adapter. Each convert call rewrites every field, so a recycled
 * row keeps nothing from the team it showed before.
 */
package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.databinding.EducationItemHappyPlayEditBinding
import com.torrerix.education.view.HappyPlayScoreView

import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class HappyPlayEditAdapter:BaseQuickAdapter<HappyPlayScoreView.teamData, HappyPlayEditAdapter.ViewHolder>(R.layout.education_item_happy_play_edit) {

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemHappyPlayEditBinding = EducationItemHappyPlayEditBinding.bind(view)
    }

    init {
        // Only views with these ids raise the adapter's child-click events, so any new button in
        // the row layout must be added here too.
        addChildClickViewIds(R.id.change, R.id.delete, R.id.score_min, R.id.score_plus, R.id.big_min, R.id.big_plus, R.id.color)
    }

    override fun convert(holder: ViewHolder, item: HappyPlayScoreView.teamData) {
        holder.binding.nameText.setText(item.name)
        // Numbers are turned into strings first, because setText with an Int would be read as a
        // string resource id.
        holder.binding.scoreText.setText(item.score.toString())
        holder.binding.bigText.setText(item.big.toString())
        // item.color must be a string Color.parseColor accepts, such as "#RRGGBB", or parsing
        // throws IllegalArgumentException.
        holder.binding.colorView.setBackgroundColor(Color.parseColor(item.color))
        Glide.with(context).load(StringDecryptor.decrypt("")).into(holder.binding.iconImage)
        Glide.with(context).load(StringDecryptor.decrypt("")).into(holder.binding.badgeImage)
    }

}
