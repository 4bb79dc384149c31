/*
 * Binds each Music row's name and cover image, and marks a row selected only when its url equals
 * the playing url; a null playing url leaves every row unselected.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.data.Music

/**
 * 一页里的音频列表，正在播放的一行处于选中状态
 */
class ZhiZhiMusicItemAdapter : BaseQuickAdapter<Music, BaseViewHolder>(R.layout.education_item_zhizhi_music_song) {
    private var playingUrl: String? = null

    /**
     * Only stores the url; rows that are already bound keep their selected state until they are
     * bound again, for example after a notify call.
     */
    fun setPlayingUrl(url: String?) {
        playingUrl = url
    }

    fun getMusicList(): List<Music> {
        return data
    }

    override fun convert(holder: BaseViewHolder, item: Music) {
        holder.setText(R.id.tv_name, item.name)
        Glide.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.iv_cover))
        holder.itemView.isSelected = playingUrl != null && item.url == playingUrl
    }
}
