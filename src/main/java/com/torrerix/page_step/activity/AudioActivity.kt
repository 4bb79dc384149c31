package com.torrerix.page_step.activity

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.torrerix.component.activity.BaseActivity
import com.torrerix.page_step.data.AudioItem
import com.torrerix.page_step.data.AudioViewData
import com.torrerix.page_step.data.FloatingRedPacketData
import com.torrerix.page_step.databinding.CommonSdkStepActivityAudioBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 音频页：最多四条音频，点一条播放它，播放时它的提示闪烁；
 * 播完或点红包时，红包飞到页面中间并打开奖励弹窗
 */
class AudioActivity : BaseActivity<CommonSdkStepActivityAudioBinding>() {
    val TAG = "AudioActivity"

    var audioList: List<AudioItem> = emptyList()
    var currentIndex = 0
    var isTipsRunning = false
    var tipUrlOn = ""
    var tipUrlOff = ""
    var itemUrlOn = ""
    var itemUrlOff = ""
    var redPacketData = FloatingRedPacketData()

    /** 每条音频的名称和它的图标 */
    var tipViews: List<Pair<TextView, TextView>> = emptyList()
    private var tipImages: List<ImageView> = emptyList()

    private var tipsJob: Job? = null
    private var player: MediaPlayer? = null

    override fun createBinding(): CommonSdkStepActivityAudioBinding {
        return CommonSdkStepActivityAudioBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        val json = intent.getStringExtra(EXTRA_DATA) ?: ""
        val viewData = if (json.isNotBlank()) Gson().fromJson(json, AudioViewData::class.java) else AudioViewData()
        audioList = viewData.audioList
        tipUrlOn = viewData.tipUrlOn
        tipUrlOff = viewData.tipUrlOff
        itemUrlOn = viewData.itemUrlOn
        itemUrlOff = viewData.itemUrlOff
        redPacketData = FloatingRedPacketData(viewData.redPacketUrl, viewData.titleUrl, viewData.conUrl)

        tipViews = listOf(
            Pair(binding.i, binding.s),
            Pair(binding.j, binding.t),
            Pair(binding.k, binding.u),
            Pair(binding.l, binding.v),
        )
        tipImages = listOf(binding.o, binding.p, binding.q, binding.r)

        tipViews.forEachIndexed { index, pair ->
            val item = audioList.getOrNull(index)
            if (item == null) {
                pair.first.visibility = View.INVISIBLE
                pair.second.visibility = View.INVISIBLE
                tipImages[index].visibility = View.INVISIBLE
            } else {
                pair.first.text = item.resName
                pair.first.setOnClickListener { playAudio(index) }
            }
        }

        binding.g.setOnClickListener {
            showFly()
        }
    }

    private fun showFly() {
        binding.root.post(ShowFlyDialogRunnable(this, binding.g.height / 2f))
    }

    /**
     * 播放第 index 条音频，并让它的提示闪烁
     */
    private fun playAudio(index: Int) {
        stopTipsJob()
        currentIndex = index
        releasePlayer()
        val resId = resources.getIdentifier(audioList[index].resName, "raw", packageName)
        if (resId != 0) {
            player = MediaPlayer.create(this, resId)?.apply {
                setOnCompletionListener {
                    stopTipsJob()
                    showFly()
                }
                start()
            }
        }
        isTipsRunning = true
        tipsJob = lifecycleScope.launch {
            startTips(this@AudioActivity, tipImages[index], tipViews[index].second)
        }
    }

    private fun stopTipsJob() {
        if (!isTipsRunning) {
            return
        }
        isTipsRunning = false
        tipsJob?.cancel()
        tipsJob = null
        lifecycleScope.launch {
            stopTips(this@AudioActivity)
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    override fun onDestroy() {
        isTipsRunning = false
        releasePlayer()
        super.onDestroy()
    }

    companion object {
        /** 页面配置（AudioViewData 的 JSON） */
        const val EXTRA_DATA = "audio_view_data"
    }
}
