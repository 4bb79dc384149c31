/*
 * Shows a tip about a note with a confirm button tinted by the theme color. Confirming dismisses
 * the dialog and then runs the supplied action, while the close icon dismisses without running it.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationDialogNoteBookTipBinding
import unnamed.StringDecryptor

class NoteBookTipDialog(
    val dialogContext: Context,
    val viewData: PlanningNoteViewData,
    val noteName: String,
    val action: () -> Unit,
    ) : BaseDialog<EducationDialogNoteBookTipBinding>(dialogContext) {

    override fun inflateBinding(): EducationDialogNoteBookTipBinding {
        return EducationDialogNoteBookTipBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        binding.tvConfirm.setBackgroundColor(Color.parseColor(viewData.themeColor))
        // The tip text is the note name placed between two decrypted fragments.
        binding.tvTip.text = StringDecryptor.decrypt("") +
                "${noteName}${StringDecryptor.decrypt("")}"
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            dismiss()
            action()
        }
    }

}
