/*
 * Shows the options of one exam question as a read-only review. Each row compares the question's
 * correct answers with the keys the user chose for the current question. The host must call
 * setQuestion before any row is bound. It should also call setSelectedPosition to say which entry
 * of the answered map to read. Clicks are switched off on every row, so this adapter never changes
 * any answer.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.core.graphics.ColorUtils
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.OptionSerialType
import com.torrerix.education.databinding.EducationItemExamOptionBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * The answered map is keyed by question position, and each value holds the option keys chosen for
 * that question.
 */
class ExamDetailAdapter(
    private val viewData: BaseJsonViewData?,
    private val answered: Map<Int, List<String>>
) : BaseViewBindingRecycleViewAdapter<EducationItemExamOptionBinding>(EducationItemExamOptionBinding::inflate) {
    /**
     * This index picks the entry in answered, not a row in this list. Its default of 0 reads the
     * first question's answers.
     */
    private var selectedPosition = 0
    override fun getItemCount(): Int {
        return options.size
    }

    /**
     * No rows are refreshed here. Rows already bound keep their old colours until setQuestion or
     * another notify rebinds them.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    private var question: ExamQuestion? = null
    /**
     * Replaces the option list and redraws every row, so the item count follows the new question.
     */
    fun setQuestion(question: ExamQuestion) {
        this.question = question
        options = question.options
        notifyDataSetChanged()
    }

    /**
     * Each pair is an option key and an optional image for it. A null image hides the image view.
     */
    private var options = emptyList<Pair<String, String?>>()

    /**
     * An alpha of 10 out of 255 makes this a faint tint. It is also the fallback base for the
     * theme colours when no themeColor is configured.
     */
    private val defaultColor =
        ColorUtils.setAlphaComponent(Color.parseColor(StringDecryptor.decrypt("")), 10)
    private val correctColor =
        ColorUtils.setAlphaComponent(
            viewData?.themeColor?.let { Color.parseColor(it) } ?: defaultColor,
            25
        )
    private val selectedColor =
        ColorUtils.setAlphaComponent(
            viewData?.themeColor?.let { Color.parseColor(it) } ?: defaultColor,
            25
        )
    private val wrongColor =
        Color.parseColor(StringDecryptor.decrypt(""))

    @SuppressLint("NotifyDataSetChanged")
    override fun bindItem(binding: EducationItemExamOptionBinding, position: Int) {
        super.bindItem(binding, position)
        val (key, value) = options[position]
        // Rows bound before setQuestion are left untouched. In practice that cannot happen,
        // because options stays empty until then.
        val question = question ?: return

        // The label is the serial mark, a separator and the key. For the third option this gives
        // "C" under Letter or "3" under Number. Any other serial type gets no mark.
        binding.optionText.text = buildString {
            when(question.serialType) {
                OptionSerialType.Letter -> append(('A' + position).toString())
                OptionSerialType.Number -> append((position + 1).toString())
                else -> {}
            }
            append(StringDecryptor.decrypt(""))
            append(key)
        }
        // Clearing first stops a recycled row from showing the previous option's image while the
        // new load is pending, or after it when there is no new image.
        Glide.with(binding.optionImage).clear(binding.optionImage)
        val target = value?.let { Glide.with(binding.optionImage).load(it).into(binding.optionImage) }
        if (target == null) {
            binding.optionImage.visibility = View.GONE
        } else {
            binding.optionImage.visibility = View.VISIBLE
        }

        val isAnswer = question.answers.contains(key)
        // This is false when the current question has no entry in answered.
        val isSelected = answered[selectedPosition]?.contains(key) ?: false

        Log.d(StringDecryptor.decrypt(""), "${answered[selectedPosition]}")

        // The checks run in order. A chosen correct option gets selectedColor, and an unchosen
        // correct option gets correctColor. A chosen wrong option gets wrongColor, and all others
        // get defaultColor.
        binding.optionContainer.setBackgroundColor(
            if (isAnswer && isSelected) selectedColor
            else if (isAnswer) correctColor
            else if (isSelected) wrongColor
            else defaultColor
        )
        // Removing the listener and clickability also clears any handler a recycled view may
        // carry.
        binding.optionContainer.setOnClickListener(null)
        binding.optionContainer.isClickable = false
        binding.optionContainer.isFocusable = false
    }
}
