/*
 * Shows an entry dialog with three images loaded through Glide and two buttons. Close only
 * dismisses. Confirm stores true under a decrypted key in the MMKV instance from MmkvHelper and
 * then dismisses, so the flag is written before the dialog closes.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogHappyEntryBinding
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class HappyEntryDialog(val dialogContext: Context) :
    BaseDialog<EducationDialogHappyEntryBinding>(dialogContext) {
    override fun inflateBinding(): EducationDialogHappyEntryBinding {
        return EducationDialogHappyEntryBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        // Each image request is bound to the application context, so the loads do not follow the
        // lifecycle of the dialog's host Activity.
        Glide.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivLeft)

        Glide.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivBg)

        Glide.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivTip)

        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // Only confirm writes the flag; closing leaves the store unchanged.
        binding.ivConfirm.setOnClickListener { v ->
            MmkvHelper.getMmkv(context).putBoolean(
                StringDecryptor.decrypt(
                    ""
                ), true
            )
            dismiss()
        }

    }


}
