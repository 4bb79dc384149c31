/*
 * Shows a confirmation dialog whose title is chosen by code. Close only dismisses, and the confirm
 * button dismisses and then calls yes.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogHappyScoreTo0Binding
import unnamed.StringDecryptor

class HappyScoreTo0Dialog(
    val dialogContext: Context,
    val code: Int,
    val yes: () -> Unit
) :
    BaseDialog<EducationDialogHappyScoreTo0Binding>(dialogContext) {
    override fun inflateBinding(): EducationDialogHappyScoreTo0Binding {
        return EducationDialogHappyScoreTo0Binding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        // Codes 1, 2 and 3 each set a decrypted title. Any other code sets nothing, so tvTitle
        // keeps its text from the layout.
        when (code) {
            1 -> {
                binding.tvTitle.text =
                    StringDecryptor.decrypt("")
            }

            2 -> {
                binding.tvTitle.text =
                    StringDecryptor.decrypt("")
            }

            3 -> {
                binding.tvTitle.text =
                    StringDecryptor.decrypt("")
            }

        }
        binding.tvClose.setOnClickListener {
            dismiss()
        }
        // The code value changes only the title, not this action: yes runs after dismiss for every
        // code.
        binding.tvIkn.setOnClickListener {
            dismiss()
            yes()
        }
    }


}
