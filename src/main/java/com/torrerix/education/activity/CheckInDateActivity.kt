/*
 * Shows a monthly calendar grid for a check-in diary, where the user can check in for today or
 * attach a text entry to any non-grey date. The diary data arrives as a serializable intent extra
 * and sets up the adapter, the button colour and the background. A map from day-start millis to
 * CheckInDate is loaded when the activity object is built. The check-in button and the input
 * dialog change that map in place, each change is pushed to the adapter, and the map is saved in
 * onPause. Month buttons go through the view model, whose date LiveData updates the title and
 * refills the grid.
 */
package com.torrerix.education.activity

import android.graphics.Color
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.CalenderData
import com.torrerix.component.util.CalendarUtil
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.adapter.CheckInDateAdapter
import com.torrerix.education.data.CheckInDate
import com.torrerix.education.data.CheckInDiaryViewData
import com.torrerix.education.databinding.EducationActivityCheckInDateBinding
import com.torrerix.education.dialog.InputStringDialog
import com.torrerix.education.viewmodel.CheckInDiaryViewModel

import java.util.Calendar

import unnamed.CheckInTextHelper
import unnamed.DateHelper
import unnamed.StringDecryptor

class CheckInDateActivity : BaseActivity<EducationActivityCheckInDateBinding>() {
    private lateinit var diaryData: CheckInDiaryViewData
    private lateinit var adapter: CheckInDateAdapter
    private val viewModel: CheckInDiaryViewModel = CheckInDiaryViewModel()

    /**
     * Today's start-of-day millis. It is not reassigned in this class, so map keys must use the
     * same day-start millis to match.
     */
    private var selectedDate: Long = CalendarUtil.getDayStartMillis(System.currentTimeMillis())

    private var checkInDates: MutableMap<Long, CheckInDate> = viewModel.loadCheckInDates(this)

    override fun createBinding(): EducationActivityCheckInDateBinding {
        return EducationActivityCheckInDateBinding.inflate(layoutInflater)
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause keeps changes from the button and the dialog when the screen
        // leaves the foreground.
        viewModel.saveCheckInDates(this, checkInDates)
    }

    override fun onViewInflate() {
        // A missing extra throws here, and the cast below throws if the extra is another type, so
        // diaryData is never left uninitialised.
        val intentData = intent.getSerializableExtra(StringDecryptor.decrypt(""))
            ?: throw NullPointerException(StringDecryptor.decrypt(""))
        diaryData = intentData as CheckInDiaryViewData
        // The adapter must exist before initView, which sets its click listener and attaches it to
        // the grid.
        adapter = CheckInDateAdapter(diaryData)
        initView()
        initData()
    }

    private fun initData() = binding.apply {
        // Color.parseColor throws IllegalArgumentException if themeColor is not a parsable colour.
        tvCheckIn.setBackgroundColor(Color.parseColor(diaryData.themeColor))
        GlideUtils.loadBackground(diaryData.bgImgUrl, root)
    }

    private fun initView() = binding.apply {
        btnBack.setOnClickListener { finish() }
        btnPrevious.setOnClickListener {
            viewModel.previousMonth()
        }

        btnNext.setOnClickListener { viewModel.nextMonth() }

        // 打卡
        tvCheckIn.setOnClickListener {
            // 已打卡弹窗提醒
            if (checkInDates.containsKey(selectedDate)) {
                // State 1 means checked in. If it is already 1, a toast is shown. An entry with
                // state 0 from the dialog is raised to 1 and keeps its name. A missing entry is
                // added with an empty name.
                if (checkInDates[selectedDate]!!.state == 1) {
                    Toast.makeText(
                        this@CheckInDateActivity,
                        StringDecryptor.decrypt(""),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    checkInDates[selectedDate]!!.state = 1
                }
            } else {
                checkInDates[selectedDate] = CheckInDate("", 1)
            }
            adapter.updateCheckInDates(checkInDates)
        }
        // 点击日期填写记录
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val data =
                clickedAdapter.data[position] ?: throw NullPointerException(StringDecryptor.decrypt(""))
            // Grey cells do nothing, and the cast throws if the item is not a CalenderData.Date.
            if ((data as CalenderData.Date).isGrey()) {
                return@setOnItemClickListener
            }
            InputStringDialog(
                this@CheckInDateActivity,
                diaryData,
                StringDecryptor.decrypt("")
            ) {
                val date = clickedAdapter.getItem(position) as CalenderData.Date
                // Text for an existing date replaces only its name and keeps its state. A new date
                // starts at state 0, so the button can check it in later.
                if (checkInDates.containsKey(date.date)) {
                    checkInDates[date.date]!!.name = it
                } else {
                    checkInDates[date.date] = CheckInDate(it, 0)
                }
                adapter.updateCheckInDates(checkInDates)
            }.show()
        }

        // 显示日历
        renderCalendar()
        // 显示打卡列表
        rvCalendar.layoutManager = GridLayoutManager(this@CheckInDateActivity, 7)
        rvCalendar.adapter = adapter
        adapter.updateCheckInDates(checkInDates)
        // 月份变化时刷新标题和日历
        viewModel.getDateLiveData().observe(this@CheckInDateActivity) {
            tvDate.text = DateHelper.formatDate(it)
            DateHelper.setTime(it)
            val (yearNum, monthNum) = DateHelper.getYearMonth()
            adapter.setList(CalendarUtil.getMonthDates(yearNum, monthNum))
        }
    }

    private fun renderCalendar() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedDate
        val yearNum = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from zero, so March reads 2 and becomes 3.
        val monthNum = calendar.get(Calendar.MONTH) + 1
        val calendarDates = CalendarUtil.getMonthDates(yearNum, monthNum)
        for (calendarDate in calendarDates) {
            // The grid is filled only when some returned cell equals selectedDate exactly.
            if (calendarDate.date == selectedDate) {
                binding.tvDate.text = DateHelper.formatDate(calendarDate.date)
                binding.tvDate.text = CheckInTextHelper.getDisplayText()
                adapter.setNewInstance(calendarDates)
            }
        }
    }
}
