/*
 * Builds ExamViewModel instances with the given ExamDao and Context.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torrerix.education.db.exam.ExamDao

class ExamViewModelFactory(private val dao: ExamDao, private val context: Context) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns an ExamViewModel whatever class is requested, so this factory fits only requests
        // for ExamViewModel.
        return ExamViewModel(dao, context) as T
    }
}
