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
    private val themColor: String
) : BaseDialog<EduactionDialogIdiomTrainsBinding>(context) {
    override fun initView() {
        binding.tvBack.setOnClickListener {
            back()
            dismiss()
        }
        binding.tvContinue.setOnClickListener {
            continues {
                dismiss()
            }
        }

        binding.viewHeader.setBackgroundColor(Color.parseColor(themColor))
        binding.tvBack.setTextColor(Color.parseColor(themColor))
        binding.tvContinue.setBackgroundColor(Color.parseColor(themColor))
        binding.tvTitle.text = title
    }

    override fun inflateBinding(): EduactionDialogIdiomTrainsBinding {
        return EduactionDialogIdiomTrainsBinding.inflate(
            LayoutInflater.from(context)
        )
    }
}
