/*
 * Shows the result of an answer. When it is correct, the confirm button deletes a stored note
 * matched by data from the idiom database and announces the change over EventBus. When it is
 * wrong, confirm only reports back through onConfirm. In both cases the cancel button gets new
 * text and calls onFinish, while the title, content, image and confirm label come from decrypted
 * strings chosen by the correct flag.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.view.LayoutInflater
import com.torrerix.component.data.BaseEventData
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.database.SkillIdiom.SkillIdiomDataBase
import com.torrerix.education.databinding.EducationDialogKnowledgeParkourAnswerBinding
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class IdiomErrorNoteDialog(
    val dialogContext: Context,
    val correct: Boolean,
    val data: String,
    val click: NoteActionListener
) : BaseDialog<EducationDialogKnowledgeParkourAnswerBinding>(dialogContext) {
    /**
     *监听 事件
     */
    interface NoteActionListener {
        /**
         * 确定
         */
        fun onConfirm()

        /**
         * 完成
         */
        fun onFinish()
    }

    override fun initView() {
        binding.tvCancel.setText(StringDecryptor.decrypt(""))
        binding.tvCancel.setOnClickListener {
            click.onFinish()
            dismiss()
        }
        // The correct flag is read once here, so the confirm button's action stays fixed for as
        // long as the dialog exists.
        if (correct) {
            binding.tvTitle.text = StringDecryptor.decrypt("")
            binding.tvContent.text = StringDecryptor.decrypt("")
            Glide.with(context)
                .load(StringDecryptor.decrypt(""))
                .into(binding.ivAvatar)
            binding.tvConfirm.text = StringDecryptor.decrypt("")
            binding.tvConfirm.setOnClickListener {
                //将该笔记从数据库中删除。
                val dataBase =
                    SkillIdiomDataBase(context).writableDatabase
                // data is the only selection argument, so the where clause must hold exactly one
                // placeholder; if no row matches, the table stays unchanged.
                dataBase.delete(
                    StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""),
                    arrayOf(data)
                )
                // The event is posted before the database closes and before onFinish runs, so
                // subscribers hear of the delete while the dialog is still showing.
                EventBus.getDefault().post(BaseEventData(StringDecryptor.decrypt("")))
                dataBase.close()
                dismiss()
                click.onFinish()
            }
        } else {
            binding.tvTitle.text = StringDecryptor.decrypt("")
            binding.tvContent.text = StringDecryptor.decrypt("")
            Glide.with(context)
                .load(StringDecryptor.decrypt(""))
                .into(binding.ivAvatar)
            binding.tvConfirm.text = StringDecryptor.decrypt("")
            binding.tvConfirm.setOnClickListener {
                click.onConfirm()
                dismiss()
            }
        }
    }

    override fun inflateBinding(): EducationDialogKnowledgeParkourAnswerBinding {
        return EducationDialogKnowledgeParkourAnswerBinding.inflate(
            LayoutInflater.from(dialogContext)
        )
    }
}
