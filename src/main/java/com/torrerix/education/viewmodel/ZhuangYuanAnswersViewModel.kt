package com.torrerix.education.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ZhuangYuanAnswerTable
import com.torrerix.education.data.ZhuangYuanAnswersSet
import com.torrerix.education.db.exam.ExamDao

class ZhuangYuanAnswersViewModel(private val dao: ExamDao) : ViewModel() {

    private val currentIndex = MutableLiveData(0)
    private val currentQuestion = MutableLiveData<ExamQuestion>()
    private val answerRecords = MutableLiveData<List<ZhuangYuanAnswerTable>>(listOf())

    private var questions: List<ExamQuestion> = listOf()
    private var label: String = ""

    fun currentIndex(): LiveData<Int> = currentIndex

    fun currentQuestion(): LiveData<ExamQuestion> = currentQuestion

    fun answerRecords(): LiveData<List<ZhuangYuanAnswerTable>> = answerRecords

    // 载入一套题与它的作答记录，从第一题开始
    fun loadAnswers(answersSet: ZhuangYuanAnswersSet) {
        label = answersSet.label
        questions = answersSet.answers.map {
            ExamQuestion(
                question = it.question,
                answers = it.answers,
                options = it.options.map { option -> option to null },
                imageUrl = it.imgUrl
            )
        }
        answerRecords.value = dao.getAnswers(label)
        moveTo(0)
    }

    fun saveAnswer(answer: ZhuangYuanAnswerTable) {
        dao.insertAnswer(answer)
        answerRecords.value = dao.getAnswers(label)
    }

    fun isLastQuestion(): Boolean {
        return (currentIndex.value ?: 0) >= questions.size - 1
    }

    fun nextQuestion() {
        moveTo((currentIndex.value ?: 0) + 1)
    }

    // 上一题，已是第一题时回调
    fun secondaryAction(onNoMore: () -> Unit) {
        val index = currentIndex.value ?: 0
        if (index <= 0) {
            onNoMore()
        } else {
            moveTo(index - 1)
        }
    }

    // 下一题，已是最后一题时回调
    fun primaryAction(onNoMore: () -> Unit) {
        if (isLastQuestion()) {
            onNoMore()
        } else {
            nextQuestion()
        }
    }

    private fun moveTo(index: Int) {
        val question = questions.getOrNull(index) ?: return
        currentIndex.value = index
        currentQuestion.value = question
    }
}
