/*
 * Builds a confirm/cancel dialog with an avatar, a title, optional body text and up to two
 * buttons, which can be tinted by a theme color. The Builder collects the values and passes them
 * to the private constructor, then applies cancelability to the finished dialog. initView draws
 * the initial state through refreshViews. Each public setter later changes one field and calls
 * refreshViews again, so the views follow the current fields even after the dialog is shown.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.databinding.EducationDialogKnowledgeParkourAnswerBinding
import unnamed.StringDecryptor

/**
 * The constructor is private, so instances come only from Builder.build. The fields stay mutable
 * so the setters can change a dialog after it is built.
 */
class KnowledgeParkourDialog private constructor(
    private val context: Context,
    private var avatar: Any? = null,
    private var titleText: String = "",
    private var description: String? = StringDecryptor.decrypt(""),
    private var confirmText: String? = StringDecryptor.decrypt(""),
    private var cancelText: String? = StringDecryptor.decrypt(""),
    private var confirmCallback: (() -> Unit)? = null,
    private var cancelCallback: (() -> Unit)? = null,
    private var viewData: BaseJsonViewData? = null,
) : BaseDialog<EducationDialogKnowledgeParkourAnswerBinding>(context) {
    init {
        inflateBinding()
    }

    /**
     * Re-applies every field to the views from scratch, so it can run any number of times.
     * setOnClickListener keeps one listener per view, so repeated calls replace the listeners
     * instead of stacking them.
     */
    private fun refreshViews() {

        GlideUtils.loadImage(context, binding.ivAvatar, avatar)

        binding.tvConfirm.text = confirmText
        binding.tvCancel.text = cancelText
        // The callback runs before dismiss, so it runs while the dialog is still showing. A null
        // callback just dismisses.
        binding.tvConfirm.setOnClickListener {
            confirmCallback?.invoke()
            dismiss()
        }
        binding.tvCancel.setOnClickListener {
            cancelCallback?.invoke()
            dismiss()
        }

        binding.tvTitle.text = titleText
        binding.tvContent.text = description
        // Only null hides a view, and any non-null text, even empty, leaves it visible. For
        // example, setCancelText(null) turns this into a single-button dialog.
        binding.tvCancel.visibility = if (cancelText == null) View.GONE else View.VISIBLE
        binding.tvConfirm.visibility = if (confirmText == null) View.GONE else View.VISIBLE
        binding.tvContent.visibility = if (description == null) View.GONE else View.VISIBLE

        // Without view data the layout's own colors stay. If view data is later set back to null,
        // this block is skipped, so colors applied earlier are kept.
        viewData?.let {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // themeColor must be a form such as "#RRGGBB" or a known color name.
            val color = Color.parseColor(it.themeColor)
            binding.cardView.setStrokeColor(color)
            binding.tvCancel.setTextColor(color)
            binding.tvConfirm.setBackgroundColor(color)
        }

    }

    override fun inflateBinding(): EducationDialogKnowledgeParkourAnswerBinding =
        EducationDialogKnowledgeParkourAnswerBinding.inflate(LayoutInflater.from(context))

    /**
     * Draws the state that the constructor received when the view is first set up.
     */
    override fun initView() {
        refreshViews()
    }


    fun setDescription(text: String?) {
        this.description = text
        binding.tvContent.text = text
        refreshViews()
    }

    fun setAvatar(avatar: Any?) {
        this.avatar = avatar
        GlideUtils.loadImage(context, binding.ivAvatar, avatar)
        refreshViews()
    }

    fun setCancelCallback(cancelCallback: (() -> Unit)?) {
        this.cancelCallback = cancelCallback
        refreshViews()
    }

    fun setViewData(viewData: KnowledgeParkourViewData?) {
        this.viewData = viewData
        refreshViews()
    }

    fun setCancelText(cancelText: String?) {
        this.cancelText = cancelText
        binding.tvCancel.text = cancelText
        refreshViews()
    }

    /**
     * Clears the body, both button texts, both callbacks and the avatar, but keeps the title and
     * view data. With the texts null, refreshViews hides the content and both buttons. Each setter
     * refreshes on its own, so the views are redrawn six times.
     */
    fun reset() {
        setDescription(null)
        setCancelText(null)
        setConfirmText(null)
        setCancelCallback(null)
        setConfirmCallback(null)
        setAvatar(null)
    }

    fun setTitle(title: String) {
        this.titleText = title
        binding.tvTitle.text = title
        refreshViews()
    }

    fun setConfirmCallback(confirmCallback: (() -> Unit)?) {
        this.confirmCallback = confirmCallback
        refreshViews()
    }

    fun setConfirmText(confirmText: String?) {
        this.confirmText = confirmText
        binding.tvConfirm.text = confirmText
        refreshViews()
    }

    /**
     * Each setter returns the same Builder so calls can chain, and no view is touched until build.
     */
    class Builder(private val context: Context) {
        private var title: String = ""
        private var confirmText: String? = StringDecryptor.decrypt("")
        private var cancelText: String? = StringDecryptor.decrypt("")
        private var cancelCallback: (() -> Unit)? = null
        private var confirmCallback: (() -> Unit)? = null
        private var avatar: Any? = null
        private var text: String? = StringDecryptor.decrypt("")
        private var cancelable: Boolean = true
        private var viewData: BaseJsonViewData? = null
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setText(text: String?): Builder {
            this.text = text
            return this
        }

        fun setCancelText(text: String?): Builder {
            this.cancelText = text
            return this
        }

        fun setConfirmText(text: String?): Builder {
            this.confirmText = text
            return this
        }

        /**
         * The callback and avatar setters here take only non-null values, so clearing them to null
         * is possible only through the dialog's own setters after building.
         */
        fun setConfirmCallback(callback: () -> Unit): Builder {
            this.confirmCallback = callback
            return this
        }

        fun setCancelCallback(callback: () -> Unit): Builder {
            this.cancelCallback = callback
            return this
        }
        fun setViewData(viewData: BaseJsonViewData?): Builder {
            this.viewData = viewData
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setAvatar(avatar: Any): Builder {
            this.avatar = avatar
            return this
        }

        /**
         * Arguments are passed by position in the constructor's order: avatar before title, and
         * text becomes description. Reordering either list would silently swap the string fields.
         */
        fun build(): KnowledgeParkourDialog {
            return KnowledgeParkourDialog(
                context, avatar, title, text, confirmText, cancelText, confirmCallback, cancelCallback,viewData
            ).also {
                // Cancelability is not a constructor parameter, so it is set on the built dialog.
                // It defaults to true.
                it.setCancelable(cancelable)
            }
        }
    }

}
