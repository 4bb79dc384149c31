/*
 * Lets the user pick options for one exam question and reports each tap to the host. setQuestion
 * loads the options, clears the selection and caps it at the number of correct answers.
 * setSelected can restore a selection later. Each tap updates the selection here first, then calls
 * onClick with the option key, its row and the cap, and redraws all rows. Row colours depend on
 * the exam action: in Answer mode they show only what is chosen, and in other modes they also show
 * whether each chosen option is correct.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.OptionSerialType
import com.torrerix.education.databinding.EducationItemExamOptionBinding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * onClick receives the tapped option key, its row position and the current selection cap.
 */
class ExamListAdapter(
    private val action: ExamAction,
    viewData: BaseJsonViewData?,
    private val onClick: (String, Int, Int) -> Unit
) : BaseViewBindingRecycleViewAdapter<EducationItemExamOptionBinding>(EducationItemExamOptionBinding::inflate) {
    override fun getItemCount(): Int {
        return options.size
    }

    private var question: ExamQuestion? = null
    private var options = emptyList<Pair<String, String?>>()
    /**
     * An option counts as chosen when the map holds its own key as its value. Deselected options
     * stay in the map with null, so only non-null values are counted.
     */
    private var selected = emptyMap<String, String?>()
    private val baseColor = Color.parseColor(StringDecryptor.decrypt(""))
    private val themeColor = ColorUtils.setAlphaComponent(
        viewData?.themeColor?.let {
            Color.parseColor(it)
        } ?: baseColor,
        25
    )
    private val unselectedColor = ColorUtils.setAlphaComponent(
        Color.parseColor(StringDecryptor.decrypt("")),
        10
    )
    private val selectedColor = Color.parseColor(StringDecryptor.decrypt(""))
    /**
     * The cap equals the question's answer count, and a value of 1 switches to single-choice
     * behaviour. With 0 answers, no unchosen option can be picked, because the count check is
     * always met.
     */
    private var maxSelectable = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setSelected(selected: Map<String, String?>) {
        this.selected = selected
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setQuestion(question: ExamQuestion) {
        this.question = question
        this.options = question.options
        // Any selection left from the previous question is dropped before the rows are redrawn.
        this.selected = emptyMap()
        this.maxSelectable = question.answers.size
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindItem(binding: EducationItemExamOptionBinding, position: Int) {
        super.bindItem(binding, position)
        val (key, value) = options[position]

        binding.optionText.text = buildString {
            // When no question is set the rows fall back to letters, so position 0 shows "A" and
            // position 1 shows "B".
            when(question?.serialType ?: OptionSerialType.Letter) {
                OptionSerialType.Letter -> append(('A' + position).toString())
                OptionSerialType.Number -> append((position + 1).toString())
                else -> {}
            }
            append(StringDecryptor.decrypt(""))
            append(key)
        }
        Glide.with(binding.optionImage).clear(binding.optionImage)
        // The previous image is cleared before this load. The image view stays visible even when
        // the option has no image.
        Glide.with(binding.optionImage).load(value).into(binding.optionImage)

        // This is true only if some correct answer maps to this key. Because chosen entries map a
        // key to itself, that means the option is both correct and chosen.
        val isSelectedAnswer = question?.answers?.firstOrNull {
            selected[it] == key
        } != null
        binding.optionContainer.setBackgroundColor(
            when {
                // Answer mode ignores correctness, and any mode other than Answer falls through to
                // the correctness checks.
                action == ExamAction.Answer -> if (key == selected[key]) themeColor else unselectedColor
                selected[key] == null -> unselectedColor
                isSelectedAnswer -> themeColor
                else -> selectedColor
            }
        )
        binding.optionContainer.setOnClickListener {
            val updated = selected.toMutableMap()
            val selectedCount = updated.values.count { it != null }
            // Multi-choice picks beyond the cap are ignored. With a cap of 2 and A and B chosen,
            // tapping C does nothing, while tapping A deselects it and frees a slot.
            if (updated[key] == null && selectedCount >= maxSelectable && maxSelectable != 1) return@setOnClickListener
            val current = updated[key]
            // Single choice replaces the whole selection, so tapping the chosen option again keeps
            // it chosen.
            if (maxSelectable == 1) {
                updated.clear()
                updated[key] = key
            } else
                if (current == null) updated[key] = key else updated[key] = null
            // The local selection is updated before the callback. A host that calls setSelected
            // during the callback overrides it.
            selected = updated
            onClick(key, position, maxSelectable)
            notifyDataSetChanged()
        }
    }
}
