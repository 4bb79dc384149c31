/*
 * Shows one question of an exam, chosen by position, with its options, answer text, image and a
 * star or remove icon, and keeps time spent here for a per-exam-type study total. The companion
 * start puts the exam, theme data, position and title type into the Intent, and onViewInflate
 * reads them back under the same keys before it builds the view. ExamViewModel holds the exam and
 * mark state; its LiveData drives the answer's visibility and the icon tint. Each onResume and
 * onPause pair measures one visit, and onPause adds its minutes to a stored counter.
 */
package com.torrerix.education.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.R
import com.torrerix.education.adapter.ExamDetailAdapter
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamResult
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.OptionSerialType
import com.torrerix.education.data.TitleType
import com.torrerix.education.databinding.EducationActivityExamDetailedBinding
import com.torrerix.education.db.exam.ExamDatabase
import com.torrerix.education.viewmodel.ExamViewModel
import com.torrerix.education.viewmodel.ExamViewModelFactory
import unnamed.DateHelper
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class ExamDetailedActivity : BaseActivity<EducationActivityExamDetailedBinding>() {

    /**
     * Set in onViewInflate; the lazy adapter reads it, so the adapter must not be touched before
     * then.
     */
    private lateinit var examResult: ExamResult

    private var viewData: BaseJsonViewData? = null

    /**
     * onResume resets this, so each paused visit is timed from its last resume, not from creation.
     */
    private var startTime: Long = System.currentTimeMillis()

    override fun createBinding() = EducationActivityExamDetailedBinding.inflate(layoutInflater)

    private var position = 0

    private lateinit var titleType: TitleType

    private val dao by lazy { ExamDatabase.getDatabase(this).examDao() }

    /**
     * The factory gets the Room DAO and this activity, so the ViewModel can read and write marks
     * through the database.
     */
    private val viewModel: ExamViewModel by viewModels {
        ExamViewModelFactory(dao, this)
    }

    companion object {

        /**
         * An extension on Context, so any Context can open the screen; the extra keys here must
         * match the ones onViewInflate reads.
         */
        fun Context.start(
            examResult: ExamResult,
            viewData: BaseJsonViewData,
            position: Int,
            titleType: TitleType? = null
        ) {
            startActivity(
                Intent(this, ExamDetailedActivity::class.java).apply {
                    putExtra(StringDecryptor.decrypt(""), examResult)
                    putExtra(StringDecryptor.decrypt(""), viewData)
                    putExtra(StringDecryptor.decrypt(""), position)
                    putExtra(StringDecryptor.decrypt(""), titleType)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        recordStudyTime()
    }

    override fun onViewInflate() {
        // Both casts throw if an extra is missing, so the activity has to be opened with these
        // extras, as start does.
        examResult = intent.getSerializableExtra(StringDecryptor.decrypt("")) as ExamResult
        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as BaseJsonViewData
        position = intent.getIntExtra(StringDecryptor.decrypt(""), 0)

        viewData?.let {
            // Color.parseColor throws on a string it can't parse, so themeColor must be a valid
            // colour string.
            val themeColor = Color.parseColor(it.themeColor)
            binding.tvQuestionType.setTextColor(themeColor)
            binding.tvAnswer.setTextColor(themeColor)
            binding.themeBar.setBackgroundColor(themeColor)
        }

        // A null title type becomes TitleType.None.
        titleType = (intent.getSerializableExtra(StringDecryptor.decrypt("")) as TitleType?) ?: TitleType.None

        binding.rvOptions.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // First use of the lazy adapter; examResult and viewData are already set at this point,
        // which the adapter needs.
        binding.rvOptions.adapter = adapter
        adapter.setSelectedPosition(position)
        adapter.setQuestion(examResult.exam.questions[position])
        binding.run {
            ivStar.isVisible = examResult.exam.canStar
            tvTitle.text = examResult.exam.title
            btnBack.setOnClickListener { finish() }
            // Answer, Note and Star all show the star drawable; only Wrong swaps to a remove icon
            // with its tint cleared.
            when (examResult.exam.examAction) {
                ExamAction.Answer -> ivStar.setImageResource(R.drawable.ic_star)
                ExamAction.Note -> ivStar.setImageResource(R.drawable.ic_star)
                ExamAction.Star -> ivStar.setImageResource(R.drawable.ic_star)
                ExamAction.Wrong -> {
                    ivStar.setColorFilter(Color.TRANSPARENT)
                    ivStar.setImageResource(R.drawable.ic_exam_remove)
                }
            }
            viewModel.setExam(examResult.exam)
            tvQuestionType.text = buildString {
                val answerCount = examResult.exam.questions[position]?.answers?.size ?: 0
                val optionCount = examResult.exam.questions[position]?.options?.size ?: 0
                // Two options and one answer get one label, more than two options with one answer
                // get another, and more than two with several answers get a third; any other mix
                // gets no label.
                if (answerCount == 1 && optionCount == 2) {
                    append(StringDecryptor.decrypt(""))
                } else if (answerCount == 1 && optionCount > 2) {
                    append(StringDecryptor.decrypt(""))
                } else if (answerCount > 1 && optionCount > 2) {
                    append(StringDecryptor.decrypt(""))
                }
                // The counter is one-based, so position 0 of 10 questions reads 第1/10题.
                append("第${position + 1}/${examResult.exam.questions.size}题")
            }
            tvQuestion.text = examResult.exam.questions[position].question
            tvAnswer.isVisible = false
            tvAnswer.text = StringDecryptor.decrypt("") + examResult.exam.questions[position].answers.joinToString(StringDecryptor.decrypt("")) {
                when (examResult.exam.questions[position]?.serialType) {
                    // Each answer is found among the options' first values; an answer at index 2
                    // becomes 'C' under Letter, or 3 under Number.
                    OptionSerialType.Letter -> "${('A' + (examResult.exam.questions[position].options.map { it.first }).indexOf(it))}"
                    OptionSerialType.Number -> "${(examResult.exam.questions[position].options.map { it.first }.indexOf(it) + 1)}"
                    else -> ""
                }
            }
            ivStar.setOnClickListener {
                // Every action except Wrong is stored as a Star mark, so the wrong-question list
                // and the starred list stay separate.
                viewModel.toggleMark(examResult.exam.examType, if (examResult.exam.examAction == ExamAction.Wrong) ExamAction.Wrong else ExamAction.Star, examResult.exam.questions[position])
                viewModel.updateQuestion(this@ExamDetailedActivity, examResult.exam.questions[position], TitleType.None)
            }
            viewModel.checkMarked(examResult.exam.examType, if (examResult.exam.examAction == ExamAction.Wrong) ExamAction.Wrong else ExamAction.Star, examResult.exam.questions[position].question)
            // Clearing first cancels any earlier Glide request on this view, so an old image can't
            // show up over the new one.
            Glide.with(ivQuestionImage).clear(ivQuestionImage)
            Glide.with(ivQuestionImage).load(examResult.exam.questions[position].imageUrl).into(ivQuestionImage)
            viewModel.currentIndex().value ?: 0
            viewModel.answeredOptions().value?.get(position)?.associateBy { it }
            viewModel.loadSettings()
            viewModel.answerVisible().observe(this@ExamDetailedActivity) { isShow ->
                binding.tvAnswer.isVisible = isShow
            }
            // For non-Wrong exams the icon stays opaque and is tinted with one of two colours; for
            // Wrong exams it has no tint and is dimmed to half opacity when not marked.
            viewModel.marked().observe(this@ExamDetailedActivity) { isStar ->
                if (examResult.exam.examAction != ExamAction.Wrong) {
                    ivStar.alpha = 1f
                    ivStar.setColorFilter(
                        if (isStar) Color.parseColor(StringDecryptor.decrypt(""))
                        else Color.parseColor(StringDecryptor.decrypt(""))
                    )
                } else {
                    ivStar.setColorFilter(Color.TRANSPARENT)
                    ivStar.alpha = if (isStar) 1f else 0.5f
                }
            }
        }
    }

    /**
     * Built lazily because it needs viewData and examResult.answered, which exist only after
     * onViewInflate reads the Intent.
     */
    private val adapter by lazy { ExamDetailAdapter(viewData, examResult.answered) }

    // Adds the minutes spent on this screen to the stored total of the exam type.
    private fun recordStudyTime() {
        val currentTime = System.currentTimeMillis()
        val minutes = DateHelper.timeDifference(startTime, currentTime).minute
        // Only Computer and Teacher exams map to a storage key; any other type gives a blank key,
        // so nothing is stored.
        val type = if (examResult.exam.examType == ExamType.Computer) StringDecryptor.decrypt("") else if (examResult.exam.examType == ExamType.Teacher) StringDecryptor.decrypt("") else ""
        if (type.isNotBlank()) {
            // Reads the stored total, defaulting to 0, and writes back the sum, so 12 stored plus
            // 5 minutes gives 17.
            MmkvHelper.getMmkv(this).getInt(type, 0).run { MmkvHelper.getMmkv(this@ExamDetailedActivity).putInt(type, this + minutes.toInt()) }
        }
    }
}
