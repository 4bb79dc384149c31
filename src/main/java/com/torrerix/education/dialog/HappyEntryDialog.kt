package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogHappyEntryBinding
import unnamed.ImageLoader
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class HappyEntryDialog(val dialogContext: Context) :
    BaseDialog<EducationDialogHappyEntryBinding>(dialogContext) {
    override fun inflateBinding(): EducationDialogHappyEntryBinding {
        return EducationDialogHappyEntryBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        ImageLoader.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivLeft)

        ImageLoader.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivBg)

        ImageLoader.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivTip)

        binding.ivClose.setOnClickListener {
            dismiss()
        }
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
