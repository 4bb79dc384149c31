/*
 * Replays one recorded mistake as a single-question quiz. onViewInflate reads a MistakesData and a
 * KnowledgeParkourViewData from intent extras. It colours the question and sets the background
 * from the latter, and feeds the options to IdiomErrorNoteOptionsAdapter. A tap highlights the
 * option, compares it with the stored answer and opens IdiomErrorNoteDialog. The answered flag
 * blocks further taps until the dialog's confirm callback clears it, while its finish callback
 * closes the screen.
 */
package com.torrerix.education.activity

import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.adapter.IdiomErrorNoteOptionsAdapter
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.data.MistakesData
import com.torrerix.education.databinding.EducationActivityIdiomErrorNoteBinding
import com.torrerix.education.dialog.IdiomErrorNoteDialog
import com.torrerix.component.util.GlideUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import unnamed.StringDecryptor

class IdiomErrorNoteActivity : BaseActivity<EducationActivityIdiomErrorNoteBinding>() {

    private lateinit var optionsAdapter: IdiomErrorNoteOptionsAdapter


    /**
     * Holds the result of the latest pick and is handed to the dialog.
     */
    private var isCorrect = false
    private var answered = false

    private lateinit var mistakesData: MistakesData
    private lateinit var parkourData: KnowledgeParkourViewData

    override fun createBinding(): EducationActivityIdiomErrorNoteBinding {
        return EducationActivityIdiomErrorNoteBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // Both extras are required, because these casts expect serialized objects of exactly these
        // types.
        mistakesData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as MistakesData
        parkourData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as KnowledgeParkourViewData

        val themeColor = Color.parseColor(parkourData.themeColor)
        binding.tvQuestion.setTextColor(themeColor)

        binding.ivBack.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        optionsAdapter = IdiomErrorNoteOptionsAdapter(parkourData)
        // The level is shown one-based, so level 0 with question "X" displays "1.X".
        binding.tvQuestion.text = "${mistakesData.level + 1}.${mistakesData.question}"
        GlideUtils.loadBackground(parkourData.bgImgUrl, binding.root)

        binding.rvOptions.layoutManager = LinearLayoutManager(this)
        optionsAdapter.setList(mistakesData.options)
        optionsAdapter.setOnItemClickListener { adapter, view, position ->
            // Only one answer is accepted until the dialog resets the selection
            if (answered) {
                return@setOnItemClickListener
            }
            answered = true
            optionsAdapter.selectPosition(position)
            // An answer counts as correct when the chosen option equals the stored answer under
            // Kotlin ==, that is equals().
            isCorrect = mistakesData.options[position] == mistakesData.answer

            IdiomErrorNoteDialog(this, isCorrect, mistakesData.question, object : IdiomErrorNoteDialog.NoteActionListener {
                override fun onConfirm() {
                    // Clearing the highlight together with answered lets the user try the same
                    // question again.
                    optionsAdapter.clearSelection()
                    answered = false
                }

                override fun onFinish() {
                    finish()
                }
            }).show()
        }
        // The adapter is attached only after its list and click listener are in place.
        binding.rvOptions.adapter = optionsAdapter
    }
}
