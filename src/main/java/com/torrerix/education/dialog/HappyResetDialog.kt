/*
 * Offers close, ok, keep and clear buttons. Close only dismisses, and the other three forward to a
 * HappyResetListener.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogHappyResetBinding

class HappyResetDialog(val dialogContext: Context, val click: HappyResetListener) :
    BaseDialog<EducationDialogHappyResetBinding>(dialogContext) {
    interface HappyResetListener{
        fun onKeep()
        fun onRestart()
        fun onClear()
    }
    override fun inflateBinding(): EducationDialogHappyResetBinding {
        // Inflates with the Dialog's own context property rather than dialogContext.
        return EducationDialogHappyResetBinding.inflate(LayoutInflater.from(context))
    }

    override fun initView() {
        binding.tvClose.setOnClickListener {
            dismiss()
        }
        // Ok calls onKeep and keep calls onRestart, and each dismisses before its callback.
        binding.tvOk.setOnClickListener {
            dismiss()
            click.onKeep()
        }
        binding.tvKeep.setOnClickListener {
            dismiss()
            click.onRestart()
        }
        // Clear calls onClear before dismiss, so this callback runs while the dialog is still
        // showing.
        binding.tvClear.setOnClickListener {
            click.onClear()
            dismiss()
        }
    }


}
