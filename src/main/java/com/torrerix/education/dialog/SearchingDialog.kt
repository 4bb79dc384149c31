/*
 * Dialog showing a title and button label given by the caller; the button dismisses it and then
 * calls Callback.onCancel.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogSearchingBinding

/**
 * Shows the state of a photo search; its button cancels the search.
 */
class SearchingDialog(
    val dialogContext: Context,
    val title: String,
    val btnContent: String,
    val callback: Callback
) : BaseDialog<EducationDialogSearchingBinding>(dialogContext) {

    interface Callback {
        fun onCancel()
    }

    override fun inflateBinding(): EducationDialogSearchingBinding {
        return EducationDialogSearchingBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        binding.tvTitle.text = title
        binding.tvButton.text = btnContent
        // In this class onCancel is called only from this button's listener.
        binding.tvButton.setOnClickListener {
            // dismiss runs first, so the dialog is already closing when the cancellation is
            // reported.
            dismiss()
            callback.onCancel()
        }
    }
}
