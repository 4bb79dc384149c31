/*
 * Displays a poem's title, author, content and analysis from the launching intent, over a
 * background image loaded from a URL passed with it; the back and close buttons both just finish
 * the activity.
 */
package com.torrerix.education.activity

import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.PoemsDataItem
import com.torrerix.education.databinding.EducationActivityPoemAnalysisBinding
import unnamed.StringDecryptor

class PoemAnalysisActivity : BaseActivity<EducationActivityPoemAnalysisBinding>() {

    private var poem: PoemsDataItem? = null
    private var imageUrl: String = ""

    override fun onViewInflate() {
        // A missing poem extra throws, so callers must always pass one.
        poem = intent.getSerializableExtra(StringDecryptor.decrypt("")) as PoemsDataItem?
            ?: throw NullPointerException(StringDecryptor.decrypt(""))
        // A missing URL becomes an empty string rather than null, so loadImage always receives a
        // String.
        imageUrl = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        initView()
    }

    private fun initView() {
        binding.apply {
            poem?.let {
                GlideUtils.loadImage(imageUrl, root)
                titleView.text = it.title
                authorView.text = it.author
                contentView.text = it.content
                analysisView.text = it.analysis
                backButton.setOnClickListener {
                    finish()
                }
                closeButton.setOnClickListener {
                    finish()
                }
            }
        }
    }

    override fun createBinding(): EducationActivityPoemAnalysisBinding {
        return EducationActivityPoemAnalysisBinding.inflate(layoutInflater)
    }
}
