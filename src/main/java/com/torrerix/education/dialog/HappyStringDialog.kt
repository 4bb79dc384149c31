/*
 * Shows a dialog with a name field pre-filled from the given name, and returns the edited text
 * through the callback once it is confirmed and not blank.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogHappyStringBinding
import unnamed.StringDecryptor

class HappyStringDialog(
    val dialogContext: Context,
    val name: String,
    val callback: (String) -> Unit
) : BaseDialog<EducationDialogHappyStringBinding>(dialogContext) {
    override fun initView() {
        binding.etName.setText(name)
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            // isBlank treats input of only whitespace as empty, so "   " shows the toast and
            // leaves the dialog open, while text like " Tom " passes and is returned untrimmed.
            if (binding.etName.text.toString().isBlank()) {
                Toast.makeText(dialogContext, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            } else {
                dismiss()
                callback(binding.etName.text.toString())
            }
        }
    }

    override fun inflateBinding(): EducationDialogHappyStringBinding {
        return EducationDialogHappyStringBinding.inflate(
            LayoutInflater.from(dialogContext)
        )
    }
}
