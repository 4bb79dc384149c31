/*
 * Shows an idiom's title together with its explanation and source, with both texts tinted in the
 * given color int.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogIdiomBannerBinding
import unnamed.StringDecryptor

class IdiomBannerDialog(
    context: Context,
    val title: String,
    val explain: String,
    val from: String,
    val themeColor: Int
) : BaseDialog<EducationDialogIdiomBannerBinding>(context) {
    override fun initView() {
        binding.tvTitle.setTextColor(themeColor)
        binding.tvContent.setTextColor(themeColor)
        binding.tvTitle.text = title
        // The explanation and the source are each preceded by a decrypted label, and all four
        // parts are joined into one content string.
        binding.tvContent.text = "${StringDecryptor.decrypt("")}$explain${StringDecryptor.decrypt("")}$from"
    }

    override fun inflateBinding(): EducationDialogIdiomBannerBinding {
        return EducationDialogIdiomBannerBinding.inflate(
            LayoutInflater.from(context)
        )
    }
}
