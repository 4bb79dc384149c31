/*
 * Shows a dialog whose top image, tip text and buttons are chosen by the style value. initView
 * first colours all three button labels. It then fills the layout and wires the clicks for the
 * chosen style, reading every view through getBinding() on the binding that inflateBinding builds.
 * Each tap reports to the optional listener and then dismisses, so with a null listener the
 * buttons only close the dialog.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.databinding.EducationDialogInkIdiomBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * Any style other than 1 or 2 leaves the images, texts and click handlers unset, but the labels
 * still get their colours.
 */
class InkIdiomDialog(val dialogContext: Context, val style: Int, private val listener: ActionListener? = null) : BaseDialog<EducationDialogInkIdiomBinding>(dialogContext) {

    override fun initView() {
        // Colours are set before the style branch so that every style gets them; Color.parseColor
        // throws IllegalArgumentException on text that is not a colour.
        getBinding().layoutSingle.tvLabel.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        getBinding().layoutCancel.tvLabel.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        getBinding().layoutConfirm.tvLabel.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        // style 1 shows a single button, style 2 shows the confirm and cancel buttons
        when (style) {
            1 -> {
                Glide.with(dialogContext).load(StringDecryptor.decrypt("")).into(getBinding().ivTop)
                getBinding().tvTip.text = StringDecryptor.decrypt("")
                Glide.with(dialogContext).load(StringDecryptor.decrypt("")).into(getBinding().layoutSingle.ivIcon)
                getBinding().layoutSingle.tvLabel.text = StringDecryptor.decrypt("")
                // The listener runs before dismiss, so it is called while the dialog is still
                // open.
                getBinding().layoutSingle.root.setOnClickListener {
                    listener?.onConfirm()
                    dismiss()
                }
                getBinding().layoutSingle.root.visibility = View.VISIBLE
                // INVISIBLE, unlike GONE, keeps the hidden containers taking up their layout
                // space.
                getBinding().layoutCancel.root.visibility = View.INVISIBLE
                getBinding().layoutConfirm.root.visibility = View.INVISIBLE
            }
            2 -> {
                Glide.with(dialogContext).load(StringDecryptor.decrypt("")).into(getBinding().ivTop)
                getBinding().tvTip.text = StringDecryptor.decrypt("")
                Glide.with(dialogContext).load(StringDecryptor.decrypt("")).into(getBinding().layoutConfirm.ivIcon)
                Glide.with(dialogContext).load(StringDecryptor.decrypt("")).into(getBinding().layoutCancel.ivIcon)
                getBinding().layoutConfirm.tvLabel.text = StringDecryptor.decrypt("")
                getBinding().layoutCancel.tvLabel.text = StringDecryptor.decrypt("")
                getBinding().layoutCancel.root.setOnClickListener {
                    listener?.onCancel()
                    dismiss()
                }
                getBinding().layoutConfirm.root.setOnClickListener {
                    listener?.onConfirm()
                    dismiss()
                }
                getBinding().layoutSingle.root.visibility = View.INVISIBLE
                getBinding().layoutCancel.root.visibility = View.VISIBLE
                getBinding().layoutConfirm.root.visibility = View.VISIBLE
            }
        }
    }

    override fun inflateBinding(): EducationDialogInkIdiomBinding {
        return EducationDialogInkIdiomBinding.inflate(LayoutInflater.from(dialogContext))
    }

    /**
     * onCancel is reached only from style 2, while onConfirm is reached from either style.
     */
    interface ActionListener {
        fun onConfirm()
        fun onCancel()
    }

}
