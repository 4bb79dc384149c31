/*
 * Exam page: start packs the exam, view data and title type into an intent, onViewInflate unpacks
 * them and themes the page, and AnswerScaffoldViewModel supplies the current index, question and
 * chosen options. Observers redraw the counter and question on each change, and submit turns the
 * view model's result into an ExamCheckoutActivity launch.
 */
package com.torrerix.education.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.adapter.ExamListAdapter
import com.torrerix.education.data.Exam
import com.torrerix.education.data.TitleType
import com.torrerix.education.databinding.EducationActivityExamBinding
import com.torrerix.education.viewmodel.AnswerScaffoldViewModel
import com.bumptech.glide.Glide

/**
 * Answers an exam one question at a time; submitting opens its checkout.
 */
class ExamActivity : BaseActivity<EducationActivityExamBinding>() {

    companion object {
        private const val EXTRA_EXAM = "exam"
        private const val EXTRA_VIEW_DATA = "viewData"
        private const val EXTRA_TITLE_TYPE = "titleType"

        @JvmStatic
        fun start(context: Context, exam: Exam, viewData: BaseJsonViewData, titleType: TitleType) {
            context.startActivity(Intent(context, ExamActivity::class.java).apply {
                putExtra(EXTRA_EXAM, exam)
                putExtra(EXTRA_VIEW_DATA, viewData)
                putExtra(EXTRA_TITLE_TYPE, titleType)
            })
        }
    }

    private lateinit var exam: Exam
    private lateinit var viewData: BaseJsonViewData
    private lateinit var titleType: TitleType

    private val viewModel = AnswerScaffoldViewModel()

    // A single-answer question keeps only the latest choice
    private val adapter by lazy {
        // Built on first use, after onViewInflate has set exam and viewData, which these lateinit
        // fields require.
        ExamListAdapter(exam.examAction, viewData) { option, _, maxSelectable ->
            val index = viewModel.currentIndex().value ?: 0
            // Selections are looked up by question index; the current list is copied and only
            // written back through selectAnswers.
            val list = (viewModel.selectedAnswers().value?.get(index) ?: emptyList()).toMutableList()
            // Example: with maxSelectable 1, tapping B after A leaves [B]; with more allowed,
            // tapping B on [A, B] leaves [A].
            if (maxSelectable == 1) {
                list.clear()
                list.add(option)
            } else if (!list.contains(option)) {
                list.add(option)
            } else {
                list.remove(option)
            }
            viewModel.selectAnswers(index, list)
        }
    }

    override fun createBinding(): EducationActivityExamBinding {
        return EducationActivityExamBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        exam = intent.getSerializableExtra(EXTRA_EXAM) as Exam
        viewData = intent.getSerializableExtra(EXTRA_VIEW_DATA) as BaseJsonViewData
        // The title type is optional: a missing extra falls back to TitleType.None.
        titleType = intent.getSerializableExtra(EXTRA_TITLE_TYPE) as TitleType? ?: TitleType.None

        val color = Color.parseColor(viewData.themeColor)
        binding.themeBar.setBackgroundColor(color)
        binding.tvNext.setBackgroundColor(color)
        binding.tvPrevious.setTextColor(color)
        binding.tvTitle.text = exam.title

        binding.btnBack.setOnClickListener { finish() }
        binding.tvPrevious.setOnClickListener {
            viewModel.previousQuestion {}
        }
        binding.tvNext.setOnClickListener {
            viewModel.nextQuestion {}
        }
        binding.tvSubmit.setOnClickListener {
            ExamCheckoutActivity.start(this, viewModel.createResult(exam), viewData, titleType, null, true)
            finish()
        }

        // With no questions, only the title and the back button work; the view model and observers
        // are never set up.
        if (exam.questions.isEmpty()) {
            binding.tvSubmit.visibility = View.GONE
            binding.tvPrevious.visibility = View.GONE
            binding.tvNext.visibility = View.GONE
            return
        }
        binding.rvOptions.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        binding.rvOptions.adapter = adapter
        // setExam runs before the observers are registered, and LiveData delivers its latest value
        // on registration, so the first question shows at once.
        viewModel.setExam(exam)
        viewModel.currentIndex().observe(this) {
            // The index is 0-based, so the first of 10 questions reads 1/10.
            binding.tvIndex.text = "${it + 1}/${exam.questions.size}"
        }
        viewModel.currentQuestion().observe(this) { question ->
            binding.tvQuestion.text = question.question
            adapter.setQuestion(question)
            // Clearing first cancels any pending load, so an earlier question's image cannot land
            // after this one.
            Glide.with(binding.ivQuestion).clear(binding.ivQuestion)
            Glide.with(binding.ivQuestion).load(question.imageUrl).into(binding.ivQuestion)
            // Restores earlier choices when returning to a question; setSelected takes a map from
            // each chosen option to itself.
            val selected = viewModel.selectedAnswers().value?.get(viewModel.currentIndex().value ?: 0)
            if (selected != null) {
                adapter.setSelected(selected.associateWith { it })
            }
        }
    }
}
