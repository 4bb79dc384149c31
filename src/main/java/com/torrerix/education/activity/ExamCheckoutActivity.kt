/*
 * Shows the outcome of a finished exam from an ExamResult carried in the launching Intent. The
 * static start puts the result, optional view data, title type, title and retry flag under the
 * companion's keys, and onViewInflate reads them back. It then scores each question and fills a
 * five-column grid of numbered cells. Tapping a cell opens that question in ExamDetailedActivity,
 * and the retry button restarts ExamActivity with the same exam; both need view data, so neither
 * does anything when it is null.
 */
package com.torrerix.education.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.data.ExamResult
import com.torrerix.education.data.TitleType
import com.torrerix.education.databinding.EducationActivityExamCheckoutBinding

/**
 * Result of a submitted exam: the score and every question marked right or wrong;
 * a question opens in the detail page.
 */
class ExamCheckoutActivity : BaseActivity<EducationActivityExamCheckoutBinding>() {

    /**
     * start and onViewInflate share these keys, so renaming one on only one side makes the read
     * return null or false.
     */
    companion object {
        private const val EXTRA_RESULT = "result"
        private const val EXTRA_VIEW_DATA = "viewData"
        private const val EXTRA_TITLE_TYPE = "titleType"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SHOW_RETRY = "showRetry"

        /**
         * @param title page title, the exam's own title when null
         * @param showRetry shows the button that answers the exam again
         */
        @JvmStatic
        fun start(
            context: Context,
            result: ExamResult,
            viewData: BaseJsonViewData?,
            titleType: TitleType?,
            title: String?,
            showRetry: Boolean
        ) {
            context.startActivity(Intent(context, ExamCheckoutActivity::class.java).apply {
                putExtra(EXTRA_RESULT, result)
                putExtra(EXTRA_VIEW_DATA, viewData)
                putExtra(EXTRA_TITLE_TYPE, titleType)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_SHOW_RETRY, showRetry)
            })
        }
    }

    private lateinit var result: ExamResult
    private var viewData: BaseJsonViewData? = null
    private var titleType: TitleType? = null

    override fun createBinding(): EducationActivityExamCheckoutBinding {
        return EducationActivityExamCheckoutBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // The result extra is required: without it the cast to a non-null ExamResult throws, while
        // the two nullable extras simply stay null.
        result = intent.getSerializableExtra(EXTRA_RESULT) as ExamResult
        viewData = intent.getSerializableExtra(EXTRA_VIEW_DATA) as BaseJsonViewData?
        titleType = intent.getSerializableExtra(EXTRA_TITLE_TYPE) as TitleType?
        val exam = result.exam
        // Falls back to grey when no view data was passed; parseColor throws on a colour string it
        // cannot read.
        val themeColor = viewData?.let { Color.parseColor(it.themeColor) } ?: Color.GRAY

        binding.themeBar.setBackgroundColor(themeColor)
        binding.tvTitle.text = intent.getStringExtra(EXTRA_TITLE) ?: exam.title
        binding.btnBack.setOnClickListener { finish() }

        // A question is right when exactly its answers were chosen
        val correct = exam.questions.indices.map { index ->
            result.answered[index]?.toSet() == exam.questions[index].answers.toSet()
        }
        // Comparing sets ignores order and repeats. With answers [A, C], the choice [C, A] counts
        // and [A] does not, and an unanswered index gives null, which never matches; three right
        // out of five reads 3/5.
        binding.tvScore.text = "${correct.count { it }}/${exam.questions.size}"

        // Items are question indices, so each cell shows its index plus one and looks up the same
        // index in correct to pick theme colour or light grey.
        val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.setText(android.R.id.text1, (item + 1).toString())
                    .setBackgroundColor(android.R.id.text1, if (correct[item]) themeColor else Color.LTGRAY)
            }
        }
        binding.rvQuestions.layoutManager = GridLayoutManager(this, 5)
        binding.rvQuestions.adapter = adapter
        adapter.setList(exam.questions.indices.toList())
        adapter.setOnItemClickListener { _, _, position ->
            val data = viewData ?: return@setOnItemClickListener
            with(ExamDetailedActivity) {
                this@ExamCheckoutActivity.start(result, data, position, titleType)
            }
        }

        // The !! below is needed because viewData is a mutable property, which Kotlin cannot
        // smart-cast even after this check; finishing after the launch leaves the new attempt in
        // place of this page.
        if (intent.getBooleanExtra(EXTRA_SHOW_RETRY, false) && viewData != null) {
            binding.tvRetry.visibility = View.VISIBLE
            binding.tvRetry.setBackgroundColor(themeColor)
            binding.tvRetry.setOnClickListener {
                ExamActivity.start(this, exam, viewData!!, titleType ?: TitleType.None)
                finish()
            }
        }
    }
}
