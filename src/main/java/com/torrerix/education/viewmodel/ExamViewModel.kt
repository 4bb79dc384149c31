/*
 * Backs the question screen by tracking the current index, chosen options, answer visibility and
 * whether the current question is marked. It reads the answer setting from the key-value store and
 * marked notes from ExamDao. Marked state is keyed by exam type, action and question text, so
 * toggleMark and checkMarked must get the same triple for the flag to match what is stored.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.torrerix.education.data.Exam
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ExamTableNoteData
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.TitleType
import com.torrerix.education.db.exam.ExamDao
import unnamed.MmkvHelper

private const val KEY_SHOW_ANSWER = "exam_show_answer"

class ExamViewModel(private val dao: ExamDao, context: Context) : ViewModel() {

    /**
     * Only the application context is kept, so the model holds no reference to an Activity.
     */
    private val appContext: Context = context.applicationContext

    private val currentIndex = MutableLiveData(0)
    private val answeredOptions = MutableLiveData<Map<Int, List<String>>>(mapOf())
    private val answerVisible = MutableLiveData(false)
    private val marked = MutableLiveData(false)

    private var exam: Exam? = null

    fun currentIndex(): LiveData<Int> = currentIndex

    fun answeredOptions(): LiveData<Map<Int, List<String>>> = answeredOptions

    fun answerVisible(): LiveData<Boolean> = answerVisible

    fun marked(): LiveData<Boolean> = marked

    fun setExam(exam: Exam) {
        this.exam = exam
    }

    // 是否直接显示答案
    fun loadSettings() {
        // Answers stay hidden when no setting has been saved.
        answerVisible.value = MmkvHelper.getMmkv(appContext).getBoolean(KEY_SHOW_ANSWER, false)
    }

    // 收藏/取消收藏（错题本中为移出/移回错题）
    fun toggleMark(type: ExamType, action: ExamAction, question: ExamQuestion) {
        // An existing note is deleted and the flag cleared; otherwise a new note is inserted with
        // the question serialized as JSON and the current time.
        if (dao.findNote(type, action, question.question) != null) {
            dao.deleteNote(type, action, question.question)
            marked.value = false
        } else {
            dao.insertNote(
                ExamTableNoteData(
                    examType = type,
                    examAction = action,
                    title = exam?.title,
                    question = question.question,
                    content = Gson().toJson(question),
                    createdAt = System.currentTimeMillis()
                )
            )
            marked.value = true
        }
    }

    // 把该题的记录归到题型下
    fun updateQuestion(context: Context, question: ExamQuestion, titleType: TitleType) {
        // Records are matched by question text alone.
        dao.updateTitleType(question.question, titleType)
    }

    fun checkMarked(type: ExamType, action: ExamAction, question: String) {
        marked.value = dao.findNote(type, action, question) != null
    }
}
