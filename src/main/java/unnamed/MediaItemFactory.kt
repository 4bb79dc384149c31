package unnamed

import com.google.android.exoplayer2.MediaItem

/**
 * 由音频地址创建播放器的媒体项
 */
object MediaItemFactory {
    fun create(url: String): MediaItem {
        return MediaItem.fromUri(url)
    }
}
