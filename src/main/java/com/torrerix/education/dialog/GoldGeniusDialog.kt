/*
 * Shows an outcome dialog whose buttons depend on code, and reports the user's choice to a
 * GoldGeniusListener. Codes 1 and 2 hide next and upgrade, which leaves restart; any other code
 * hides restart instead. Every button dismisses the dialog before it calls the listener. The tip
 * text and two button backgrounds use data.themeColor, and an avatar loads through Glide.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogGoldGeniusBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class GoldGeniusDialog(
    val dialogContext: Context,
    val code: Int,
    val data: BaseJsonViewData,
    val click: GoldGeniusListener
) :
    BaseDialog<EducationDialogGoldGeniusBinding>(dialogContext) {
    /**
     * Restart and upgrade both call finish, so only the next button reaches next.
     */
    interface GoldGeniusListener {
        fun next()
        fun finish()
    }

    override fun inflateBinding(): EducationDialogGoldGeniusBinding {
        return EducationDialogGoldGeniusBinding.inflate(LayoutInflater.from(dialogContext))
    }

    override fun initView() {
        // Only visibility and tip text depend on code; the click listeners below are attached for
        // every code.
        when (code) {
            1 -> {
                binding.tvNext.visibility = View.GONE
                binding.tvUpgrade.visibility = View.GONE

                binding.tvTips.text = StringDecryptor.decrypt("")
            }

            2 -> {
                binding.tvNext.visibility = View.GONE
                binding.tvUpgrade.visibility = View.GONE

                binding.tvTips.text = StringDecryptor.decrypt("")
            }

            else -> {
                binding.tvRestart.visibility = View.GONE

                binding.tvTips.text = StringDecryptor.decrypt("")
            }
        }

        binding.tvRestart.setOnClickListener {
            dismiss()
            click.finish()
        }

        binding.tvNext.setOnClickListener {
            dismiss()
            click.next()
        }

        binding.tvUpgrade.setOnClickListener {
            dismiss()
            click.finish()
        }

        // parseColor throws IllegalArgumentException when themeColor is not a colour string such
        // as "#RRGGBB", so a malformed theme stops initView here, before the avatar request.
        val color: Int = Color.parseColor(data.themeColor)
        binding.tvTips.setTextColor(color)
        binding.tvNext.setBackgroundColor(color)
        binding.tvRestart.setBackgroundColor(color)

        Glide.with(dialogContext.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.sivAvatar)


    }
}
