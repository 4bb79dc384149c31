/*
 * Shows a month calendar of emotion records, with buttons to step between months and a button that
 * opens EmotionTestActivity. The host must call setDataJson before attachView, because attachView
 * reads viewData for the theme colour and the test button forwards it. Month changes go from the
 * buttons to the view model, whose date LiveData drives onDateChanged to rebuild the grid. onStart
 * reloads the records each time the view starts.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.util.CalendarUtil
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.activity.EmotionTestActivity
import com.torrerix.education.adapter.EmotionTestAdapter
import com.torrerix.education.databinding.EducationViewEmotionTestBinding
import com.torrerix.education.viewmodel.EmotionTestViewModel

import java.util.Calendar

import unnamed.DateHelper
import unnamed.StringDecryptor

class EmotionTestView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : JsonBaseView(context, attrs) {

    private val binding = EducationViewEmotionTestBinding.inflate(LayoutInflater.from(context))
    private val viewModel = EmotionTestViewModel()
    /**
     * Start of the current day in millis; it is used only to pick the first month shown.
     */
    private var selectedDate = CalendarUtil.getDayStartMillis(System.currentTimeMillis())
    private lateinit var adapter: EmotionTestAdapter
    private lateinit var viewData: BaseJsonViewData


    private fun onDateChanged(value: Long) {
        binding.dateText.text = DateHelper.formatDate(value)
        // setTime must run before getYearMonth, since the year and month are read back from
        // DateHelper rather than from value.
        DateHelper.setTime(value)
        // first = year, second = month of the updated date
        val (year, month) = DateHelper.getYearMonth()
        adapter.setList(CalendarUtil.getMonthDates(year, month))
    }

    private fun setTodayData(date: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        val year = calendar.get(Calendar.YEAR)
        // Calendar months are zero-based
        val month = calendar.get(Calendar.MONTH) + 1
        val monthDates = CalendarUtil.getMonthDates(year, month)
        adapter.setNewInstance(monthDates)
    }

    private fun initViews() {
        adapter = EmotionTestAdapter()
        binding.previousButton.setOnClickListener {
            viewModel.previousMonth()
        }
        binding.nextButton.setOnClickListener {
            viewModel.nextMonth()
        }
        binding.testButton.setOnClickListener {
            val intent = Intent(context, EmotionTestActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), viewData)
            context.startActivity(intent)
        }
        // Seven columns lay the month's dates out in rows of seven.
        binding.calendarList.layoutManager = GridLayoutManager(context, 7)
        binding.calendarList.adapter = adapter
        adapter.setRecords(viewModel.getEmotionRecords(context))
        viewModel.getDateLiveData().observe(this, this::onDateChanged)
        setTodayData(selectedDate)
    }

    override fun attachView() {
        addView(binding.root)
        initViews()
        applyThemeColor()
    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onStart() {
        // adapter is lateinit, so onStart before attachView throws
        // UninitializedPropertyAccessException.
        adapter.setRecords(viewModel.getEmotionRecords(context))
    }

    override fun setDataJson(dataJson: String) {
        // Gson leaves fields that are absent from the JSON as null.
        viewData = Gson().fromJson(dataJson, BaseJsonViewData::class.java)
    }

    override fun setDataListJson(dataListJson: String) {

    }

    override fun setViewJson(viewJson: String) {
    }

    private fun applyThemeColor() {
        // Color.parseColor throws IllegalArgumentException for a null or unparsable colour string.
        binding.testButton.setBackgroundColor(Color.parseColor(viewData.themeColor))
    }
}
