/*
 * Shows the user's collected items as a strip of category tabs above a content list, either exam
 * titles or consult articles depending on the constructor's collect type. Each mode loads collects
 * from the view model, turns them into tab labels and fills the content adapter with the group for
 * the selected tab. Item clicks open an exam or a content screen. selectedPosition is shared by
 * setupTitle, refreshList and onResume, and onResume rebuilds everything each time the fragment
 * returns, so collects changed on other screens show up.
 */
package com.torrerix.education.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.fragment.BaseFragment
import com.torrerix.education.activity.ConsultContentActivity
import com.torrerix.education.activity.ExamActivity
import com.torrerix.education.adapter.CommonTabStyle2Adapter
import com.torrerix.education.adapter.ConsultAdapter
import com.torrerix.education.adapter.TitleExamAdapter
import com.torrerix.education.data.ConsultData
import com.torrerix.education.data.Exam
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamQuestion
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.TitleCollectData
import com.torrerix.education.data.TitleCollectType
import com.torrerix.education.data.TitleType
import com.torrerix.education.databinding.EducationFragmentTitleColltectBinding
import com.torrerix.education.viewmodel.TitleCollectViewmodel
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * collectType picks which mode is built; viewData supplies the theme colour and is passed on to
 * every screen opened from here.
 */
class TitleCollectFragment(private val collectType: TitleCollectType, private val viewData: BaseJsonViewData) :
    BaseFragment<EducationFragmentTitleColltectBinding>() {
    private val tabAdapter = CommonTabStyle2Adapter()
    private val viewModel = TitleCollectViewmodel()
    private val examAdapter = TitleExamAdapter()
    private val consultAdapter = ConsultAdapter()

    /**
     * Index of the chosen title tab; it outlives onResume so the same category reopens, and only
     * title mode reads or writes it.
     */
    private var selectedPosition = 0
    private val imageUrl = StringDecryptor.decrypt("")
    override fun onViewInflate() {
        initView()
    }

    private fun initView() {
        getBinding().tabRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        getBinding().tabRecyclerView.adapter = tabAdapter
        // Using the application context ties the image request to the app's lifecycle rather than
        // to this fragment's view.
        Glide.with(requireContext().applicationContext).load(imageUrl).into(getBinding().headerImage)

        tabAdapter.setThemeColor(viewData.themeColor)
        // This listener only moves the highlight; setupTitle and setupConsult each replace it with
        // one that also swaps the content list.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            tabAdapter.selectPosition(position)
        }

        // Any other collect type leaves the tab strip and the content list unfilled.
        when (collectType) {
            TitleCollectType.Title -> setupTitle()
            TitleCollectType.Consult -> setupConsult()
            else -> {}
        }
    }

    private fun setupTitle() {
        // examMap links each title type to its questions; the adapter receives it for display and
        // the click handler uses it to start an exam.
        val examMap = viewModel.getTitleExamMap(requireContext())
        val computerCollects = viewModel.getComputerCollects(requireContext())
        val categoryList = mutableListOf<String>()

        // A label is added only for a category that has collects, so tab indexes shift: with no
        // computer collects the teacher tab sits at index 0.
        if (computerCollects.isNotEmpty()) {
            categoryList.add(StringDecryptor.decrypt(""))
        }
        val teacherCollects = viewModel.getTeacherCollects(requireContext())
        if (teacherCollects.isNotEmpty()) {
            categoryList.add(StringDecryptor.decrypt(""))
        }
        // A tab that lost all its titles is gone when the view is made again
        if (selectedPosition >= categoryList.size) {
            selectedPosition = 0
            tabAdapter.setSelectPosition(0)
        }
        // Layout manager and adapter are set again on each call because onResume runs this whole
        // setup again.
        getBinding().contentRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        getBinding().contentRecyclerView.adapter = examAdapter
        examAdapter.setExamMap(examMap)
        examAdapter.setThemeColor(Color.parseColor(viewData.themeColor))
        refreshList(categoryList, computerCollects, teacherCollects)

        tabAdapter.setList(categoryList)
        // The listener captures the lists loaded by this call, so each later setupTitle replaces
        // it with one bound to fresh data.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            tabAdapter.selectPosition(position)
            selectedPosition = position
            refreshList(categoryList, computerCollects, teacherCollects)
        }
        examAdapter.setOnItemClickListener { adapter, view, position ->
            val titleType: TitleType
            val examType: ExamType
            val id: String
            val questions: List<ExamQuestion>
            // The list is chosen by both tab index and label, because which category sits at each
            // index depends on which categories had collects; position then indexes that same
            // list.
            if (tabAdapter.getSelectPosition() == 0 && categoryList[0] == StringDecryptor.decrypt("")) {
                titleType = computerCollects[position].titleType
                examType = ExamType.Computer
                id = titleType.value
                questions = examMap[titleType] ?: mutableListOf()
            } else if (tabAdapter.getSelectPosition() == 0 && categoryList[0] == StringDecryptor.decrypt("")) {
                titleType = teacherCollects[position].titleType
                examType = ExamType.Teacher
                id = titleType.value
                questions = examMap[titleType] ?: mutableListOf()
            } else if (tabAdapter.getSelectPosition() == 1 && categoryList[1] == StringDecryptor.decrypt("")) {
                titleType = computerCollects[position].titleType
                examType = ExamType.Computer
                id = titleType.value
                questions = examMap[titleType] ?: mutableListOf()
            } else {
                titleType = teacherCollects[position].titleType
                examType = ExamType.Teacher
                id = titleType.value
                questions = examMap[titleType] ?: mutableListOf()
            }
            // Starts the exam in answer mode; a title with no entry in examMap starts with an
            // empty question list instead of failing.
            ExamActivity.start(
                requireContext(),
                Exam(
                    id,
                    examType,
                    ExamAction.Answer,
                    questions,
                    true,
                    true,
                    true,
                ), viewData, titleType
            )
        }
    }

    // Shows the collected titles of the selected category tab, or the empty view
    private fun refreshList(
        categoryList: MutableList<String>,
        computerCollects: MutableList<TitleCollectData>,
        teacherCollects: MutableList<TitleCollectData>
    ) {
        // Indexing by selectedPosition relies on setupTitle having reset it to 0 when it pointed
        // past the last tab.
        if (categoryList.isNotEmpty() && categoryList[selectedPosition] == StringDecryptor.decrypt("")) {
            if (computerCollects.isEmpty()) {
                getBinding().emptyView.visibility = View.VISIBLE
            } else {
                getBinding().emptyView.visibility = View.GONE
            }
            examAdapter.setList(computerCollects)
        } else if (categoryList.isNotEmpty() && categoryList[selectedPosition] == StringDecryptor.decrypt("")) {
            if (teacherCollects.isEmpty()) {
                getBinding().emptyView.visibility = View.VISIBLE
            } else {
                getBinding().emptyView.visibility = View.GONE
            }
            examAdapter.setList(teacherCollects)
        } else {
            // With no categories at all, the empty view shows and the grid gets a null list.
            getBinding().emptyView.visibility = View.VISIBLE
            examAdapter.setList(null)
        }
    }

    private fun setupConsult() {
        val consultList = viewModel.getConsultCollects(requireContext())
        // Groups articles by classify while labelList keeps first-seen order, e.g. classify values
        // A, B, A give labels [A, B], with A mapped to two articles and B to one. Keys are Any?,
        // so a null classify forms its own group.
        val consultMap = mutableMapOf<Any?, MutableList<ConsultData>?>()
        val labelList = mutableListOf<Any?>()

        consultList.forEach { item ->
            val list = consultMap[item.classify] ?: mutableListOf()
            list.add(item)
            consultMap[item.classify] = list
            if (!labelList.contains(item.classify)) {
                labelList.add(item.classify)
            }
        }
        tabAdapter.setList(labelList)
        // Unlike title mode, the chosen tab lives only in the tab adapter; nothing here stores it.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            val consultData = consultMap[labelList[position]]
            tabAdapter.selectPosition(position)
            consultAdapter.setList(consultData)
            if (consultData != null && consultData.isEmpty()) {
                getBinding().emptyView.visibility = View.VISIBLE
            } else {
                getBinding().emptyView.visibility = View.GONE
            }
        }

        getBinding().contentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        getBinding().contentRecyclerView.adapter = consultAdapter
        if (labelList.isEmpty()) {
            consultAdapter.setList(mutableListOf())
            getBinding().emptyView.visibility = View.VISIBLE
        } else {
            // The content shown follows the tab adapter's current selection, which onResume has
            // just set to 0, so consult mode reopens on its first label.
            consultAdapter.setList(consultMap[labelList[tabAdapter.getSelectPosition()]])
            getBinding().emptyView.visibility = View.GONE
        }
        consultAdapter.setOnItemClickListener { adapter, view, position ->
            val consultData = consultMap[labelList[tabAdapter.getSelectPosition()]]!![position]
            val dataJson = Gson().toJson(consultData)
            val viewDataJson = Gson().toJson(viewData)
            // Only articles with non-blank content open; the article and viewData travel to the
            // content screen as JSON strings.
            if (!consultData.content.isNullOrBlank()) {
                val intent = Intent(requireContext(), ConsultContentActivity::class.java)
                intent.putExtra(StringDecryptor.decrypt(""), dataJson)
                intent.putExtra(StringDecryptor.decrypt(""), viewDataJson)
                startActivity(intent)
            }
        }
    }

    override fun inflateBinding(): EducationFragmentTitleColltectBinding {
        return EducationFragmentTitleColltectBinding.inflate(LayoutInflater.from(context))
    }

    override fun onResume() {
        super.onResume()
        // Resetting to 0 first makes consult mode start on its first tab; title mode then restores
        // selectedPosition, which setupTitle lowers to 0 if that tab no longer exists.
        tabAdapter.setSelectPosition(0)
        when (collectType) {
            TitleCollectType.Title -> {
                tabAdapter.setSelectPosition(selectedPosition)
                setupTitle()
            }

            TitleCollectType.Consult -> setupConsult()
            else -> {}
        }
    }
}
