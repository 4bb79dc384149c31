/*
 * Shows the notes of one notebook and lets the user add a note, open one in PlanningNote2Activity,
 * or delete one after a confirmation dialog. The notebook is chosen by an index passed in the
 * launching intent. All notebooks load from PlanningNoteViewModel into noteBookList and are edited
 * in memory. They are written back in onPause and reloaded in onResume. Every view update reads
 * noteBookList[position] without a bounds check, so position must be a valid index into that list.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.d.lib.slidelayout.SlideLayout
import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.R
import com.torrerix.education.adapter.PlanningNote1Adapter
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanNoteData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationActivityPlaningNote1Binding
import com.torrerix.education.dialog.NoteBookTipDialog
import com.torrerix.education.viewmodel.PlanningNoteViewModel
import com.torrerix.component.util.GlideUtils
import unnamed.CheckInTextHelper
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class PlanningNote1Activity : BaseActivity<EducationActivityPlaningNote1Binding>()  {
    /**
     * Theme data from the intent: it supplies the background image and button color, and is
     * forwarded to the next screen and to the delete dialog.
     */
    private lateinit var viewData: PlanningNoteViewData
    /**
     * Index of the notebook being shown, not of a note; it is 0 when the intent carries no value.
     */
    private var position = 0
    private lateinit var adapter: PlanningNote1Adapter
    private var noteBookList: MutableList<PlanNoteBookData> = mutableListOf()
    private val viewModel: PlanningNoteViewModel = PlanningNoteViewModel()

    override fun onViewInflate() {
        // A missing or null extra throws here, so the screen cannot open without theme data.
        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as PlanningNoteViewData? ?: throw NullPointerException(StringDecryptor.decrypt(""))
        position = intent.getIntExtra(StringDecryptor.decrypt(""), 0)
        // Notebooks must be loaded before initData, which reads the title and note count of
        // noteBookList[position].
        noteBookList = viewModel.loadNoteBooks(this)
        initData()
        adapter = PlanningNote1Adapter()
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.addButton.setOnClickListener {
            // New notes go in at index 0, so they appear at the top; each starts with the current
            // time and an empty inner list.
            noteBookList[position].noteList.add(
                0,
                PlanNoteData(StringDecryptor.decrypt(""), CheckInTextHelper.currentTime(), mutableListOf())
            )
            adapter.setList(noteBookList[position].noteList)
            binding.emptyImage.visibility = View.INVISIBLE
            binding.emptyHint.visibility = View.INVISIBLE
        }


        binding.noteRecycler.apply {
            layoutManager = LinearLayoutManager(this@PlanningNote1Activity)
        }
        // Inside this lambda, position is the tapped row and this.position is still the notebook
        // index; for example, notebook 2, row 1 sends both values to PlanningNote2Activity.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.fasf) {
                val intent = Intent(this, PlanningNote2Activity::class.java)
                intent.putExtra(StringDecryptor.decrypt(""), viewData)
                intent.putExtra(StringDecryptor.decrypt(""), this.position)
                intent.putExtra(StringDecryptor.decrypt(""), position)
                startActivity(intent)
            } else if (view.id == R.id.cancel) {
                val planNoteData = (
                        adapter.getItem(
                            position
                        ) ?: throw NullPointerException(StringDecryptor.decrypt(""))
                        ) as PlanNoteData
                // Ask before deleting the note, then refresh the list
                NoteBookTipDialog(this, viewData, planNoteData.title) {
                    // This removes the row only from the in-memory list; the change reaches
                    // storage at the next onPause.
                    noteBookList[this.position].noteList.removeAt(position)
                    if (noteBookList[this.position].noteList.isEmpty()) {
                        binding.emptyImage.visibility = View.VISIBLE
                        binding.emptyHint.visibility = View.VISIBLE
                    }
                    // After the refresh, the slide layout found by id is closed without animation
                    // so the swiped row does not stay open.
                    this.adapter.setList(noteBookList[this.position].noteList)
                    (findViewById<SlideLayout>(R.id.win_score_records_slide))!!.setOpen(false, false)
                }.show()
            }
        }

        adapter.setList(noteBookList[position].noteList)
        binding.noteRecycler.adapter = adapter
    }
    override fun onPause() {
        super.onPause()
        // Every add and delete is written back here, before another screen such as
        // PlanningNote2Activity takes over.
        viewModel.saveNoteBooks(this, noteBookList)
    }

    override fun onResume() {
        super.onResume()
        // This replaces noteBookList with a freshly loaded list; the click handlers read the field
        // on each tap, so they use the new list too.
        noteBookList = viewModel.loadNoteBooks(this)
        adapter.setList(noteBookList[position].noteList)
    }

    private fun initData() {
        GlideUtils.loadImage(viewData.bgImgUrl, binding.root)
        binding.addButton.setBackgroundColor(Color.parseColor(viewData.themeColor))
        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.emptyImage)
        binding.titleView.text = noteBookList[position].name
        // The empty image and hint show only when the notebook has no notes; INVISIBLE keeps their
        // space in the layout.
        if (noteBookList[position].noteList.isEmpty()) {
            binding.emptyImage.visibility = View.VISIBLE
            binding.emptyHint.visibility = View.VISIBLE
        } else {
            binding.emptyImage.visibility = View.INVISIBLE
            binding.emptyHint.visibility = View.INVISIBLE
        }
    }

    override fun createBinding(): EducationActivityPlaningNote1Binding {
        return EducationActivityPlaningNote1Binding.inflate(layoutInflater)
    }
}
