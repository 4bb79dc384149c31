/*
 * Gathers the user's starred items. Starred exam notes from ExamDatabase are either grouped by
 * title type or reduced to the distinct title types for one exam type, and collected consult items
 * are parsed from JSON in the key-value store. Exam data is read through ExamDao on each call,
 * with nothing cached in the view model.
 */
package com.torrerix.education.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.ConsultData
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.TitleCollectData
import com.torrerix.education.data.TitleType
import com.torrerix.education.db.exam.ExamDao
import com.torrerix.education.db.exam.ExamDatabase
import unnamed.MmkvHelper

private const val KEY_CONSULT_COLLECTS = "consult_collects"

class TitleCollectViewmodel : ViewModel() {

    // 收藏的题目按题型分组
    fun getTitleExamMap(context: Context): Map<TitleType, List<ExamQuestion>> {
        // An insertion-ordered map, so title types appear in the order of their first starred
        // note.
        val map = mutableMapOf<TitleType, MutableList<ExamQuestion>>()
        // Covers starred notes of every exam type.
        for (note in ExamDatabase.getDatabase(context).examDao().getNotes(ExamAction.Star)) {
            // Notes for which toQuestion returns null are skipped.
            val question = ExamDao.toQuestion(note) ?: continue
            map.getOrPut(note.titleType) { mutableListOf() }.add(question)
        }
        return map
    }

    // 机考中收藏过题目的题型
    fun getComputerCollects(context: Context): MutableList<TitleCollectData> {
        return getCollects(context, ExamType.Computer)
    }

    // 教师卷中收藏过题目的题型
    fun getTeacherCollects(context: Context): MutableList<TitleCollectData> {
        return getCollects(context, ExamType.Teacher)
    }

    // 收藏的资讯
    fun getConsultCollects(context: Context): MutableList<ConsultData> {
        val json = MmkvHelper.getMmkv(context).getString(KEY_CONSULT_COLLECTS, "")
        // A missing or blank entry gives an empty list.
        return if (!json.isNullOrBlank()) {
            Gson().fromJson(json, ConsultListTypeToken().type)
        } else {
            mutableListOf()
        }
    }

    private fun getCollects(context: Context, type: ExamType): MutableList<TitleCollectData> {
        // Keeps each title type once, in first-seen order, wrapped as TitleCollectData.
        return ExamDatabase.getDatabase(context).examDao().getNotes(type, ExamAction.Star)
            .map { it.titleType }
            .distinct()
            .map { TitleCollectData(it) }
            .toMutableList()
    }

    class ConsultListTypeToken : TypeToken<MutableList<ConsultData>>()
}
