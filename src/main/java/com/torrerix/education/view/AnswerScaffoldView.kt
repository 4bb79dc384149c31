package com.torrerix.education.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.component.util.GlideUtils
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.viewmodel.JsonEducationViewModel
import com.torrerix.education.R
import com.torrerix.education.activity.ExamCheckoutActivity
import com.torrerix.education.adapter.ExamListAdapter
import com.torrerix.education.data.AnswerScaffoldViewData
import com.torrerix.education.data.Exam
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.JsonExamQuestion
import com.torrerix.education.data.OptionSerialType
import com.torrerix.education.databinding.EducationDialogExamCheckoutBinding
import com.torrerix.education.databinding.EducationViewAnswerScaffoldBinding
import com.torrerix.education.viewmodel.AnswerScaffoldViewModel
import unnamed.DimenUtils
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * 答疑脚手架外壳View
 *
 */
class AnswerScaffoldView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JsonBaseView(context, attrs) {

    private val binding by lazy {
        EducationViewAnswerScaffoldBinding.inflate(LayoutInflater.from(context))
    }

    private val viewModel by lazy {
        AnswerScaffoldViewModel()
    }
    private val jsonViewModel by lazy {
        JsonEducationViewModel()
    }
    private val adapter by lazy {
        // Tapping an option copies the current question's stored selection into a new mutable
        // list, so the list held by the view model is never changed in place. In multi choice the
        // tapped option is toggled, so [A] becomes [A, B] on B and [B] on a later A, and the
        // result is stored back under the current index.
        ExamListAdapter(exam.examAction, data) { it, index, type ->
            val selected = viewModel.selectedAnswers().value ?: emptyMap()
            // With no index yet, selections are filed under question 0.
            val cIndex = viewModel.currentIndex().value ?: 0
            var list = selected[cIndex] ?: emptyList()
            list = list.toMutableList()
            // type 1: single choice, the new answer replaces the old one
            if (type == 1) {
                list.clear()
                list.add(it)
            } else if (!list.contains(it)) {
                list.add(it)
            } else {
                list.remove(it)
            }
            viewModel.selectAnswers(cIndex, list)
        }
    }
    // Built on the first tap of either submit button and reused after that.
    private val dialog by lazy {
        CheckoutDialog(this, context)
    }

    /**
     * 试卷数据
     */
    private lateinit var exam: Exam

    /**
     * 数据走这里
     */
    private lateinit var data: AnswerScaffoldViewData

    // Every emission of the question list goes to loadExam, and the mark icon stays hidden until
    // then.
    private fun observeQuestions() {
        binding.ivMark.visibility = View.GONE
        viewModel.questionList().observe(this) {
            loadExam(it)
        }
    }

    private fun initView() {
        // The theme color string must be one Color.parseColor accepts, otherwise this throws
        // before any listener is set. Because of this, setDataJson has to run before attachView.
        val color = Color.parseColor(data.themeColor)
        binding.tvSubmit.setTextColor(color)
        binding.tvSubmitBottom.setTextColor(color)
        // Alpha 26 out of 255 gives the submit buttons a faint tint of the theme color, about ten
        // percent.
        binding.tvSubmit.setBackgroundColor(ColorUtils.setAlphaComponent(color, 26))
        binding.tvSubmitBottom.setBackgroundColor(ColorUtils.setAlphaComponent(color, 26))
        binding.tvIndex.setTextColor(color)
        binding.tvPrevious.setTextColor(color)
        binding.tvNext.setBackgroundColor(color)
        binding.tvAnswer.setTextColor(color)
        binding.vThemeBar.setBackgroundColor(color)
        binding.llBack.visibility = if (data.hasBack) View.VISIBLE else View.GONE
        binding.vBackPlaceholder.visibility = if (data.hasBack) View.VISIBLE else View.GONE

        GlideUtils.loadBackground(data.bgImgUrl, binding.root)
        // Only the top padding comes from the data, converted from dp; the other three sides keep
        // their layout values.
        binding.flContent.setPadding(binding.flContent.paddingLeft, DimenUtils.dpToPx(data.paddingTop), binding.flContent.paddingRight, binding.flContent.paddingBottom)
        binding.rvOptions.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        binding.tvPrevious.setOnClickListener {
            // The view model decides whether to move. The lambda only shows a toast when the view
            // model calls it.
            viewModel.previousQuestion {
                Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            }
        }
        binding.tvNext.setOnClickListener {
            viewModel.nextQuestion {
                Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            }
        }
        binding.ivTip.setOnClickListener {
            viewModel.toggleTip()
        }
        binding.btnBack.setOnClickListener {
            getHostActivity().finish()
        }
        binding.tvSubmit.setOnClickListener {
            dialog.show()
        }
        binding.tvSubmitBottom.setOnClickListener {
            dialog.show()
        }

        val questionUrl = data.answersKey
        if (questionUrl != null) {
            // The list loads only when it is null or empty, since null != false is true. A list
            // already held by the view model is not fetched again.
            if (viewModel.questionList().value?.isEmpty() != false) {
                // The list is asked for as one page of unlimited size and written into
                // questionList, which the observer set up in observeQuestions turns into the exam.
                jsonViewModel.loadList(
                    questionUrl,
                    1,
                    Int.MAX_VALUE,
                    JsonExamQuestion::class.java,
                    viewModel.questionList()
                )
            }
        }
    }

    private fun loadExam(list: List<JsonExamQuestion>) {
        // The exam is built only once. Later emissions of the list reuse the questions from the
        // first one.
        if (!this::exam.isInitialized) {
            exam = Exam(
                title = data.title,
                examType = ExamType.None,
                questions = list.map {
                    // Each option is paired with null, which fills the second slot of the option
                    // pairs.
                    ExamQuestion(
                        question = it.question,
                        answers = it.answers,
                        options = it.options.map { i -> i to null },
                        imageUrl = it.imgUrl
                    )
                },
                canTip = data.canTip,
                needCheckout = false
            )
        }
        viewModel.setExam(exam)
        // The adapter is first touched here, after exam is set, because its lazy initializer reads
        // exam.examAction.
        binding.rvOptions.adapter = adapter
        // The tip icon shows only when both the exam and the data allow tips.
        binding.ivTip.visibility = if (exam.canTip) {
            if (data.canTip) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
        binding.tvSubmit.visibility = if (exam.examAction == ExamAction.Answer) View.VISIBLE else View.GONE
        binding.tvSubmitBottom.visibility = if (exam.examAction == ExamAction.Answer) View.VISIBLE else View.GONE

        // Answer, Note and Star share the star icon. Wrong swaps in a remove icon with a
        // transparent filter.
        when (exam.examAction) {
            ExamAction.Answer -> binding.ivMark.setImageResource(R.drawable.ic_star)
            ExamAction.Note -> binding.ivMark.setImageResource(R.drawable.ic_star)
            ExamAction.Star -> binding.ivMark.setImageResource(R.drawable.ic_star)
            ExamAction.Wrong -> {
                binding.ivMark.setColorFilter(Color.TRANSPARENT)
                binding.ivMark.setImageResource(R.drawable.ic_exam_remove)
            }
            else -> {
            }
        }
        // With no questions, navigation, content and both submit buttons are hidden and the empty
        // layout is shown. This overrides the submit visibility set just above.
        if (exam.questions.isEmpty()) {
            binding.tvNext.visibility = View.GONE
            binding.tvPrevious.visibility = View.GONE
            binding.flContent.visibility = View.GONE
            binding.tvSubmit.visibility = View.GONE
            binding.tvSubmitBottom.visibility = View.GONE
            binding.layoutEmpty.visibility = View.VISIBLE
        }
        binding.tvTitle.text = exam.title
        viewModel.currentIndex().observe(this) {
            // A prefix is chosen from the answer and option counts: one answer with two options,
            // one answer with more, or several answers with more. Any other mix gets no prefix.
            // The counter is 1-based, so index 0 of 5 questions reads 第1/5题.
            binding.tvIndex.text = buildString {
                val q = exam.questions.getOrNull(it)
                val answerCount = q?.answers?.size ?: 0
                val optionCount = q?.options?.size ?: 0
                if (answerCount == 1 && optionCount == 2) {
                    append(StringDecryptor.decrypt(""))
                } else if (answerCount == 1 && optionCount > 2) {
                    append(StringDecryptor.decrypt(""))
                } else if (answerCount > 1 && optionCount > 2) {
                    append(StringDecryptor.decrypt(""))
                }
                append("第").append(it + 1).append("/").append(exam.questions.size).append("题")
            }
        }
        // On each question change the answer hint is hidden again, so a tip shown for one question
        // does not carry over to the next.
        viewModel.currentQuestion().observe(this) { q ->
            binding.tvQuestion.text = q.question
            adapter.setQuestion(q)
            binding.tvAnswer.visibility = View.GONE
            // Each answer becomes its option's position, either a letter counted from 'A' or a
            // number counted from 1. An answer equal to the third option shows as C or 3.
            val answerText = q.answers.joinToString(StringDecryptor.decrypt("")) {
                buildString {
                    val ops = q.options.map { it.first }
                    val index = ops.indexOf(it)
                    when (q.serialType) {
                        OptionSerialType.Letter -> append(('A' + index).toChar())
                        OptionSerialType.Number -> append((index + 1).toString())
                        else -> {}
                    }
                }
            }
            binding.tvAnswer.text = StringDecryptor.decrypt("") + answerText
            // The previous request on the image view is cleared before loading, so the last
            // question's image does not stay while the new one loads.
            Glide.with(binding.ivQuestion).clear(binding.ivQuestion)
            Glide.with(binding.ivQuestion).load(q.imageUrl).into(binding.ivQuestion)
            val currentIndex = viewModel.currentIndex().value ?: 0
            // Selections already stored for this index are given back to the adapter as a map from
            // each answer to itself. Nothing is restored when none exist.
            val selected = viewModel.selectedAnswers().value?.get(currentIndex)
            if (selected != null) {
                adapter.setSelected(selected.associateWith { s -> s })
            }
            viewModel.onQuestionChanged()
        }
        viewModel.tipVisible().observe(this) {
            binding.tvAnswer.visibility = if (it) View.VISIBLE else View.GONE
            binding.ivTip.setColorFilter(
                if (it) {
                    Color.parseColor(StringDecryptor.decrypt(""))
                } else {
                    Color.parseColor(StringDecryptor.decrypt(""))
                }
            )
        }
        // Outside Wrong mode, marking is shown by the color filter. In Wrong mode the filter stays
        // transparent and an unmarked icon drops to half opacity.
        viewModel.marked().observe(this) {
            if (exam.examAction != ExamAction.Wrong) {
                binding.ivMark.alpha = 1f
                binding.ivMark.setColorFilter(
                    if (it) {
                        Color.parseColor(StringDecryptor.decrypt(""))
                    } else {
                        Color.parseColor(StringDecryptor.decrypt(""))
                    }
                )
            } else {
                binding.ivMark.setColorFilter(Color.TRANSPARENT)
                binding.ivMark.alpha = if (!it) 0.5f else 1f
            }
        }
    }

    // The order matters. The root must be added first, and initView may start the list load that
    // observeQuestions then receives.
    override fun attachView() {
        addView(binding.root)
        initView()
        observeQuestions()
    }

    // This must run before attachView, since initView and the checkout dialog both read data.
    override fun setDataJson(dataJson: String) {
        data = Gson().fromJson(dataJson, AnswerScaffoldViewData::class.java)
    }

    override fun setDataListJson(dataListJson: String) {
    }

    override fun setViewJson(viewJson: String) {

    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    // The dialog reads the outer view's private data, exam and view model, so it only works once
    // the exam has been built.
    class CheckoutDialog(
        private val scaffoldView: AnswerScaffoldView,
        context: Context
    ) : BaseDialog<EducationDialogExamCheckoutBinding>(
        context
    ) {
        override fun inflateBinding(): EducationDialogExamCheckoutBinding {
            return EducationDialogExamCheckoutBinding.inflate(LayoutInflater.from(context))
        }

        override fun initView() {
            val color = Color.parseColor(scaffoldView.data.themeColor)
            binding.ivIcon.setColorFilter(color)
            binding.tvConfirm.setBackgroundColor(color)
            binding.tvCancel.setOnClickListener {
                dismiss()
            }
            // The result is created from the current answers before reset clears them, then the
            // dialog closes.
            binding.tvConfirm.setOnClickListener {
                ExamCheckoutActivity.start(
                    context,
                    scaffoldView.viewModel.createResult(scaffoldView.exam),
                    scaffoldView.data,
                    null,
                    null,
                    false
                )
                scaffoldView.viewModel.reset()
                dismiss()
            }
        }
    }
}
