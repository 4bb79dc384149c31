/*
 * Dialog whose confirm button takes the theme color and, when tapped, dismisses the dialog and
 * then runs close.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogEmotionTestBinding

/**
 * Explains the emotion test; the button closes it and reports back.
 */
class EmotionTestDialog(
    val dialogContext: Context,
    val viewData: BaseJsonViewData,
    val close: () -> Unit
) : BaseDialog<EducationDialogEmotionTestBinding>(dialogContext) {

    override fun inflateBinding(): EducationDialogEmotionTestBinding {
        return EducationDialogEmotionTestBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        // Color.parseColor throws IllegalArgumentException when themeColor is not a color string
        // such as #RRGGBB, so setup fails on a bad value.
        binding.tvConfirm.setBackgroundColor(Color.parseColor(viewData.themeColor))
        binding.tvConfirm.setOnClickListener {
            // dismiss comes first, so close runs with the dialog already closing.
            dismiss()
            close()
        }
    }
}
