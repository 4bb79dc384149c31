/*
 * Shows a scrollable strip of one month's days above the task list for the chosen day, with a
 * progress bar for today's tasks. Tasks are kept in taskMap, keyed by a day's start millis; the
 * map is loaded from ZhiZhiViewModel at construction and saved back in onStop. setDataJson must
 * run before attachView, because theming, both adapters and the dialogs all read viewData. The
 * previous and next buttons move the view model's month, and its currentDate observer rebuilds the
 * day strip. monthOffset tracks how far that month is from today's.
 */
package com.torrerix.education.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrerix.component.data.CalenderData
import com.torrerix.component.dialog.TimePickerDialog
import com.torrerix.component.util.CalendarUtil
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.R
import com.torrerix.education.adapter.ZhiZhiDateAdapter
import com.torrerix.education.adapter.ZhiZhiPlanningAdapter
import com.torrerix.education.data.TaskData
import com.torrerix.education.data.ZhiZhiViewData
import com.torrerix.education.databinding.EducationViewZhizhiPlainningBinding
import com.torrerix.education.dialog.ZhiZhiImgDialog
import com.torrerix.education.viewmodel.ZhiZhiViewModel
import unnamed.DateHelper
import unnamed.StringDecryptor
import java.util.Calendar

class ZhiZhiPlanningView(context: Context, attrs: AttributeSet? = null) : JsonBaseView(context, attrs) {

    /**
     * Inflated without a parent; attachView adds the root to this view.
     */
    private val binding = EducationViewZhizhiPlainningBinding.inflate(LayoutInflater.from(context))

    private val viewModel = ZhiZhiViewModel()

    /**
     * Add and delete handlers replace or remove entries here. Task objects edited in place through
     * the adapter are the same objects held in these lists.
     */
    private var taskMap: MutableMap<Long, MutableList<TaskData>> = viewModel.loadTasks(context)

    /**
     * Fixed at construction, so a view kept open past midnight still treats the earlier day as
     * today.
     */
    private val todayDate = CalendarUtil.getDayStartMillis(System.currentTimeMillis())

    /**
     * 0L means no day has been picked yet, and the handlers fall back to todayDate.
     */
    private var selectedDate: Long = 0L

    private var editMode = false

    private lateinit var viewData: ZhiZhiViewData

    private lateinit var dateAdapter: ZhiZhiDateAdapter

    private lateinit var planningAdapter: ZhiZhiPlanningAdapter

    /**
     * Position of today among the non-grey days of its month. Only setTodayData sets it, and the
     * month buttons restore it when monthOffset returns to 0.
     */
    private var selectedDateIndex: Int = 0

    /**
     * Decremented by the previous button and incremented by the next, so 0 means today's month is
     * shown.
     */
    private var monthOffset = 0

    constructor(context: Context) : this(context, null)

    override fun setDataJson(dataJson: String) {
        // Fills the lateinit viewData that attachView needs; calling attachView first throws
        // UninitializedPropertyAccessException.
        viewData = Gson().fromJson(dataJson, ZhiZhiViewData::class.java)
    }

    override fun setDataListJson(dataListJson: String) { /* no-op */ }

    override fun setViewJson(viewJson: String) { /* no-op */ }

    override fun attachView() {
        addView(binding.root)
        // Theming comes first, then initViews, which creates the adapters that initClick registers
        // listeners on.
        applyThemeColor()
        initViews()
    }

    override fun onStart() { /* no-op */ }

    override fun onDestroy() { /* no-op */ }

    override fun onStop() {
        // The only place taskMap is persisted.
        viewModel.saveTasks(context, taskMap)
    }

    private fun applyThemeColor() {
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // accepts.
        val color = Color.parseColor(viewData.themeColor)
        binding.topBackground.setBackgroundColor(color)
        binding.addButton.setTextColor(color)
        binding.editButton.setTextColor(color)
        binding.progressView.setFgColor(color)
    }

    private fun initViews() {
        // date adapter
        dateAdapter = ZhiZhiDateAdapter(viewData)
        binding.dateList.adapter = dateAdapter
        binding.dateList.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        // planning adapter
        planningAdapter = ZhiZhiPlanningAdapter(viewData)
        binding.taskList.adapter = planningAdapter
        binding.taskList.layoutManager = LinearLayoutManager(context)

        // observe
        viewModel.currentDate.observe(this) { onMonthChanged(it) }
        setTodayData(todayDate)
        initClick()
        updateProgress()
    }

    private fun onMonthChanged(date: Long?) {
        // The !! assumes currentDate never emits null.
        binding.dateText.text = DateHelper.formatDate(date!!)
        DateHelper.setTime(date)
        // getYearMonth reads the time set on the line above, so these two calls must stay in this
        // order.
        val yearMonth = DateHelper.getYearMonth()
        // Grey entries are dropped here and in setTodayData, so adapter positions index the same
        // kind of list.
        val days = CalendarUtil.getMonthDates(yearMonth.first, yearMonth.second).filter { !it.isGrey }
        dateAdapter.setList(days)
    }

    private fun updateProgress() {
        // Progress always counts today's tasks, whatever day is selected.
        val tasks = taskMap[todayDate] ?: emptyList()
        if (tasks.isEmpty()) {
            binding.progressText.text = StringDecryptor.decrypt("")
            binding.progressView.setProgress(0f)
            return
        }
        val done = tasks.count { it.isFinished }
        val percent = done.toFloat() / tasks.size
        binding.progressView.setProgress(percent)
        // Truncates, so 2 of 3 finished shows 66%.
        binding.progressText.text = "${(percent * 100).toInt()}%"
    }

    private fun setTodayData(date: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives 2 and becomes 3.
        val month = calendar.get(Calendar.MONTH) + 1
        val allDays = CalendarUtil.getMonthDates(year, month).filter { !it.isGrey }
        // Needs an exact millis match between the given date and a day's date; with no match, the
        // strip has no selection.
        val targetIndex = allDays.indexOfFirst { it.date == date }
        if (targetIndex != -1) {
            dateAdapter.setSelectedPosition(targetIndex)
            selectedDateIndex = targetIndex
            val selectedDay = allDays[targetIndex]
            binding.dateText.text = DateHelper.formatDate(selectedDay.date)
        } else {
            dateAdapter.setSelectedPosition(-1)
            binding.dateText.text = DateHelper.formatDate(date)
        }
        if (taskMap.containsKey(date)) {
            planningAdapter.setList(taskMap[date])
            binding.emptyView.visibility = View.INVISIBLE
        } else {
            planningAdapter.setList(null)
            binding.emptyView.visibility = View.VISIBLE
        }
        selectedDate = date
        updateProgress()
        // Replaces the strip's list with this month's days after the selection position is set,
        // then scrolls to that index.
        dateAdapter.setNewInstance(allDays.toMutableList())
        binding.dateList.scrollToPosition(selectedDateIndex)
    }

    private fun initClick() {
        binding.addButton.setOnClickListener { _ ->
            TimePickerDialog(context) { info ->
                val targetDate: Long = if (selectedDate == 0L) todayDate else selectedDate
                val hm = String.format(StringDecryptor.decrypt(""), info.hour, info.minute)
                // Works on a copy, so the stored list changes only when the new list is assigned
                // below. getOrPut may first store an empty list for a new day.
                val oldData: MutableList<TaskData> = taskMap.getOrPut(targetDate) { mutableListOf() }.toMutableList()
                // At most 20 tasks per day. A 21st is refused with a toast and nothing changes.
                if (oldData.size >= 20) {
                    Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
                    return@TimePickerDialog
                }
                val newTask = TaskData(hm)
                oldData.add(newTask)
                if (oldData.size > 1) {
                    // Keeps each day's list in time order using the hour and minute values of
                    // TaskTimeComparator.
                    oldData.sortWith(TaskTimeComparator())
                }
                taskMap[targetDate] = oldData
                // Gives the adapter its own list, so adapter removals do not touch the stored
                // list.
                planningAdapter.setList(oldData.toList())
                binding.emptyView.visibility = View.INVISIBLE
                updateProgress()
            }.show()
        }

        binding.editButton.setOnClickListener { _ ->
            editMode = !editMode
            planningAdapter.setEditMode(editMode)
        }

        binding.prevButton.setOnClickListener { _ ->
            monthOffset--
            viewModel.previousMonth()
            // Back on today's month, today's saved index and tasks are restored.
            if (monthOffset == 0) {
                dateAdapter.setSelectedPosition(selectedDateIndex)
                binding.dateList.scrollToPosition(selectedDateIndex)
                val dayTasks = taskMap[todayDate] ?: mutableListOf()
                planningAdapter.setList(dayTasks)
                selectedDate = todayDate
                if (dayTasks.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.INVISIBLE
                }
            } else {
                // On any other month, the first listed day is selected and its tasks are shown.
                dateAdapter.setSelectedPosition(0)
                binding.dateList.scrollToPosition(0)
                val days = dateAdapter.data
                // Indexing days[0] throws if the strip's list is empty.
                val dayTasks = taskMap[days[0].date] ?: mutableListOf()
                selectedDate = days[0].date
                planningAdapter.setList(dayTasks)
                if (dayTasks.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.INVISIBLE
                }
            }
        }

        binding.nextButton.setOnClickListener { _ ->
            monthOffset++
            viewModel.nextMonth()
            if (monthOffset == 0) {
                dateAdapter.setSelectedPosition(selectedDateIndex)
                binding.dateList.scrollToPosition(selectedDateIndex)
                val dayTasks = taskMap[todayDate] ?: mutableListOf()
                planningAdapter.setList(dayTasks)
                selectedDate = todayDate
                if (dayTasks.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.INVISIBLE
                }
            } else {
                dateAdapter.setSelectedPosition(0)
                binding.dateList.scrollToPosition(0)
                val days = dateAdapter.data
                val dayTasks = taskMap[days[0].date] ?: mutableListOf()
                selectedDate = days[0].date
                planningAdapter.setList(dayTasks)
                if (dayTasks.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.INVISIBLE
                }
            }
        }

        dateAdapter.setOnItemClickListener { adapter, _, position ->
            dateAdapter.setSelectedPosition(position)
            // Items in the day strip are expected to be CalenderData.Date.
            val date = adapter.data[position] as CalenderData.Date
            selectedDate = date.date
            if (taskMap.containsKey(date.date)) {
                planningAdapter.setList(taskMap[date.date])
                binding.emptyView.visibility = View.INVISIBLE
            } else {
                binding.emptyView.visibility = View.VISIBLE
                planningAdapter.setList(null)
            }
            // Refreshes today's progress only; the selected day's progress is not shown.
            updateProgress()
        }

        planningAdapter.setOnItemChildClickListener { adapter, view, position ->
            val task = adapter.getItem(position) as TaskData
            // Same fallback as the add button when no day has been picked.
            val date = if (selectedDate == 0L) todayDate else selectedDate
            val tasks = taskMap.getOrPut(date) { mutableListOf() }
            when (view.id) {
                R.id.img -> {
                    ZhiZhiImgDialog(context, viewData) { iconId ->
                        task.iconId = iconId
                        adapter.notifyItemChanged(position)
                    }.show()
                }
                R.id.checkBox -> {
                    // Progress changes only when the selected day is today, because updateProgress
                    // reads today's list.
                    task.isFinished = !task.isFinished
                    adapter.notifyItemChanged(position)
                    updateProgress()
                }

                R.id.del                -> {
                    tasks.remove(task)
                    if (tasks.isEmpty()) {
                        // Removing the emptied entry lets the containsKey checks show the empty
                        // view the next time this day is opened.
                        taskMap.remove(date)
                        binding.emptyView.visibility = View.VISIBLE
                    } else taskMap[date] = tasks
                    adapter.removeAt(position)
                    updateProgress()
                }

                else -> { /* no-op */ }
            }
        }
    }
}
