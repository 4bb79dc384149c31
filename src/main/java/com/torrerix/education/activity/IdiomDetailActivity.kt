/*
 * Shows the detail screen for one idiom, built from JSON strings passed as intent extras.
 * onViewInflate runs initView first. initView wires the back button, lets the three text fields
 * scroll, and fills the four character tiles and the texts from an IdiomStoreData parse. initData
 * then parses an extra into ACommonData and sets the root background. Either step does nothing
 * when its extra is missing or blank.
 */
package com.torrerix.education.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater

import com.google.gson.Gson
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.ACommonData
import com.torrerix.component.data.IdiomStoreData
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.databinding.EducationActivityIdiomDetailBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class IdiomDetailActivity : BaseActivity<EducationActivityIdiomDetailBinding>() {
    override fun createBinding(): EducationActivityIdiomDetailBinding {
        return EducationActivityIdiomDetailBinding.inflate(LayoutInflater.from(this))
    }

    override fun onViewInflate() {
        initView()
        initData()
    }

    private fun initData() {
        // A missing extra becomes an empty string, so the blank check below skips all background
        // setup.
        val data = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        if (data.isNotBlank()) {
            val viewData = Gson().fromJson(data, ACommonData::class.java)
            when {
                // The image URL takes priority. The gradient branch is tried only when bgImgUrl is
                // null or blank. When neither branch matches, the layout's own background stays.
                viewData.bgImgUrl.isNullOrBlank().not() -> {
                    GlideUtils.loadBackground(viewData.bgImgUrl ?: "", binding.root)
                }
                viewData.bgColorStart.isNullOrBlank().not() && viewData.bgColorEnd.isNullOrBlank().not() -> {
                    // This builds a horizontal two-stop gradient from bgColorStart on the left to
                    // bgColorEnd on the right, with each string parsed by Color.parseColor, for
                    // example "#FF8800".
                    val drawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            Color.parseColor(viewData.bgColorStart),
                            Color.parseColor(viewData.bgColorEnd)
                        ),
                    )
                    binding.root.background = drawable
                }
            }
        }
    }

    private fun initView() {
        binding.ivBack.setOnClickListener { view ->
            finish()
            // finish() only requests closing and does not return, so the click is still reported
            // to tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // ScrollingMovementMethod lets these TextViews scroll long explanation, origin and example
        // text within their fixed bounds.
        binding.tvExplain.movementMethod = ScrollingMovementMethod.getInstance()
        binding.tvFrom.movementMethod = ScrollingMovementMethod.getInstance()
        binding.tvExample.movementMethod = ScrollingMovementMethod.getInstance()
        val data = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        if (data.isNotBlank()) {
            val viewData = Gson().fromJson(data, IdiomStoreData::class.java)
            binding.apply {
                // The tiles take characters 0 to 3 of name in order, so the name is expected to
                // have at least four characters.
                layoutChar1.tvChar.text = viewData.name[0].toString()
                layoutChar2.tvChar.text = viewData.name[1].toString()
                layoutChar3.tvChar.text = viewData.name[2].toString()
                layoutChar4.tvChar.text = viewData.name[3].toString()

                // Each tile's background image is loaded with the application context rather than
                // the activity.
                Glide.with(applicationContext).load(StringDecryptor.decrypt("")).into(layoutChar1.ivCharBg)
                Glide.with(applicationContext).load(StringDecryptor.decrypt("")).into(layoutChar2.ivCharBg)
                Glide.with(applicationContext).load(StringDecryptor.decrypt("")).into(layoutChar3.ivCharBg)
                Glide.with(applicationContext).load(StringDecryptor.decrypt("")).into(layoutChar4.ivCharBg)

                tvExplain.text = viewData.explain
                tvExample.text = viewData.example
                tvFrom.text = viewData.from
            }
        }
    }
}
