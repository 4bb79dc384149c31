/*
 * Idiom review page: onViewInflate styles it from the DailyNewIdiomViewData extra, and both idiom
 * lists are reloaded through the view model on every onResume, one idiom per line.
 */
package com.torrerix.education.activity

import android.graphics.Color
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.DailyNewIdiomViewData
import com.torrerix.education.databinding.EducationActivityControlIdiomBinding
import com.torrerix.education.viewmodel.DailyNewIdiomViewModel
import unnamed.StringDecryptor

/**
 * Lists the idioms marked unfamiliar and the idioms already mastered.
 */
class ControlIdiomActivity : BaseActivity<EducationActivityControlIdiomBinding>() {

    private val viewModel = DailyNewIdiomViewModel()

    override fun createBinding(): EducationActivityControlIdiomBinding {
        return EducationActivityControlIdiomBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // This extra is required; if it is missing or of another type, the cast throws.
        val viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as DailyNewIdiomViewData
        GlideUtils.loadBackground(viewData.bgImgUrl, binding.root)
        binding.divider.setBackgroundColor(Color.parseColor(viewData.themeColor))
        binding.backButton.setOnClickListener { finish() }
    }

    /**
     * Reloading in onResume rather than once means changes made on a page opened from here show up
     * on return.
     */
    override fun onResume() {
        super.onResume()
        binding.unfamiliarText.text = viewModel.loadUnfamiliarIdioms(this).joinToString("\n") { it.idiom }
        binding.masteredText.text = viewModel.loadMasteredIdioms(this).joinToString("\n") { it.idiom }
    }
}
