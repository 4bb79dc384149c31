/*
 * Binds idiom entries to rows that show the idiom, its meaning and up to three usage tags. The
 * tags take their background from the theme colour in the IdiomAccViewData passed to the
 * constructor. Whether a tag shows is decided per bind from the item's useType list, so recycled
 * rows are reset each time.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.view.RoundTextView
import com.torrerix.education.R
import com.torrerix.education.data.IdiomAccData
import com.torrerix.education.data.IdiomAccViewData

import unnamed.StringDecryptor

class IdiomAccAdapter(private val viewData: IdiomAccViewData) : BaseQuickAdapter<IdiomAccData, BaseViewHolder>(R.layout.education_item_idiom_acc) {

    private val selectedTypes = mutableSetOf<String>()
    @SuppressLint("")
    override fun convert(holder: BaseViewHolder, item: IdiomAccData) {
        // The list order fixes the mapping from useType index to view: 0 is tvLike, 1 is tvUse and
        // 2 is tvRaw, so useType may hold at most three entries.
        val tagViews =
            mutableListOf<RoundTextView>(
                holder.getView(R.id.tvLike),
                holder.getView(R.id.tvUse),
                holder.getView(R.id.tvRaw)
            )
        // A tag is visible only when its useType entry is non-empty and equals the text already on
        // that tag view; for example, an entry that is empty or differs from the view's text hides
        // that tag with GONE.
        item.useType.forEachIndexed { index, type ->
            if (type.isNotEmpty()) {
                if (tagViews[index].text == type) {
                    tagViews[index].visibility = View.VISIBLE
                } else {
                    tagViews[index].visibility = View.GONE
                }
            } else {
                tagViews[index].visibility = View.GONE
            }
        }
        // The meaning line is the decrypted prefix followed by item.mean.
        holder.setText(R.id.idiomTv, item.idiom).setText(R.id.idiomMean, StringDecryptor.decrypt("") + item.mean)

        // All three tags share one background parsed from viewData.themeColor, which must be a
        // colour string Color.parseColor accepts.
        holder.setBackgroundColor(R.id.tvLike,Color.parseColor(viewData.themeColor))
            .setBackgroundColor(R.id.tvUse,Color.parseColor(viewData.themeColor))
            .setBackgroundColor(R.id.tvRaw,Color.parseColor(viewData.themeColor))
    }
}
