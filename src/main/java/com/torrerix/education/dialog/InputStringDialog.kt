/*
 * Asks the user for one non-blank piece of text and passes it to callback. initView tints the
 * confirm button with viewData.themeColor, shows text as the title, keeps a character counter up
 * to date with the input and wires both buttons. Close dismisses without calling callback.
 */
package com.torrerix.education.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.Toast
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogInputStringBinding
import unnamed.StringDecryptor

@SuppressLint("SetTextI18n")
class InputStringDialog(val dialogContext: Context, val viewData: BaseJsonViewData, val text: String, val callback: (String) -> Unit): BaseDialog<EducationDialogInputStringBinding>(dialogContext) {
    override fun initView() {
        getBinding().btnConfirm.setBackgroundColor(Color.parseColor(viewData.themeColor))
        getBinding().btnClose.setOnClickListener {
            dismiss()
        }
        getBinding().tvTitle.text = text
        getBinding().etInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val count = s.toString().length
                // Shows the character count followed by a decrypted suffix; typing "abc" shows 3
                // and then the suffix.
                getBinding().tvCount.text = "$count${StringDecryptor.decrypt("")}"
            }
        })
        getBinding().btnConfirm.setOnClickListener {
            // isBlank rejects empty or whitespace-only input, so "   " shows the toast and the
            // dialog stays open. " ab " passes and reaches callback untrimmed, after the dialog is
            // dismissed.
            if (getBinding().etInput.text.toString().isBlank()) {
                Toast.makeText(dialogContext, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            } else {
                dismiss()
                callback.invoke(getBinding().etInput.text.toString())
            }
        }
    }

    override fun inflateBinding(): EducationDialogInputStringBinding {
        return EducationDialogInputStringBinding.inflate(LayoutInflater.from(dialogContext))
    }
}
