/*
 * Form for a new error notebook entry: the save button, tinted from the KnowledgeParkourViewData
 * extra, builds an ErrorNoteBooksData from the two fields and the current time, hands it to
 * ErrorNoteBooksViewModel under its notebook key, then closes the page.
 */
package com.torrerix.education.activity

import android.graphics.Color
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.ErrorNoteBooksData
import com.torrerix.education.data.ErrorNoteBooksEnum
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.databinding.EducationActivityErrorNoteBooksAddBinding
import com.torrerix.education.viewmodel.ErrorNoteBooksViewModel
import unnamed.StringDecryptor

/**
 * Writes a new error notebook entry and stores it first in the list.
 */
class ErrorNoteBooksAddActivity : BaseActivity<EducationActivityErrorNoteBooksAddBinding>() {

    private val viewModel = ErrorNoteBooksViewModel()

    override fun createBinding(): EducationActivityErrorNoteBooksAddBinding {
        return EducationActivityErrorNoteBooksAddBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        val viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as KnowledgeParkourViewData
        GlideUtils.loadBackground(viewData.bgImgUrl, binding.root)
        binding.tvSave.setBackgroundColor(Color.parseColor(viewData.themeColor))
        binding.btnBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener {
            // The title is trimmed before the check, so a title of only spaces counts as empty and
            // the tap does nothing, leaving the page open.
            val title = binding.etTitle.text.toString().trim()
            if (title.isBlank()) {
                return@setOnClickListener
            }
            // Content is stored as typed, without trimming, and may be empty; date is the moment
            // of saving in epoch millis.
            val book = ErrorNoteBooksData(
                title = title,
                content = binding.etContent.text.toString(),
                date = System.currentTimeMillis(),
                recordWay = ErrorNoteBooksEnum.NATIVE_LOAD
            )
            viewModel.addNoteBook(this, viewModel.getNoteBooksKey(), book)
            finish()
        }
    }
}
