/*
 * Shows a set of notebooks that can switch between a two-column grid and a single-column list,
 * both backed by one shared list of PlanNoteBookData. setDataJson parses the configuration into
 * viewData, which attachView needs to build both adapters and load the switch icon, so setDataJson
 * must run first. onStart loads the saved books through the view model and adds three defaults
 * when none exist, and onStop writes the same list back. Clicks create a book, open
 * PlanningNote1Activity, or show a detail dialog for deleting or duplicating a book, and every
 * change re-sends the list to both adapters.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.R
import com.torrerix.education.activity.PlanningNote1Activity
import com.torrerix.education.adapter.PlanningNoteGridAdapter
import com.torrerix.education.adapter.PlanningNoteLineAdapter
import com.torrerix.education.data.PlanNoteBookData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationViewPlanningNoteBinding
import com.torrerix.education.dialog.InputStringDialog
import com.torrerix.education.dialog.NoteBookDetailedDialog
import com.torrerix.education.dialog.NoteBookTipDialog
import com.torrerix.education.viewmodel.PlanningNoteViewModel

import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * 笔记本规划视图,可在网格和列表两种布局之间切换
 */
class PlanningNoteView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : JsonBaseView(context, attrs) {
    /**
     * Filled only by setDataJson. Because it is lateinit, attachView and the click handlers fail
     * if they run before it is set.
     */
    private lateinit var viewData: PlanningNoteViewData
    /**
     * False while the grid is shown. The switch click reads it to pick the other layout and then
     * flips it.
     */
    private var gridMode = false
    private lateinit var gridAdapter: PlanningNoteGridAdapter
    private lateinit var lineAdapter: PlanningNoteLineAdapter
    private val binding = EducationViewPlanningNoteBinding.inflate(LayoutInflater.from(context))
    private val viewModel = PlanningNoteViewModel()
    /**
     * The click handlers treat position 0 as the add entry, so new books are inserted at index 1.
     */
    private var bookList: MutableList<PlanNoteBookData> = mutableListOf() //笔记本列表,用来在保存时进行数据保存

    /**
     * Builds both adapters from viewData, which must already be parsed. The list itself is only
     * filled later, in onStart.
     */
    override fun attachView() {
        addView(binding.root)
        gridAdapter = PlanningNoteGridAdapter(viewData)
        lineAdapter = PlanningNoteLineAdapter(viewData)
        initListeners()
        loadGridImage()
    }

    override fun onDestroy() {

    }

    override fun onStop() {
        // Persists the current list, including any additions and deletions made since onStart.
        viewModel.saveNoteBooks(context, bookList)
    }

    override fun onStart() {
        // Replaces the list reference, so both adapters are given the new list below.
        bookList = viewModel.loadNoteBooks(context)
        // 默认内容
        if (bookList.size == 0) {
            // Three starter books are added only when nothing was loaded.
            bookList.add(PlanNoteBookData(StringDecryptor.decrypt(""), mutableListOf()))
            bookList.add(PlanNoteBookData(StringDecryptor.decrypt(""), mutableListOf()))
            bookList.add(PlanNoteBookData(StringDecryptor.decrypt(""), mutableListOf()))
        }
        gridAdapter.setList(bookList)
        lineAdapter.setList(bookList)
        // Each start shows the grid layout with two columns per row.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = gridAdapter
    }

    override fun setViewJson(viewJson: String) {
    }

    override fun setDataJson(dataJson: String) {
        viewData = Gson().fromJson(dataJson, PlanningNoteViewData::class.java)
    }

    override fun setDataListJson(dataListJson: String) {
    }

    private fun loadGridImage() {
        // The switch starts with the grid image, matching the initial grid layout.
        Glide.with(context).load(viewData.gridImgUrl).into(binding.modeSwitch)
    }

    private fun initListeners() {
        // 点击切换网格/列表布局
        binding.modeSwitch.setOnClickListener {
            // Example: the first click sees false, so it switches to the list layout with the list
            // icon and sets gridMode to true. The next click returns to the grid.
            if (gridMode) {
                binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
                binding.recyclerView.adapter = gridAdapter
                Glide.with(context).load(viewData.gridImgUrl).into(binding.modeSwitch)

            } else {
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = lineAdapter
                Glide.with(context).load(viewData.lineImgUrl).into(binding.modeSwitch)
            }
            gridMode = !gridMode
        }

        // 网格布局中item的点击
        this.gridAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0) {
                // 第一项是添加图标，点击弹起输入框
                InputStringDialog(context, viewData, StringDecryptor.decrypt("")){
                    // Inserting at index 1 keeps the new book right after the add entry at
                    // position 0. Both adapters get the list so either layout shows it.
                    bookList.add(1, PlanNoteBookData(it, mutableListOf())) //添加创建
                    gridAdapter.setList(bookList)
                    lineAdapter.setList(bookList)
                }.show()
            } else {
                //普通笔记点击跳转下一级
                val intent = Intent(context, PlanningNote1Activity::class.java)
                // The target activity receives the configuration and the clicked position.
                intent.putExtra(StringDecryptor.decrypt(""), viewData)
                intent.putExtra(StringDecryptor.decrypt(""), position)
                context.startActivity(intent)
            }
        }
        // 网格布局中点击item中的名称
        this.gridAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position == 0){
                return@setOnItemChildClickListener //添加item不设置响应
            }
            // Captured before any dialog opens, so the later delete removes this object by
            // identity rather than by index.
            val bookData = adapter.getItem(position) as PlanNoteBookData
            if (view.id == R.id.note_name) {
                // Only taps on the name view open the detail dialog. Other child clicks do
                // nothing.
                NoteBookDetailedDialog(context, viewData, bookData.name, object : NoteBookDetailedDialog.Listener {
                    override fun onDelete() {
                        val deleteBook = {
                            bookList.remove(bookData)
                            gridAdapter.setList(bookList)
                            lineAdapter.setList(bookList)
                        }
                        // Deletion waits for confirmation in the tip dialog, which is handed the
                        // lambda above to run.
                        NoteBookTipDialog(context, viewData, bookList[position].name, deleteBook).show()
                    }

                    // Adds a new book at index 1, built from the name and note list at position,
                    // and leaves the original in the list.
                    override fun onEdit() {
                        //完全备份
                        bookList.add(1, PlanNoteBookData(bookList[position].name, bookList[position].noteList))
                        gridAdapter.setList(bookList)
                        lineAdapter.setList(bookList)
                    }
                }).show()
            }
        }
        // 列表布局中item点击
        this.lineAdapter.setOnItemClickListener { _, view, position ->
            if (position == 0) {
                // Same create behaviour as the grid's first item, so both layouts add books the
                // same way.
                InputStringDialog(context, viewData, StringDecryptor.decrypt("")){
                    bookList.add(1, PlanNoteBookData(it, mutableListOf())) //添加创建
                    gridAdapter.setList(bookList)
                    lineAdapter.setList(bookList)
                }.show()
            } else {
                //普通笔记点击跳转下一级
                val intent = Intent(context, PlanningNote1Activity::class.java)
                intent.putExtra(StringDecryptor.decrypt(""), viewData)
                intent.putExtra(StringDecryptor.decrypt(""), position)
                context.startActivity(intent)
            }
        }
        // 列表布局中主动点击item中的名称
        this.lineAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position == 0){
                return@setOnItemChildClickListener //添加item不设置响应
            }
            // This is the list-layout counterpart of the grid name click, with the same delete and
            // duplicate handling.
            val bookData = adapter.getItem(position) as PlanNoteBookData
            if (view.id == R.id.note_name) {
                NoteBookDetailedDialog(context, viewData, bookData.name, object : NoteBookDetailedDialog.Listener {
                    override fun onDelete() {
                        val deleteBook = {
                            bookList.remove(bookData)
                            gridAdapter.setList(bookList)
                            lineAdapter.setList(bookList)
                        }
                        NoteBookTipDialog(context, viewData, bookList[position].name, deleteBook).show()
                    }

                    override fun onEdit() {
                        //完全备份
                        bookList.add(1, PlanNoteBookData(bookList[position].name, bookList[position].noteList))
                        gridAdapter.setList(bookList)
                        lineAdapter.setList(bookList)
                    }
                }).show()
            }
        }

    }

}
