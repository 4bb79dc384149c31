/*
 * Shows the options of one ExamQuestion as rows with a serial prefix and highlights the expected
 * answer once the answered list records the question as correct. setQuestion supplies the options
 * and answer count, and setAnswered supplies the recorded answers. Each setter triggers a full
 * rebind. Tapping an option passes its text, position and the question's answer count to the
 * callback, then rebinds all rows.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.OptionSerialType
import com.torrerix.education.data.ZhuangYuanAnswerTable
import com.torrerix.education.data.ZhuangYuanAnswersSet
import com.torrerix.education.databinding.EducationItemZhuangYuanAnswerOptionBinding
import unnamed.StringDecryptor

class ZhuangYuanAnswerListAdapter(
    answerSet: ZhuangYuanAnswersSet,
    onClick: (String, Int, Int) -> Unit
) : BaseViewBindingRecycleViewAdapter<EducationItemZhuangYuanAnswerOptionBinding>({
    EducationItemZhuangYuanAnswerOptionBinding.inflate(
        it
    )
}) {
    private var question: ExamQuestion? = null
    // Number of expected answers, forwarded unchanged to every option click.
    private var answerCount: Int = 0
    private val onOptionClick: (String, Int, Int) -> Unit = onClick
    private var options: List<String> = listOf()
    private var answered: List<ZhuangYuanAnswerTable> = listOf()
    private val baseColor = Color.parseColor(StringDecryptor.decrypt(""))
    private val color = Color.parseColor(answerSet.color)
    // Alpha 25 out of 255 gives a faint tint of the set's color for the highlighted row's
    // background.
    private val lightColor = ColorUtils.setAlphaComponent(color, 25)
    private val plainColor = Color.parseColor(StringDecryptor.decrypt(""))

    // Stays zero until setQuestion runs, so no rows appear before a question is set.
    override fun getItemCount(): Int {
        return options.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAnswered(answered: List<ZhuangYuanAnswerTable>) {
        this.answered = answered
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setQuestion(question: ExamQuestion) {
        this.question = question
        // Only the first element of each option pair is kept as the displayed and compared text.
        this.options = question.options.map { it.first }
        this.answerCount = question.answers.size
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindItem(binding: EducationItemZhuangYuanAnswerOptionBinding, position: Int) {
        super.bindItem(binding, position)
        val option = options[position]
        val text = StringBuilder().apply {
            // A null question falls back to letters. Position 2 gives 'C' with letters or "3" with
            // numbers, and any other serial type gets no prefix.
            when (question?.serialType ?: OptionSerialType.Letter) {
                OptionSerialType.Letter -> append('A'.plus(position))
                OptionSerialType.Number -> append(1.plus(position).toString())
                else -> {}
            }
            append(StringDecryptor.decrypt(""))
            append(option)
        }.toString()
        binding.tvOption.text = text
        // Matches the recorded answer by question text, taking the first match.
        val answer = answered.find { it.question == question?.question }
        // Only an option equal to the first expected answer is highlighted, so on multi-answer
        // questions the other correct options stay plain.
        val containerColor = if (answer != null && answer.correct && option == question?.answers?.first()) {
            lightColor
        } else plainColor
        val strokeColor = if (answer != null && answer.correct && option == question?.answers?.first()) {
            this.color
        } else plainColor
        binding.optionContainer.setBackgroundColor(containerColor)
        binding.optionCard.setStrokeColor(strokeColor)

        // The callback gets the option and position captured at bind time, and the rebind
        // afterwards redraws any highlight that the callback's changes affect.
        binding.optionContainer.setOnClickListener {
            onOptionClick(option, position, answerCount)
            notifyDataSetChanged()
        }
    }
}
