/*
 * Shows one text at a time (its name, first two words, first two idioms and story) and steps
 * through the stored list with the next button, marking each shown text as learned. The mode extra
 * picks the start: mode 1 finds the first unlearned text, and any other mode takes the position
 * from the intent. Once every text is learned, a stored flag decides whether a one-time
 * GoldGeniusDialog appears or the list wraps to the start. The list and current index are saved in
 * onPause.
 */
package com.torrerix.education.activity

import android.graphics.Color
import com.google.gson.Gson
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.data.GoldGeniusTextData
import com.torrerix.education.databinding.EducationActivityGoldGeniusTextBinding
import com.torrerix.education.dialog.GoldGeniusDialog
import com.torrerix.education.viewmodel.GoldGeniusTextViewModel
import com.torrerix.component.util.GlideUtils
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class GoldGeniusTextActivity : BaseActivity<EducationActivityGoldGeniusTextBinding>() {
    private var mode = 1
    private lateinit var data: BaseJsonViewData
    private var texts = mutableListOf<GoldGeniusTextData>()

    /**
     * Must be a valid index into texts whenever showCurrentText runs; the next handler increments
     * it first and then brings it back into range.
     */
    private var currentIndex = 0

    override fun onPause() {
        super.onPause()
        MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), currentIndex)
        GoldGeniusTextViewModel().saveTexts(this, Gson().toJson(texts))
    }


    override fun createBinding(): EducationActivityGoldGeniusTextBinding {
        return EducationActivityGoldGeniusTextBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        data = intent.getSerializableExtra(StringDecryptor.decrypt("")) as BaseJsonViewData
        binding.back.setOnClickListener {
            finish()
        }
        // Called after data is assigned, because it reads data.themeColor.
        initData()


        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.back)

        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.img1)

        mode = intent.getIntExtra(StringDecryptor.decrypt(""), 1)

        texts = GoldGeniusTextViewModel().loadTexts(this)

        // Mode 1 starts at the first text not learned yet; otherwise the index comes from the intent
        if (mode == 1) {
            // -1 means no match yet; return@forEachIndexed only skips one element, so the guard
            // keeps the first match. For learned flags [true, false, false] the index ends at 1.
            currentIndex = -1
            texts.forEachIndexed { index, goldGeniusTextData ->
                if (currentIndex != -1) {
                    return@forEachIndexed
                }
                if (!goldGeniusTextData.isLearned) {
                    currentIndex = index
                }
            }
            // Every text is learned, so start again at the first.
            if (currentIndex == -1) {
                currentIndex = 0
            }
        } else {
            currentIndex = intent.getIntExtra(StringDecryptor.decrypt(""), 0)
        }
        showCurrentText()

        GlideUtils.loadBackground(data.bgImgUrl, binding.root)

        binding.finish.setOnClickListener {
            finish()
        }

        binding.next.setOnClickListener {
            // Example with three texts all learned and currentIndex 2: it becomes 3, allLearned
            // holds, and either the dialog appears or the index wraps to 0.
            currentIndex++
            var hasGold = MmkvHelper.getMmkv(this).getBoolean(StringDecryptor.decrypt(""), false)
            var allLearned = true
            texts.forEach {
                if (!it.isLearned) {
                    allLearned = false
                    return@forEach
                }
            }
            if (allLearned) {
                // The genius dialog is shown only the first time every text is learned
                if (!hasGold) {
                    // The flag is stored before the dialog is shown, so the dialog appears only
                    // once. Its next callback does nothing, so currentIndex can stay at texts.size
                    // until a later press wraps it to 0.
                    MmkvHelper.getMmkv(this).putBoolean(StringDecryptor.decrypt(""), true)

                    GoldGeniusDialog(this, 1, data, object : GoldGeniusDialog.GoldGeniusListener {
                        override fun finish() {
                            this@GoldGeniusTextActivity.finish()
                        }

                        override fun next() {
                        }

                    }).show()
                } else {
                    if (currentIndex >= texts.size) {
                        currentIndex = 0
                    }
                    showCurrentText()
                }
            } else {
                // Some text is still unlearned here, so the loop always finds one and the index is
                // back in range; for flags [false, true, true] and index 3 it becomes 0.
                if (currentIndex == texts.size) {
                    // Past the end: jump back to the first text not learned yet
                    for (index in texts.indices) {
                        if (!texts[index].isLearned) {
                            currentIndex = index
                            break
                        }
                    }
                    showCurrentText()
                } else {
                    showCurrentText()
                }
            }
        }
    }

    private fun showCurrentText() {
        texts[currentIndex].isLearned = true
        binding.zi.text = texts[currentIndex].name
        // Each text needs at least two words and two idioms, or the indexing throws.
        binding.words.setText(
            "${texts[currentIndex].words[0]} ${texts[currentIndex].words[1]}\n" +
                    "${texts[currentIndex].idioms[0]} ${texts[currentIndex].idioms[1]}"
        )
        binding.story.text = texts[currentIndex].story
    }

    private fun initData() {

        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.back)

        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.img1)

        binding.words.setTextColor(Color.parseColor(data.themeColor))

        binding.next.setBackgroundColor(Color.parseColor(data.themeColor))


    }
}
