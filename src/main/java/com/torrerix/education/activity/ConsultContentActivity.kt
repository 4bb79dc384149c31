/*
 * Article page: two string extras from the intent are parsed with Gson, one into the article's
 * title and content and the other into the theme color painted on the top bar.
 */
package com.torrerix.education.activity

import android.graphics.Color
import com.google.gson.Gson
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.data.ConsultData
import com.torrerix.education.databinding.EducationActivityConsultContentBinding
import unnamed.StringDecryptor

/**
 * Shows one collected consult article.
 */
class ConsultContentActivity : BaseActivity<EducationActivityConsultContentBinding>() {

    override fun createBinding(): EducationActivityConsultContentBinding {
        return EducationActivityConsultContentBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        val consultData = Gson().fromJson(intent.getStringExtra(StringDecryptor.decrypt("")), ConsultData::class.java)
        val viewData = Gson().fromJson(intent.getStringExtra(StringDecryptor.decrypt("")), BaseJsonViewData::class.java)
        binding.btnBack.setOnClickListener { finish() }
        // Gson.fromJson returns null for a null string, so a missing extra only skips its block
        // instead of failing.
        viewData?.let {
            binding.themeBar.setBackgroundColor(Color.parseColor(it.themeColor))
        }
        consultData?.let {
            binding.tvTitle.text = it.title
            binding.tvContent.text = it.content
        }
    }
}
