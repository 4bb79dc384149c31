/*
 * End page for a day's idioms: the theme color, background and icon come from the
 * DailyNewIdiomViewData extra, and the two buttons either reopen the idiom page or open the review
 * page, passing the same view data on.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.graphics.Color
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.DailyNewIdiomViewData
import com.torrerix.education.databinding.EducationActivityDailyNewIdiomEndBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * Shown when the day's idioms are done: go on with the next group or review them.
 */
class DailyNewIdiomEndActivity : BaseActivity<EducationActivityDailyNewIdiomEndBinding>() {

    /**
     * Kept as a field because the click listeners pass it on after onViewInflate has returned.
     */
    private lateinit var viewData: DailyNewIdiomViewData

    override fun createBinding(): EducationActivityDailyNewIdiomEndBinding {
        return EducationActivityDailyNewIdiomEndBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as DailyNewIdiomViewData
        val color = Color.parseColor(viewData.themeColor)
        GlideUtils.loadBackground(viewData.bgImgUrl, binding.root)
        Glide.with(this).load(viewData.iconImgUrl).into(binding.iconImage)
        binding.nextButton.setBackgroundColor(color)
        binding.controlButton.setTextColor(color)
        binding.backButton.setOnClickListener { finish() }
        // Flag 1 makes the idiom page move on to the next group
        binding.nextButton.setOnClickListener {
            val intent = Intent(this, DailyNewIdiomActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), viewData)
            intent.putExtra(StringDecryptor.decrypt(""), 1)
            startActivity(intent)
            // This page closes, so going back from the next group does not return here.
            finish()
        }
        binding.controlButton.setOnClickListener {
            val intent = Intent(this, ControlIdiomActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), viewData)
            // Unlike the next button, this one leaves the page open underneath the review page.
            startActivity(intent)
        }
    }
}
