/*
 * Result page for an emotion test: it saves a record stamped with the current time through
 * EmotionTestViewModel, then shows the score from the intent in the theme color of the
 * BaseJsonViewData extra; both buttons close the page.
 */
package com.torrerix.education.activity

import android.graphics.Color
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.databinding.EducationActivityEmotionEndBinding
import com.torrerix.education.viewmodel.EmotionTestViewModel
import unnamed.StringDecryptor

/**
 * Shows the score of a finished emotion test and records its group for the day.
 */
class EmotionEndActivity : BaseActivity<EducationActivityEmotionEndBinding>() {

    override fun createBinding(): EducationActivityEmotionEndBinding {
        return EducationActivityEmotionEndBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // 记下今天测试所属的分组，供心情日历显示
        EmotionTestViewModel().saveEmotionRecord(this, System.currentTimeMillis(), intent.getIntExtra(StringDecryptor.decrypt(""), 0))
        val viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as BaseJsonViewData
        // A missing score extra defaults to 0 and is shown as "0".
        val score = intent.getIntExtra(StringDecryptor.decrypt(""), 0)
        val color = Color.parseColor(viewData.themeColor)
        binding.titleBar.setBackgroundColor(color)
        binding.scoreText.setTextColor(color)
        binding.scoreText.text = score.toString()
        binding.finishButton.setBackgroundColor(color)
        binding.backButton.setOnClickListener { finish() }
        binding.finishButton.setOnClickListener { finish() }
    }
}
