/*
 * Read-only page for one error notebook entry: the entry comes from a required serializable extra
 * and the page style from an optional KnowledgeParkourViewData extra, and the image view is hidden
 * when the entry has no image path.
 */
package com.torrerix.education.activity

import android.graphics.Color
import android.view.View
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.ErrorNoteBooksData
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.databinding.EducationActivityErrorNoteBooksDetailBinding
import unnamed.DateHelper
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * Shows one stored error notebook entry.
 */
class ErrorNoteBooksDetailActivity : BaseActivity<EducationActivityErrorNoteBooksDetailBinding>() {

    override fun createBinding(): EducationActivityErrorNoteBooksDetailBinding {
        return EducationActivityErrorNoteBooksDetailBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // Nullable cast: without the style extra the page keeps its layout defaults, while the
        // entry extra read next must be present.
        val viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as KnowledgeParkourViewData?
        val noteBook = intent.getSerializableExtra(StringDecryptor.decrypt("")) as ErrorNoteBooksData
        binding.btnBack.setOnClickListener { finish() }
        viewData?.let {
            GlideUtils.loadBackground(it.bgImgUrl, binding.root)
            binding.tvTitle.setTextColor(Color.parseColor(it.themeColor))
        }
        binding.tvTitle.text = noteBook.title
        binding.tvDate.text = DateHelper.formatDate(noteBook.date)
        binding.tvContent.text = noteBook.content
        // Null, empty and whitespace-only paths all count as having no image.
        if (noteBook.imagePath.isNullOrBlank()) {
            binding.ivImage.visibility = View.GONE
        } else {
            Glide.with(this).load(noteBook.imagePath).into(binding.ivImage)
        }
    }
}
