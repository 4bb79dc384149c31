package com.torrerix.education.activity

import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.adapter.IdiomErrorNoteOptionsAdapter
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.data.MistakesData
import com.torrerix.education.databinding.EducationActivityIdiomErrorNoteBinding
import com.torrerix.education.dialog.IdiomErrorNoteDialog
import com.page.travel.util.GlideUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import unnamed.StringDecryptor

class IdiomErrorNoteActivity : BaseActivity<EducationActivityIdiomErrorNoteBinding>() {

    private lateinit var optionsAdapter: IdiomErrorNoteOptionsAdapter


    private var isCorrect = false
    private var answered = false

    private lateinit var mistakesData: MistakesData
    private lateinit var parkourData: KnowledgeParkourViewData

    override fun createViewBinding(): EducationActivityIdiomErrorNoteBinding {
        return EducationActivityIdiomErrorNoteBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        mistakesData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as MistakesData
        parkourData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as KnowledgeParkourViewData

        val themeColor = Color.parseColor(parkourData.themeColor)
        requireBinding().tvQuestion.setTextColor(themeColor)

        requireBinding().ivBack.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        optionsAdapter = IdiomErrorNoteOptionsAdapter(parkourData)
        requireBinding().tvQuestion.text = "${mistakesData.level + 1}.${mistakesData.question}"
        GlideUtils.loadBackground(parkourData.bgImgUrl, requireBinding().root)

        requireBinding().rvOptions.layoutManager = LinearLayoutManager(this)
        optionsAdapter.P0(mistakesData.options)
        optionsAdapter.Y0 { adapter, view, position ->
            // Only one answer is accepted until the dialog resets the selection
            if (answered) {
                return@Y0
            }
            answered = true
            optionsAdapter.selectOption(position)
            isCorrect = mistakesData.options[position] == mistakesData.answer

            IdiomErrorNoteDialog(this, isCorrect, mistakesData.question, object : IdiomErrorNoteDialog.NoteActionListener {
                override fun onConfirm() {
                    optionsAdapter.resetSelection()
                    answered = false
                }

                override fun onFinish() {
                    finish()
                }
            }).show()
        }
        requireBinding().rvOptions.adapter = optionsAdapter
    }
}
