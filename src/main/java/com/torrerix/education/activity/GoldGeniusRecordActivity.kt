/*
 * Lists the stored texts in a four-column grid and opens GoldGeniusTextActivity for the tapped
 * one. The list is loaded through GoldGeniusTextViewModel in onResume and written back as JSON in
 * onPause, so learned flags changed here or on the text screen carry over between the two screens.
 * The incoming BaseJsonViewData supplies the background and is passed on to the text screen.
 */
package com.torrerix.education.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.adapter.GoldGeniusTextAdapter
import com.torrerix.education.data.GoldGeniusTextData
import com.torrerix.education.databinding.EducationActivityGoldGeniusRecordBinding
import com.torrerix.education.viewmodel.GoldGeniusTextViewModel
import com.torrerix.component.util.GlideUtils
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class GoldGeniusRecordActivity : BaseActivity<EducationActivityGoldGeniusRecordBinding>() {
    private val adapter = GoldGeniusTextAdapter()
    /**
     * Replaced on every onResume and handed to the adapter; the click handler indexes it by
     * adapter position, so both must hold the same order.
     */
    private var texts = mutableListOf<GoldGeniusTextData>()

    override fun createBinding(): EducationActivityGoldGeniusRecordBinding {
        return EducationActivityGoldGeniusRecordBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // The launching intent must carry a BaseJsonViewData extra; the cast throws if it is
        // missing.
        val data = intent.getSerializableExtra(StringDecryptor.decrypt("")) as BaseJsonViewData
        binding.back.setOnClickListener {
            finish()
        }

        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.back)

        binding.recycler.layoutManager = GridLayoutManager(this, 4)
        // Opening a text from the record marks it as learned and shows it in detail mode
        adapter.setOnItemClickListener { _, _, position ->
            texts[position].isLearned = true
            startActivity(Intent(this, GoldGeniusTextActivity::class.java).apply {
                // Mode 2 makes the text screen open at the passed position rather than at the
                // first unlearned text.
                putExtra(StringDecryptor.decrypt(""), 2)
                putExtra(StringDecryptor.decrypt(""), data)
                putExtra(StringDecryptor.decrypt(""), position)
            })
        }
        binding.recycler.adapter = adapter

        GlideUtils.loadBackground(data.bgImgUrl, binding.root)

    }

    override fun onResume() {
        super.onResume()
        texts = GoldGeniusTextViewModel().loadTexts(this)
        adapter.setList(texts)
    }

    override fun onPause() {
        super.onPause()
        GoldGeniusTextViewModel().saveTexts(this, Gson().toJson(texts))
    }
}
