/*
 * Runs one set of quiz questions, one at a time, with the options shown as a list and a result
 * dialog after each choice. The launch data goes in as intent extras from the start extension and
 * is read back in initView, and a missing answer set closes the activity at once. A ViewModel
 * built over the exam DAO holds the current question, its index and the answer records, and
 * observeViewModel pushes these into the title and the adapter. Picking an option sets the shared
 * correct flag, records the answer and shows the dialog, whose colours, text and confirm action
 * all read that flag.
 */
package com.torrerix.education.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.adapter.ZhuangYuanAnswerListAdapter
import com.torrerix.education.data.MistakesData
import com.torrerix.education.data.TitleType
import com.torrerix.education.data.ZhuangYuanAnswerTable
import com.torrerix.education.data.ZhuangYuanAnswersSet
import com.torrerix.education.database.SkillIdiom.SkillIdiomDao
import com.torrerix.education.database.SkillIdiom.SkillIdiomDataBase
import com.torrerix.education.databinding.EducationActivityZhuangYuanAnswerBinding
import com.torrerix.education.databinding.EducationDialogZhuangYuanAnswerCheckoutBinding
import com.torrerix.education.db.exam.ExamDatabase
import com.torrerix.education.viewmodel.ZhuangYuanAnswersViewModel
import com.torrerix.education.viewmodel.ZhuangYuanAnswersViewModelFactory
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class ZhuangYuanAnswerActivity : BaseActivity<EducationActivityZhuangYuanAnswerBinding>() {

    companion object {
        /**
         * Extension on Context, so any context can launch the screen; each extra key here must
         * match the key initView reads back.
         */
        fun Context.start(
            answerSet: ZhuangYuanAnswersSet,
            viewData: BaseJsonViewData? = null,
            type: TitleType? = null,
            hasNumber: Boolean = false
        ) {
            val i = Intent(this, ZhuangYuanAnswerActivity::class.java).apply {
                putExtra(StringDecryptor.decrypt(""), answerSet)
                putExtra(StringDecryptor.decrypt(""), viewData)
                putExtra(StringDecryptor.decrypt(""), type)
                putExtra(StringDecryptor.decrypt(""), hasNumber)
            }
            startActivity(i)
        }
    }

    /**
     * Assigned first thing in initView; the lazy adapter captures it, so the adapter must not be
     * touched before that assignment (it is first used when the list is set up).
     */
    private lateinit var answersSet: ZhuangYuanAnswersSet

    private lateinit var titleType: TitleType

    private var viewData: BaseJsonViewData? = null

    /**
     * Holds only the result of the latest choice; the adapter callback writes it and the dialog
     * reads it.
     */
    private var correct = false

    /**
     * When true, each question title gets its 1-based position as a prefix.
     */
    private var hasNumber = false

    /**
     * The exam database is opened only when the ViewModel factory first asks for the DAO.
     */
    private val dao by lazy {
        ExamDatabase.getDatabase(this).examDao()
    }

    private val viewModel by viewModels<ZhuangYuanAnswersViewModel> {
        ZhuangYuanAnswersViewModelFactory(dao)
    }

    // Checks the chosen option; wrong answers are also stored as mistakes
    private val adapter by lazy {
        ZhuangYuanAnswerListAdapter(answersSet) { entry, position, answerCount ->
            val dbHelper = SkillIdiomDataBase(this)
            // A writable helper is opened for each choice and closed again once the callback is
            // done.
            val db = dbHelper.writableDatabase
            val question = viewModel.currentQuestion().value
            question?.let {
                // Only the first listed answer counts, so with answers ["B", "D"] picking "D" is
                // marked wrong.
                correct = it.answers.first() == entry
                if (!correct) {
                    SkillIdiomDao.insertMisTake(db, MistakesData(
                        answersSet.label,
                        it.question,
                        it.options.map { it.first },
                        it.answers.first(),
                        System.currentTimeMillis(),
                        (viewModel.currentIndex().value ?: 0) + 1
                    ))
                }
                // The answer record is saved whether the choice was right or wrong, keeping only
                // the first element of each option pair.
                viewModel.saveAnswer(
                    ZhuangYuanAnswerTable.build(
                        answersSet.label,
                        it.question,
                        it.answers.first(),
                        it.options.map { option -> option.first },
                        correct
                    )
                )
                // Shown only after correct has been set, so the show listener styles the dialog
                // for this choice.
                dialog.show()
            }
            // Runs even when no current question exists, so the helper is always closed.
            dbHelper.close()
        }
    }

    /**
     * Built once and reused; the show listener below runs again on every show, so the styling
     * follows the newest result.
     */
    private val dialog by lazy {
        object : BaseDialog<EducationDialogZhuangYuanAnswerCheckoutBinding>(this@ZhuangYuanAnswerActivity) {
            override fun inflateBinding(): EducationDialogZhuangYuanAnswerCheckoutBinding {
                return EducationDialogZhuangYuanAnswerCheckoutBinding.inflate(
                    LayoutInflater.from(this@ZhuangYuanAnswerActivity)
                )
            }

            override fun initView() {
                binding.confirmButton.setOnClickListener {
                    // Only a correct answer moves on, unless this was the last question
                    if (!viewModel.isLastQuestion() && correct) {
                        viewModel.nextQuestion()
                    }
                    dismiss()
                }
                setOnShowListener {
                    // Color.parseColor throws IllegalArgumentException if the set's colour string
                    // is malformed.
                    val color = Color.parseColor(answersSet.color)
                    // Alpha 125 out of 255 gives the decoration about half opacity.
                    binding.decorImage.setColorFilter(ColorUtils.setAlphaComponent(color, 125))
                    binding.confirmButton.setBackgroundColor(if (correct) color else Color.parseColor(StringDecryptor.decrypt("")))
                    binding.confirmButton.setTextColor(if (correct) Color.WHITE else color)
                    binding.confirmButton.text = StringDecryptor.decrypt(if (correct) "" else "")
                    // A correct answer shows the set's finish badge; a wrong one shows a fixed
                    // image.
                    Glide.with(binding.badgeImage).load(
                        if (correct) answersSet.finishBadgeImgUrl else StringDecryptor.decrypt("")
                    ).into(binding.badgeImage)
                }
            }
        }
    }

    override fun createBinding(): EducationActivityZhuangYuanAnswerBinding {
        return EducationActivityZhuangYuanAnswerBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * initView runs first so the answer set and adapter exist before the observers use them.
     */
    override fun onViewInflate() {
        initView()
        observeViewModel()
    }

    private fun initView() {
        (intent.getSerializableExtra(StringDecryptor.decrypt("")) as? ZhuangYuanAnswersSet)?.let {
            answersSet = it
        } ?: run {
            // The toast, finish and return together skip the rest of setup.
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            this.finish()
            return
        }

        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as? BaseJsonViewData

        hasNumber = intent.getBooleanExtra(StringDecryptor.decrypt(""), false)

        // Only whether viewData is present is checked here; its contents are not read.
        viewData?.let {
            val color = Color.parseColor(answersSet.color)
            binding.secondaryButton.setTextColor(color)
            binding.primaryButton.setBackgroundColor(color)
            // With four evenly spaced colours, the tint sits at the top and has faded to white one
            // third of the way down.
            binding.root.background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    ColorUtils.setAlphaComponent(color, 125),
                    Color.WHITE, Color.WHITE, Color.WHITE
                )
            )
        }
        // A missing or null type falls back to TitleType.None.
        titleType = intent.getSerializableExtra(StringDecryptor.decrypt("")) as TitleType? ?: TitleType.None

        // One span in a vertical staggered grid lays the options out as a single column.
        binding.answerList.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        binding.answerList.adapter = adapter

        binding.secondaryButton.setOnClickListener {
            // The toast lambda goes to the ViewModel, which decides whether to call it.
            viewModel.secondaryAction {
                Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            }
        }
        binding.primaryButton.setOnClickListener {
            viewModel.primaryAction {
                Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            }
        }
        binding.back.setOnClickListener {
            finish()
        }
        // An empty set never loads, so the observers get no question and the empty view is shown
        // in its place.
        if (answersSet.answers.isNotEmpty()) {
            viewModel.loadAnswers(answersSet)
        } else {
            binding.primaryButton.isVisible = false
            binding.secondaryButton.isVisible = false
            binding.contentGroup.isVisible = false
            binding.emptyView.isVisible = true
        }
    }

    private fun observeViewModel() {
        // The index is read when each question arrives; index 2 gives a title that starts with 3.
        viewModel.currentQuestion().observe(this) { question ->
            val title = buildString {
                if (hasNumber) {
                    append("${(viewModel.currentIndex().value ?: 0) + 1}${StringDecryptor.decrypt("")}")
                }
                append(question.question)
            }
            binding.questionText.text = title
            adapter.setQuestion(question)
        }

        // Answer records go to the adapter so it can mark which questions are already done.
        viewModel.answerRecords().observe(this) {
            adapter.setAnswered(it)
        }
    }
}
