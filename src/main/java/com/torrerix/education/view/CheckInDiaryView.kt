/*
 * Shows two collapsible lists of check-in diary entries, unfinished and finished, inside a
 * JSON-configured view. setDataJson must run before attachView, because theming, both adapters and
 * the date-screen intent read viewData. attachView must in turn run before onStart, which uses the
 * unfinished adapter. The lists are loaded from the view model when the adapters are set up,
 * changed in memory by clicks that add, move or remove entries, and written back through the view
 * model in onStop. After each change the backing MutableList is handed to its adapter again, so
 * adapter positions line up with list indexes.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.d.lib.slidelayout.SlideLayout
import com.google.gson.Gson
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.R
import com.torrerix.education.activity.CheckInDateActivity
import com.torrerix.education.adapter.CheckInAdapter
import com.torrerix.education.data.CheckInDiary
import com.torrerix.education.data.CheckInDiaryViewData
import com.torrerix.education.databinding.EducationViewCheckinDiaryBinding
import com.torrerix.education.viewmodel.CheckInDiaryViewModel
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor
import unnamed.ToastHelper

class CheckInDiaryView : JsonBaseView {
    private val binding: EducationViewCheckinDiaryBinding =
        EducationViewCheckinDiaryBinding.inflate(LayoutInflater.from(context))

    /**
     * Backing lists for the two adapters; the item click handlers index them with the adapter
     * position, so they must stay in step with what each adapter shows.
     */
    private var finishedDiaries: MutableList<CheckInDiary> = mutableListOf()
    private var unfinishedDiaries: MutableList<CheckInDiary> = mutableListOf()
    private var viewModel = CheckInDiaryViewModel()

    /**
     * Whether each list is open; each title click flips its flag, and onStart clears it for an
     * empty list.
     */
    private var unfinishedExpanded = true
    private var finishedExpanded = true

    private lateinit var viewData: CheckInDiaryViewData
    private lateinit var unfinishedAdapter: CheckInAdapter
    private lateinit var finishedAdapter: CheckInAdapter

    private fun applyThemeColor() {
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // recognises, such as #RRGGBB.
        val themeColor = Color.parseColor(viewData.themeColor)
        binding.unfinishedTitle.setTextColor(themeColor)
        binding.addButton.setTextColor(themeColor)
        binding.finishedTitle.setTextColor(themeColor)
        Glide.with(context).load(viewData.dateImgUrl).into(binding.dateImage)
    }

    private fun initAdapters() {
        // Finished entries come from loadDiaryList and unfinished ones from loadCheckInDiaries;
        // onStop saves each through the matching save method, so these pairings must not be
        // swapped.
        finishedDiaries = viewModel.loadDiaryList(context)
        unfinishedDiaries = viewModel.loadCheckInDiaries(context)
        unfinishedAdapter = CheckInAdapter(viewData)
        finishedAdapter = CheckInAdapter(viewData)
        unfinishedAdapter.setList(unfinishedDiaries)
        finishedAdapter.setList(finishedDiaries)
        binding.unfinishedRecycler.adapter = unfinishedAdapter
        binding.finishedRecycler.adapter = finishedAdapter
        binding.unfinishedRecycler.layoutManager = LinearLayoutManager(context)
        binding.finishedRecycler.layoutManager = LinearLayoutManager(context)

        // Listeners are bound only after both adapters exist, since bindListeners reads the
        // lateinit adapters.
        bindListeners()
    }

    private fun bindListeners() {
        binding.unfinishedTitle.setOnClickListener { toggleUnfinishedList(it) }
        binding.finishedTitle.setOnClickListener { toggleFinishedList(it) }
        binding.addButton.setOnClickListener { onAddDiaryClick(it) }
        unfinishedAdapter.setOnItemChildClickListener { adapter, view, position ->
            handleUnfinishedItemClick(adapter, view, position)
        }
        finishedAdapter.setOnItemChildClickListener { adapter, view, position ->
            handleFinishedItemClick(adapter, view, position)
        }
        binding.dateImage.setOnClickListener { onDateImageClick(it) }
    }

    private fun onDateImageClick(view: View?) {
        val intent = Intent(context, CheckInDateActivity::class.java).apply {
            // The whole viewData object travels as an intent extra, so CheckInDiaryViewData must
            // be a type putExtra accepts.
            putExtra(StringDecryptor.decrypt(""), viewData)
        }
        context.startActivity(intent)
    }

    private fun toggleUnfinishedList(view: View) {
        // Collapsing hides the recycler and sets the arrow to 0 degrees; expanding shows it, sets
        // the arrow to 90 degrees and shows a toast when the list is empty.
        if (unfinishedExpanded) {
            binding.unfinishedRecycler.visibility = GONE
            binding.unfinishedArrow.setRotation(0f)
        } else {
            binding.unfinishedRecycler.visibility = VISIBLE
            binding.unfinishedArrow.setRotation(90f)
            if (unfinishedDiaries.isEmpty()) {
                ToastHelper.showToast(context, StringDecryptor.decrypt(""), 600)
            }
        }
        unfinishedExpanded = !unfinishedExpanded
    }

    /**
     * Same collapse and expand logic as toggleUnfinishedList, applied to the finished list.
     */
    private fun toggleFinishedList(view: View) {
        if (finishedExpanded) {
            binding.finishedRecycler.visibility = GONE
            binding.finishedArrow.setRotation(0f)
        } else {
            binding.finishedRecycler.visibility = VISIBLE
            binding.finishedArrow.setRotation(90f)
            if (finishedDiaries.isEmpty()) {
                ToastHelper.showToast(context, StringDecryptor.decrypt(""), 600)
            }
        }
        finishedExpanded = !finishedExpanded
    }

    private fun onAddDiaryClick(view: View) {
            // A new entry starts not finished and goes to the end of the unfinished list.
            unfinishedDiaries.add(CheckInDiary(false, StringDecryptor.decrypt("")))
            unfinishedAdapter.setList(unfinishedDiaries)
    }

    private fun handleUnfinishedItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position indexes the adapter data, which was set from unfinishedDiaries, so the removals
        // below take the clicked entry.
        val diary = adapter.data.get(position) as CheckInDiary
        when (view.id) {
            // Ticking moves the entry to the top of the finished list: with unfinished [A, B, C]
            // and finished [D], ticking B at position 1 gives [A, C] and [B, D].
            R.id.checkBox -> {
                diary.setFinish(true)
                unfinishedDiaries.removeAt(position)
                finishedDiaries.add(0,diary)
                unfinishedAdapter.setList(unfinishedDiaries)
                finishedAdapter.setList(finishedDiaries)
            }
            R.id.cancel -> {
                unfinishedDiaries.removeAt(position)
                unfinishedAdapter.setList(unfinishedDiaries)
                // Looks up the swipe layout with id check_in_SlideLayout within this view and
                // closes it without animation.
                val slideLayout = findViewById<SlideLayout>(R.id.check_in_SlideLayout)
                slideLayout.setOpen(false, false)
            }
        }
    }

    private fun handleFinishedItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val diary = adapter.data.get(position) as CheckInDiary
        when (view.id) {
            // Unticking reverses the move: the entry is marked not finished and placed at the top
            // of the unfinished list.
            R.id.checkBox -> {
                diary.setFinish(false)
                finishedDiaries.removeAt(position)
                unfinishedDiaries.add(0,diary)
                unfinishedAdapter.setList(unfinishedDiaries)
                finishedAdapter.setList(finishedDiaries)
            }
            R.id.cancel -> {
                // Unlike the unfinished handler, deleting a finished entry leaves the swipe layout
                // as it is.
                finishedDiaries.removeAt(position)
                finishedAdapter.setList(finishedDiaries)
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun attachView() {
        addView(binding.root)
        initAdapters()
        applyThemeColor()
    }

    /**
     * Saves both lists in their current order, so the next initAdapters load sees every add, move
     * and delete.
     */
    override fun onStop() {
        viewModel.saveCheckInDiaries(context, unfinishedDiaries)
        viewModel.saveDiaryList(context, finishedDiaries)
    }

    override fun onStart() {
        // On first launch, seed the unfinished list with three empty entries
        if (MmkvHelper.getMmkv(context).getBoolean(StringDecryptor.decrypt(""), true)) {
            unfinishedDiaries.add(CheckInDiary(false, StringDecryptor.decrypt("")))
            unfinishedDiaries.add(CheckInDiary(false, StringDecryptor.decrypt("")))
            unfinishedDiaries.add(CheckInDiary(false, StringDecryptor.decrypt("")))
            unfinishedAdapter.setList(unfinishedDiaries)
        }
        // The flag is cleared on every start, so the seeding above runs only while the stored
        // value is still missing or true.
        MmkvHelper.getMmkv(context).putBoolean(StringDecryptor.decrypt(""), false)
        // An empty list starts collapsed with its arrow at 0 degrees, so the next click on its
        // title expands it and shows the empty-list toast.
        if (unfinishedDiaries.isEmpty()) {
            unfinishedExpanded = false
            binding.unfinishedArrow.setRotation(0f)
        }
        if (finishedDiaries.isEmpty()) {
            finishedExpanded = false
            binding.finishedArrow.setRotation(0f)
        }
    }

    override fun onDestroy() {}

    override fun setViewJson(viewJson: String) {}

    override fun setDataJson(dataJson: String) {
        // Gson fills viewData from the data JSON; this has to happen before attachView reads it.
        viewData = Gson().fromJson(dataJson, CheckInDiaryViewData::class.java)
    }

    override fun setDataListJson(dataListJson: String) {}
}
