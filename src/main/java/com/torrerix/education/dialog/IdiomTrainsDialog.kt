/*
 * Offers a choice between back and continue under a title, colored from a theme color string. Back
 * runs its action and then closes the dialog. Continue passes a dismiss function to the caller,
 * which decides whether and when the dialog closes.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EduactionDialogIdiomTrainsBinding

class IdiomTrainsDialog(
    context: Context,
    private val title: String,
    private val back: () -> Unit,
    private val continues: (() -> Unit) -> Unit,
    private val themeColor: String
) : BaseDialog<EduactionDialogIdiomTrainsBinding>(context) {
    override fun initView() {
        binding.tvBack.setOnClickListener {
            back()
            dismiss()
        }
        binding.tvContinue.setOnClickListener {
            // If the continues handler never calls the lambda it is given, the dialog stays open.
            continues {
                dismiss()
            }
        }

        binding.viewHeader.setBackgroundColor(Color.parseColor(themeColor))
        binding.tvBack.setTextColor(Color.parseColor(themeColor))
        binding.tvContinue.setBackgroundColor(Color.parseColor(themeColor))
        binding.tvTitle.text = title
    }

    override fun inflateBinding(): EduactionDialogIdiomTrainsBinding {
        return EduactionDialogIdiomTrainsBinding.inflate(
            LayoutInflater.from(context)
        )
    }
}
