/*
 * Shows the details of one planning note: two images, the note name, and Edit and Delete actions.
 * The name and both action labels are tinted with the view data's theme color. Callers react
 * through the Listener. Each action dismisses the dialog and then calls the matching listener
 * method, while the close icon only dismisses.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationDialogNoteBookDetailedBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class NoteBookDetailedDialog(
    val dialogContext: Context,
    val viewData: PlanningNoteViewData,
    val noteName: String,
    val listener: Listener,
    ) : BaseDialog<EducationDialogNoteBookDetailedBinding>(dialogContext) {

    interface Listener {
        fun onEdit()
        fun onDelete()
    }

    override fun inflateBinding(): EducationDialogNoteBookDetailedBinding {
        return EducationDialogNoteBookDetailedBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        // parseColor throws if themeColor is not a parseable color string, and then initView fails
        // before any click listener is attached.
        binding.tvNoteName.setTextColor(Color.parseColor(viewData.themeColor))
        binding.tvDelete.setTextColor(Color.parseColor(viewData.themeColor))
        binding.tvEdit.setTextColor(Color.parseColor(viewData.themeColor))

        // Glide is bound to the application context, so these loads are tied to the application's
        // lifecycle, not to the dialog's context.
        Glide.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivFirstImage)

        Glide.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivSecondImage)

        binding.tvNoteName.text = noteName
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        binding.tvDelete.setOnClickListener {
            dismiss()
            listener.onDelete()
        }
        binding.tvEdit.setOnClickListener {
            dismiss()
            listener.onEdit()
        }    }

}
