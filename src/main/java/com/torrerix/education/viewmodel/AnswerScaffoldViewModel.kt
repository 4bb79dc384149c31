/*
 * Holds the answer-sheet state for one exam: the shown question index, the answers chosen per
 * question index, tip visibility and a marked flag. setExam has to come first, because moving
 * between questions reads the stored exam and does nothing without it. Each move updates
 * currentIndex and currentQuestion together.
 */
package com.torrerix.education.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torrerix.education.data.Exam
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ExamResult
import com.torrerix.education.data.JsonExamQuestion

class AnswerScaffoldViewModel : ViewModel() {

    private val questionList = MutableLiveData<List<JsonExamQuestion>>()
    private val currentIndex = MutableLiveData(0)
    private val currentQuestion = MutableLiveData<ExamQuestion>()
    private val selectedAnswers = MutableLiveData<Map<Int, List<String>>>(mapOf())
    private val tipVisible = MutableLiveData(false)
    private val marked = MutableLiveData(false)

    private var exam: Exam? = null

    fun questionList(): MutableLiveData<List<JsonExamQuestion>> = questionList

    fun currentIndex(): LiveData<Int> = currentIndex

    fun currentQuestion(): LiveData<ExamQuestion> = currentQuestion

    fun selectedAnswers(): LiveData<Map<Int, List<String>>> = selectedAnswers

    fun tipVisible(): LiveData<Boolean> = tipVisible

    fun marked(): LiveData<Boolean> = marked

    fun setExam(exam: Exam) {
        this.exam = exam
        val index = currentIndex.value ?: 0
        // Shows the question at the current index without resetting that index; an out-of-range
        // index leaves currentQuestion unchanged.
        exam.questions.getOrNull(index)?.let {
            currentQuestion.value = it
        }
    }

    // 记下某题所选答案
    fun selectAnswers(questionIndex: Int, answers: List<String>) {
        // A new map is built and set so observers get a fresh value; answering the same index
        // again replaces the earlier answers.
        val map = (selectedAnswers.value ?: mapOf()).toMutableMap()
        map[questionIndex] = answers
        selectedAnswers.value = map
    }

    fun previousQuestion(onNoMore: () -> Unit) {
        val index = currentIndex.value ?: 0
        if (index <= 0) {
            onNoMore()
            return
        }
        moveTo(index - 1)
    }

    fun nextQuestion(onNoMore: () -> Unit) {
        val index = currentIndex.value ?: 0
        val size = exam?.questions?.size ?: 0
        // With no exam the size is 0, so this branch runs and onNoMore is called.
        if (index >= size - 1) {
            onNoMore()
            return
        }
        moveTo(index + 1)
    }

    fun toggleTip() {
        tipVisible.value = !(tipVisible.value ?: false)
    }

    // 换题后收起答案
    fun onQuestionChanged() {
        tipVisible.value = false
    }

    fun createResult(exam: Exam): ExamResult {
        // Pairs the exam passed in, not the stored one, with the answers keyed by question index.
        return ExamResult(exam, selectedAnswers.value ?: mapOf())
    }

    // 交卷后从第一题重新作答
    fun reset() {
        selectedAnswers.value = mapOf()
        moveTo(0)
    }

    private fun moveTo(index: Int) {
        // A missing exam or an out-of-range index returns early and leaves the index and question
        // as they were.
        val question = exam?.questions?.getOrNull(index) ?: return
        currentIndex.value = index
        currentQuestion.value = question
    }
}
