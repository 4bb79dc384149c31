/*
 * Runs a 20-question emotion test: it reads a BaseJsonViewData extra, requests a question list
 * through JsonEducationViewModel and, once the list arrives, keeps one randomly picked block of
 * 20. The next and previous buttons move questionIndex within 0..19 and redraw the question with
 * its options, while tapping an option records its position in answers under that index. Submit
 * works only after all 20 indices hold an answer; it turns the positions into a score, hands theme
 * data, score and group to EmotionEndActivity, then closes. Every click handler reports its view
 * to the Sensors auto-track helper on each exit path.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.adapter.EmotionTestOptionsAdapter
import com.torrerix.education.data.EmotionTestQueData
import com.torrerix.education.data.OptionData
import com.torrerix.education.databinding.EducationActivityEmotionTestBinding
import com.torrerix.education.dialog.EmotionTestDialog
import com.torrerix.education.viewmodel.JsonEducationViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.StringDecryptor
import unnamed.ToastHelper

class EmotionTestActivity : BaseActivity<EducationActivityEmotionTestBinding>() {

    override fun createBinding(): EducationActivityEmotionTestBinding {
        return EducationActivityEmotionTestBinding.inflate(layoutInflater)
    }

    private lateinit var viewData: BaseJsonViewData
    private lateinit var optionsAdapter: EmotionTestOptionsAdapter

    /**
     * Empty until the load callback assigns the chosen block, so the click handlers check it
     * before indexing.
     */
    private var questions: List<EmotionTestQueData> = listOf()
    /**
     * Index 0..4 of the chosen 20-question block, later sent to the end screen.
     */
    private var group: Int = 0
    /**
     * Zero-based position in the block, kept within 0..19 by the next and previous handlers.
     */
    private var questionIndex = 0
    /**
     * Maps question index to the tapped option position, so each question holds at most one
     * answer.
     */
    private val answers = mutableMapOf<Int, Int>()

    override fun onViewInflate() {
        // An absent or differently typed extra makes this cast throw, so the caller must supply
        // the view data.
        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as BaseJsonViewData
        optionsAdapter = EmotionTestOptionsAdapter(viewData)
        getBinding().optionsRecycler.layoutManager = LinearLayoutManager(this)
        getBinding().optionsRecycler.adapter = optionsAdapter
        // initView registers a listener on optionsAdapter, so it must run after the adapter is
        // assigned above.
        initView()
        loadQuestions()
        initData()
    }

    private fun initData() {
        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid colour
        // string.
        val color = Color.parseColor(viewData.themeColor)
        getBinding().titleBar.setBackgroundColor(color)
        getBinding().progressText.setTextColor(color)
        getBinding().previousButton.setTextColor(color)
        getBinding().nextButton.setBackgroundColor(color)
    }

    private fun initView() {
        getBinding().infoButton.setOnClickListener { onInfoClick(it) }
        optionsAdapter.setOnItemClickListener { adapter, view, position -> onOptionSelected(adapter, view, position) }
        getBinding().nextButton.setOnClickListener { onNextClick(it) }
        getBinding().previousButton.setOnClickListener { onPreviousClick(it) }
        getBinding().submitButton.setOnClickListener { onSubmitClick(it) }
    }

    private fun loadQuestions() {
        val viewModel = JsonEducationViewModel()
        viewModel.getListLiveData<EmotionTestQueData>().observe(this) { questions ->
            onQuestionsLoaded(questions)
        }
        JsonEducationViewModel().loadList(
            StringDecryptor.decrypt(""),
            1,
            1000,
            EmotionTestQueData::class.java,
            viewModel.getListLiveData<EmotionTestQueData>()
        )
    }

    private fun onQuestionsLoaded(questions: List<EmotionTestQueData>?) {
        lifecycleScope.launch {
            // A null or empty result shows a toast and closes the screen instead of showing a
            // question.
            if (questions.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    ToastHelper.showToast(this@EmotionTestActivity, StringDecryptor.decrypt(""), 1000L)
                    finish()
                }
                return@launch
            }
            this@EmotionTestActivity.questions = questions
            // Pick one of five groups of 20 questions at random
            group = (0 until 5).random()
            // The list needs at least (group + 1) * 20 items, or subList throws; for example,
            // group 2 keeps items 40 to 59.
            this@EmotionTestActivity.questions = questions.subList(
                group * 20,
                (group + 1) * 20
            )
            withContext(Dispatchers.Main) { showCurrentQuestion() }
        }
    }

    private fun showCurrentQuestion() {
        getBinding().progressText.text = "${questionIndex.plus(1)}${StringDecryptor.decrypt("")}"
        getBinding().questionText.text =
            "${questionIndex.plus(1)}.${questions[questionIndex].question}"
        // Every option starts at state 0; state 1 is the selected look set by onOptionSelected.
        val list = questions[questionIndex].options.map { option -> OptionData(option, 0) }
            .toMutableList()
        answers[questionIndex]?.let {
            if (it in 0..list.size.minus(1)) list[it].state = 0
        }
        optionsAdapter.setList(list)
    }

    @SensorsDataInstrumented
    private fun onInfoClick(v: View) {
        EmotionTestDialog(this, viewData) {
            onInfoClickDialogResult()
        }.show()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onInfoClickDialogResult() {

    }

    /**
     * Sets state 1 on the tapped row and 0 on all others, so one option stays selected, then
     * stores its position for the current question.
     */
    private fun onOptionSelected(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val list = adapter.data as MutableList<OptionData>
        list.forEachIndexed { index, option ->
            if (index == position) option.state = 1
            else {
                option.state = 0
            }
        }
        answers[questionIndex] = position
        optionsAdapter.setList(list)
    }

    @SensorsDataInstrumented
    private fun onNextClick(v: View?) {
        // Clicks before the questions arrive do nothing beyond tracking.
        if (questions.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Index 19 is the last question of the block, so the index stops there and a toast is
        // shown.
        if (questionIndex == 19) {
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
        } else {
            questionIndex++
            updateQuestion()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onPreviousClick(v: View?) {
        if (questions.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Index 0 is the first question, so the index does not go below it.
        if (questionIndex == 0) {
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
        } else {
            questionIndex--
            updateQuestion()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun updateQuestion() {
        if (questions.isEmpty()) return
        // With questionIndex 2 and a 20-item block the text begins "3/20".
        getBinding().progressText.text = "${questionIndex.plus(1)}/${questions.size}${StringDecryptor.decrypt("")}"
        getBinding().questionText.text =
            "${questionIndex.plus(1)}.${questions[questionIndex].question}"
        val list = questions[questionIndex].options.map { OptionData(it, 0) }.toMutableList()
        if (answers.containsKey(questionIndex)) {
            // Restores the earlier choice as selected, so going back shows the stored answer.
            list[answers[questionIndex]!!].state = 1
        }
        optionsAdapter.setList(list)
        // Returns the list to its top so a new question does not open scrolled partway down.
        getBinding().optionsRecycler.scrollToPosition(0)
        getBinding().optionsRecycler.invalidate()
    }

    @SensorsDataInstrumented
    private fun onSubmitClick(v: View?) {
        if (questions.isEmpty()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Keys come only from questionIndex, which stays in 0..19, so a size of 20 means every
        // question has an answer.
        if (answers.size == 20) {
            var score = 0
            // Option 0 scores 3, option 1 scores 2, option 2 scores 1, anything else 0
            for (index in 0 until 20) {
                // For example, ten answers at position 0 and ten at position 2 give 10 × 3 + 10 ×
                // 1 = 40, and totals range from 0 to 60.
                val answersScore = when (answers[index] ?: 0) {
                    0 -> 3
                    1 -> 2
                    2 -> 1
                    else -> 0
                }
                score += answersScore
            }
            val intent = Intent(this, EmotionEndActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), viewData)
            intent.putExtra(StringDecryptor.decrypt(""), score)
            intent.putExtra(StringDecryptor.decrypt(""), group)
            startActivity(intent)
            // Closing this screen means going back from the end screen skips the finished test.
            finish()
        } else {
            Toast.makeText(this@EmotionTestActivity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
