/*
 * Shows pages of music groups in a ViewPager2, plays a tapped track with ExoPlayer, and reflects
 * playback in a bottom play bar and in the rows of the current list. setDataJson must run before
 * attachView, because the theme colour, the pager and the button images all read the lateinit
 * viewData. Loaded data goes through onDataLoaded, which builds the pager and restores the last
 * played track. Row taps reach playMusic and the play button reaches togglePlayback; both share
 * currentMusic, itemAdapter and pendingPlay with the player listener, which redraws the UI through
 * applyPlayingState.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.data.Music
import com.torrerix.education.data.ZhiZhiMusicData
import com.torrerix.education.data.ZhiZhiMusicViewData
import com.torrerix.education.databinding.EducationItemZhizhiMusicBinding
import com.torrerix.education.databinding.EducationViewZhizhiMusicBinding
import com.torrerix.education.viewmodel.JsonEducationViewModel

import kotlinx.coroutines.launch

class ZhiZhiMusicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : JsonBaseView(context, attrs) {
    private val binding: EducationViewZhizhiMusicBinding =
        EducationViewZhizhiMusicBinding.inflate(LayoutInflater.from(context))

    /**
     * Holds one ZhiZhiMusicData per pager page and is replaced whole by onDataLoaded.
     */
    private var dataList: List<ZhiZhiMusicData> = mutableListOf()
    private lateinit var pagerAdapter: ZhiZhiMusicViewPagerAdapter
    private lateinit var viewData: ZhiZhiMusicViewData
    /**
     * Stays null until the first play request, and becomes null again after onDestroy;
     * createPlayer builds it on demand.
     */
    private var player: ExoPlayer? = null
    /**
     * Tracks are matched by url everywhere, so this copy serves as the selection key.
     */
    private var currentMusic: Music? = null
    /**
     * Set whenever a url is loaded, so the next STATE_READY switches the UI to playing once and
     * then clears it.
     */
    private var pendingPlay = false
    /**
     * Adapter of the page that holds currentMusic; its rows are highlighted and redrawn.
     */
    private var itemAdapter: ZhiZhiMusicItemAdapter? = null

    init {
        addView(binding.root)
    }

    /**
     * Scales each RGB channel by 1 + factor, clamps it to 0..255 and keeps alpha; with factor 0.2,
     * a channel of 200 becomes 240, 230 is clamped to 255, and 0 stays 0.
     */
    private fun brightenColor(color: Int, factor: Float): Int {
        val alpha = Color.alpha(color)
        val r =
            (Color.red(color) * (1 + factor)).coerceIn(0f, 255f).toInt()
        val g =
            (Color.green(color) * (1 + factor)).coerceIn(0f, 255f).toInt()
        val b =
            (Color.blue(color) * (1 + factor)).coerceIn(0f, 255f).toInt()

        return Color.argb(alpha, r, g, b)
    }

    private fun setupPager() {
        // The callback receives the tapped track together with the adapter and position of its
        // page.
        pagerAdapter = ZhiZhiMusicViewPagerAdapter(viewData) { music, adapter, position ->
            playMusic(music, adapter, position)
        }
        pagerAdapter.setList(dataList)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    }

    private fun dpToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel; 20 dp at density 2.0 gives
        // 40.5, which becomes 40.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    // 当前页面或其列表适配器尚未就绪时，稍后重试
    private fun withCurrentItemAdapter(callback: (adapter: ZhiZhiMusicItemAdapter) -> Unit) {
        // Finds the current page's root view by its "page_<index>" tag and reads the RecyclerView
        // inside it.
        val rv = binding.viewPager.findViewWithTag<View?>("page_${binding.viewPager.currentItem}")?.let {
            EducationItemZhizhiMusicBinding.bind(it).recyclerView
        }
        val adapter = rv?.adapter as? ZhiZhiMusicItemAdapter
        if (adapter != null) {
            callback(adapter)
            return
        }
        // Polls every 100 ms with no retry limit, so the callback runs only once an adapter is
        // attached.
        binding.root.postDelayed({
            withCurrentItemAdapter(callback)
        }, 100)
    }

    private fun togglePlayback() {
        // Does nothing until a track has been tapped or restored.
        val music = currentMusic ?: return

        // After a restore the adapter may still be unresolved, so it is looked up first and the
        // method runs again.
        if (itemAdapter == null) {
            withCurrentItemAdapter {
                itemAdapter = it
                togglePlayback()
            }
            return
        }

        if (player == null) {
            createPlayer()
        }

        // 1. 如果已经播放结束 (ENDED)，则重新播放
        if (player?.playbackState == Player.STATE_ENDED) {
            player?.seekTo(0)
            player?.setMediaItem(MediaItem.fromUri(music.url))
            player?.prepare()
            player?.playWhenReady = true
            pendingPlay = true
            // 2. 如果是空闲状态 (IDLE)，则加载并准备播放
        } else if (player?.playbackState == Player.STATE_IDLE) {
            player?.setMediaItem(MediaItem.fromUri(music.url))
            player?.prepare()
            player?.playWhenReady = true
            pendingPlay = true
            // 3. 其他状态，切换播放/暂停
        } else {
            // Flips the state: a playing track pauses, and a paused or buffering one is asked to
            // play.
            player?.playWhenReady = player?.isPlaying != true
        }
    }

    private fun playMusic(
        music: Music,
        adapter: ZhiZhiMusicItemAdapter,
        position: Int,
    ) {
        // A blank url shows a toast and leaves the player and the selection unchanged.
        if (music.url.isBlank()) {
            Toast.makeText(context, "该音频暂不可用", Toast.LENGTH_SHORT).show()
            return
        }
        if (player == null) {
            createPlayer()
        }

        // With no current track, every non-blank url counts as new.
        val isNewSong = music.url != currentMusic?.url

        if (!isNewSong) {
            // 点击当前音频时
            if (player?.playbackState == Player.STATE_ENDED) {
                player?.seekTo(0) // 重置进度
                player?.setPlayWhenReady(true) // 重新开始播放
            } else if (player?.playbackState == Player.STATE_IDLE) {
                // A new player (after a restore or a release) has nothing loaded yet: the play button's step loads it
                togglePlayback()
            } else {
                player?.setPlayWhenReady(!(player?.isPlaying ?: false)) // 点击时切换播放状态
            }
        } else {
            // 播放新音频
            clearPlayingItem()
            currentMusic = music.copy()
            itemAdapter = adapter
            pendingPlay = true
            player?.setMediaItem(MediaItem.fromUri(music.url))
            player?.prepare()
            player?.setPlayWhenReady(true)
            // This saved track is what restoreLastPlayHistory looks up on the next load.
            PlayHistoryStore.saveLastPlayed(context, music)

        }

        showMusicInfo()
    }


    private fun setupListeners() {
        // The bar stays invisible until showMusicInfo has a track to show.
        binding.playBar.visibility = INVISIBLE
        applyThemeColor()
        binding.ivPlay.setOnClickListener {
            togglePlayback()
        }
    }

    private fun loadData() {
        val viewModel = JsonEducationViewModel()
        // The observer watches this view model's LiveData, which is also the one passed to
        // loadList below, so the loaded page of up to 1000 entries reaches onDataLoaded.
        viewModel.getListLiveData<ZhiZhiMusicData>().observe(this) { list ->
            onDataLoaded(list)
        }
        lifecycleScope.launch {
            JsonEducationViewModel().loadList(
                "zhiZhiMusicData", 1, 1000,
                ZhiZhiMusicData::class.java, viewModel.getListLiveData<ZhiZhiMusicData>()
            )
        }
    }

    private fun onDataLoaded(list: List<ZhiZhiMusicData>?) {
        // A null or empty result is ignored, so an earlier pager stays in place.
        if (list == null || list.isEmpty()) return
        dataList = list
        setupPager()
        restoreLastPlayHistory()
    }

    private fun createPlayer() {
        player = ExoPlayer.Builder(context).build()
        // The listener is the only path from player events back to the row highlight and the
        // button image.
        player?.addListener(object : Player.Listener {

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                applyPlayingState(isPlaying)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)

                // 当音频播放结束，重置播放状态并更新 UI
                when {
                    playbackState == Player.STATE_ENDED -> {
                        applyPlayingState(false)
                    }

                    // onIsPlayingChanged also fires here; this branch additionally handles a load
                    // that reaches READY while pendingPlay is set.
                    playbackState == Player.STATE_READY && pendingPlay -> {
                        pendingPlay = false
                        applyPlayingState(true)
                    }
                }
            }

        })
    }

    private fun clearPlayingItem() {
        val adapter = itemAdapter ?: return
        val music = currentMusic ?: return
        val list = adapter.getMusicList()
        val index = list.indexOfFirst { it.url == music.url }
        // The highlight is cleared only when the old track is in the adapter's list.
        if (index != -1) {
            adapter.setPlayingUrl(null)
            adapter.notifyItemChanged(index)
        }
    }

    private fun restoreLastPlayHistory() {
        val lastPlayed = PlayHistoryStore.getLastPlayed(context) ?: return
        if (dataList.isEmpty()) return

        var targetIndex = -1
        var targetMusic: Music? = null

        // The loop does not stop at the first match, so if a url appears on several pages the last
        // page wins.
        dataList.forEachIndexed { index, zhiZhiMusicData ->
            zhiZhiMusicData.items.find { it.url == lastPlayed.url }?.let {
                targetIndex = index
                targetMusic = it.copy()
            }
        }

        // 只有当既找到了页面索引，也找到了音乐数据时才进行恢复
        if (targetIndex != -1 && targetMusic != null) {
            // Jumps without animation and then waits for that page's adapter. The restored track
            // is not loaded into the player; the first play press creates a player in IDLE, and
            // togglePlayback loads the url.
            binding.viewPager.setCurrentItem(targetIndex, false)
            withCurrentItemAdapter {
                currentMusic = targetMusic

                itemAdapter = it
                showMusicInfo()
                // Shows the non-playing button image, because nothing is playing yet.
                loadCoverImage(false)
            }
        }
    }

    private fun applyThemeColor() {
        // 1. 获取基准色 (如果解析失败使用默认红色)
        val baseColor = try {
            Color.parseColor(viewData.themeColor)
        } catch (e: Exception) {
            Color.parseColor("#FF5A5F")
        }
        // 2. 创建渐变色 (在原色基础上提高亮度)
        val brighterColor = brightenColor(baseColor, 0.2f)
        // 3. 动态创建渐变 Drawable
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, // 方向：左到右
            intArrayOf(baseColor, brighterColor) // 颜色数组
        )
        gradient.cornerRadius = dpToPx(20f).toFloat() // 圆角
        binding.playBar.background = gradient
    }

    private fun applyPlayingState(playing: Boolean) {
        val music = currentMusic ?: return
        val adapter = itemAdapter
        // Setting a null url clears the highlight; only the row whose url matches is then redrawn.
        adapter?.setPlayingUrl(if (playing) music.url else null)

        adapter?.let {
            val list = it.getMusicList()
            val pos = list.indexOfFirst { it.url == music.url }
            if (pos != -1) {
                it.notifyItemChanged(pos)
            }
        }

        loadCoverImage(playing)
    }

    private fun loadCoverImage(playing: Boolean) {
        Glide.with(binding.ivPlay.context)
            .load(if (playing) viewData.pauseImgUrl else viewData.starImgUrl)
            .override(binding.ivPlay.width, binding.ivPlay.height)
            .into(binding.ivPlay)
    }

    private fun showMusicInfo() {
        val music = currentMusic ?: return
        binding.playBar.visibility = VISIBLE
        Glide.with(binding.ivCover.context).load(music.imgUrl).into(binding.ivCover)
        binding.tvMusicName.text = music.name
    }

    override fun onDestroy() {
        // Setting the field to null makes the next play request build a fresh player in IDLE,
        // which the IDLE branches then load.
        player?.release()
        player = null
    }

    override fun onStop() {}
    override fun onStart() {}
    override fun setDataListJson(dataListJson: String) {}
    override fun setViewJson(viewJson: String) {}
    override fun setDataJson(dataJson: String) {
        // Must run before attachView, since the pager and the theme colour read viewData.
        viewData = Gson().fromJson(dataJson, ZhiZhiMusicViewData::class.java)
    }

    override fun attachView() {
        // loadData only starts the asynchronous load, so setupListeners still runs before any data
        // or restore arrives.
        loadData()
        setupListeners()
    }
}
