/*
 * Builds a weekly learning report inside a host-driven view. The expected call order is
 * setDataJson, then attachView, then onStart. On start, an IO coroutine reads practice records
 * from the report database and wrong-answer notes of two exam types from the exam DAO. From these
 * it derives weekly totals, a seven-day daily series and the most frequent wrong titles, then
 * switches to the main thread to fill the text views, the progress ring and the line chart. The
 * count fields are written on the IO thread and only read afterwards on the main thread.
 */
package com.torrerix.education.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.util.CalendarUtil
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.data.ExamAction
import com.torrerix.education.data.ExamTableNoteData
import com.torrerix.education.data.ExamType
import com.torrerix.education.data.ReportData
import com.torrerix.education.database.LearningReport.LearningReportDao
import com.torrerix.education.database.LearningReport.LearningReportDataBase
import com.torrerix.education.databinding.EducationViewLearningReportBinding
import com.torrerix.education.db.exam.ExamDao
import com.torrerix.education.db.exam.ExamDatabase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.StringDecryptor

class LearningReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : JsonBaseView(context, attrs) {

    /**
     * Inflated without a parent, so nothing appears until attachView adds the root.
     */
    private val binding = EducationViewLearningReportBinding.inflate(LayoutInflater.from(context))
    /**
     * Lazy, so the exam database is first opened inside the IO coroutine rather than at
     * construction.
     */
    private val dao by lazy { ExamDatabase.getDatabase(context).examDao() }
    /**
     * Assigned only by setDataJson; initLineChart checks it so that attachView can still run
     * first.
     */
    private lateinit var viewData: BaseJsonViewData

    /**
     * Parallel to dailyCounts: index i in both lists refers to the same day, and the chart's click
     * index is used against that pairing.
     */
    private val dateLabels = mutableListOf<String>()
    private val dailyCounts = mutableListOf<Int>()

    // 近一周练习数量（按天去重）
    private var recentQuestionCount = 0
    // 错题次数（近一周）
    private var wrongCount = 0
    // 正确题数
    private var correctCount = 0
    // 正确率
    private var correctRate = 0f

    override fun setDataJson(dataJson: String) {
        viewData = Gson().fromJson(dataJson, BaseJsonViewData::class.java)
        applyThemeColors()
    }

    override fun setViewJson(viewJson: String) {}
    override fun setDataListJson(dataListJson: String) {}

    override fun attachView() {
        addView(binding.root)
        initLineChart()
    }

    override fun onStart() {
        paintView()
    }

    override fun onStop() {}
    override fun onDestroy() {}

    private fun applyThemeColors() {
        // Color.parseColor throws IllegalArgumentException on a malformed color string.
        val color = Color.parseColor(viewData.themeColor)
        binding.correctRateText.setTextColor(color)
        binding.correctCountText.setTextColor(color)
        binding.frequentWrongText.setTextColor(color) // 高频错题
        binding.correctRateProgress.setFgColor(color) // 正确率圆圈
    }

    private fun initLineChart() {
        val chart = binding.lineChart
        chart.setAxisColor(Color.parseColor(StringDecryptor.decrypt("")))
        chart.setLineColor(Color.parseColor(StringDecryptor.decrypt("")))
        chart.setPointColor(Color.parseColor(StringDecryptor.decrypt("")))
        // Falls back to red when attachView runs before setDataJson.
        chart.setHighlightColor(if (::viewData.isInitialized) Color.parseColor(viewData.themeColor) else Color.RED)
        chart.setFillColor(Color.TRANSPARENT)
        chart.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
        // The bounds check guards clicks that arrive before paintView has filled dailyCounts; a
        // message appears only for days with zero practice.
        chart.setOnPointClickListener { index ->
            if (index < dailyCounts.size && dailyCounts[index] == 0) {
                Toast.makeText(chart.context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun paintView() {

        lifecycleScope.launch(Dispatchers.IO) {
            // A fresh connection is opened on every paint and closed as soon as the records are
            // read.
            val db = LearningReportDataBase(context).writableDatabase
            val allReportData = LearningReportDao.getReportData(db)
            db.close()
            val allWrongComputer = dao.getNotes(ExamType.Computer, ExamAction.Wrong)
            val allWrongTeacher = dao.getNotes(ExamType.Teacher, ExamAction.Wrong)
            // 补全近7天每天数据
            val dailyCountMap = countDailyReports(allReportData)

            // Stores its results in fields that updateSummaryViews later reads on the main thread.
            computeCounts(allReportData, allWrongComputer, allWrongTeacher)


            // 计算高频错题
            val titles = mutableListOf<String>()
            // Titles from all wrong notes are tallied regardless of date, unlike the weekly
            // counts, and null titles are skipped.
            for (note in allWrongComputer) {
                note.title?.let { titles.add(it) }
            }
            for (note in allWrongTeacher) {
                note.title?.let { titles.add(it) }
            }
            val frequencyMap = mutableMapOf<String, Int>()
            for (title in titles) {
                frequencyMap[title] = (frequencyMap[title] ?: 0) + 1
            }
            // When titles A, B, A, B, C are tallied, maxFreq is 2 and mostFrequent becomes [A, B].
            // Ties are all kept, in the order the titles were first seen.
            val maxFreq = if (frequencyMap.isNotEmpty()) frequencyMap.values.maxOrNull() ?: 0 else 0
            val mostFrequent = if (frequencyMap.isEmpty()) {
                listOf(StringDecryptor.decrypt(""))
            } else {
                frequencyMap.filter { it.value == maxFreq }.keys.toList()
            }
            val mostFrequentTitleText = mostFrequent.joinToString(StringDecryptor.decrypt(""))


            // View and list updates happen only here, on the main thread.
            withContext(Dispatchers.Main) {
                dateLabels.clear()
                dailyCounts.clear()
                dateLabels.addAll(dailyCountMap.keys)
                dailyCounts.addAll(dailyCountMap.values)
                // 更新高频错题
                binding.frequentWrongText.text = mostFrequentTitleText

                updateSummaryViews()
                updateChart()
            }
        }
    }

    // 通去重方法统计相关总数
    private fun computeCounts(
        allReportData: List<ReportData>,
        allWrongComputer: List<ExamTableNoteData>,
        allWrongTeacher: List<ExamTableNoteData>
    ) {
        val now = System.currentTimeMillis()
        // A rolling window of 604,800,000 ms back from now, not a span of calendar days.
        val oneWeekAgo = now - 7 * 24 * 60 * 60 * 1000L

        // 1. 近一周题目数去重：同一题目同一天做几次只算一题
        val uniqueRecentQuestionSet = mutableSetOf<String>()
        for (report in allReportData) {
            if (report.date >= oneWeekAgo) {
                val dayTimestamp = CalendarUtil.getDayStartMillis(report.date) // 当天0点时间戳
                // The key joins the question with that day's midnight, so question Q done at 09:00
                // and again at 20:00 on the same day adds a single entry.
                val key = "${report.question}_$dayTimestamp"
                uniqueRecentQuestionSet.add(key)
            }
        }
        recentQuestionCount = uniqueRecentQuestionSet.size
        wrongCount = 0

        // 2. 错题次数去重，计算错题次数：同一天做错同一题只算1
        val uniqueWrongQuestionSet = mutableSetOf<String>()
        // Both exam types share one set, so the same question wrong on the same day in both lists
        // counts once.
        for (note in (allWrongComputer + allWrongTeacher)) {
            if (note.createdAt >= oneWeekAgo) {
                val dayTimestamp = CalendarUtil.getDayStartMillis(note.createdAt) // 当天0点时间戳
                val key = "${note.question}_$dayTimestamp"
                if (!uniqueWrongQuestionSet.contains(key)) {
                    uniqueWrongQuestionSet.add(key)
                    wrongCount++
                }
            }
        }

        // 3. 正确题目数 = 近一周题目数 - 错题次数
        correctCount = recentQuestionCount - wrongCount

        // 4. 正确率 = 正确题目数 / 近一周题目数
        correctRate = if (recentQuestionCount == 0) 0f else correctCount.toFloat() / recentQuestionCount
    }

    // 辅助方法：返回最近7天每天的练习数量，没有数据补0
    private val dayFormat = SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault())
    /**
     * Used for within-day deduplication, so its pattern decides how close two attempts must be to
     * count as one.
     */
    private val dateTimeFormat = SimpleDateFormat(StringDecryptor.decrypt(""), Locale.getDefault())

    private fun countDailyReports(reportDataList: List<ReportData>): LinkedHashMap<String, Int> {
        val calendar = Calendar.getInstance()
        val dailyCountMap = linkedMapOf<String, Int>()

        // 生成从六天前到今天的日期字符串，初始值为0
        for (i in 6 downTo 0) {
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.add(Calendar.DAY_OF_YEAR, -i)
            val dayKey = dayFormat.format(calendar.time)
            dailyCountMap[dayKey] = 0
        }

        // 计算开始时间戳
        val startTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L

        // 用set去重每天的(question + 时间)
        val seenMap = mutableMapOf<String, MutableSet<String>>()

        // 初始化set容器
        for (day in dailyCountMap.keys) {
            seenMap[day] = mutableSetOf()
        }

        // 遍历报告，按天按题目时间去重
        for (report in reportDataList) {
            if (report.date >= startTime) {
                val date = Date(report.date)
                val dayKey = dayFormat.format(date)
                if (seenMap.containsKey(dayKey)) {
                    // 同一天同题目同时间算一次
                    val uniqueKey = "${report.question}_${dateTimeFormat.format(date)}"
                    seenMap[dayKey]?.add(uniqueKey)
                }
            }
        }

        // 统计每天的去重后总数
        for ((day, set) in seenMap) {
            // Replaces the zero placeholders; days with no records keep the empty set's size,
            // which is 0.
            dailyCountMap[day] = set.size
        }

        return dailyCountMap
    }

    // 通去重方法统计总做题数（去重 question+date）
    fun countDistinctQuestionDays(totalList: List<ReportData>): Int {
        val distinctSet = mutableSetOf<String>()
        for (report in totalList) {
            val dayTimestamp = CalendarUtil.getDayStartMillis(report.date)
            val key = "${report.question}_$dayTimestamp"
            distinctSet.add(key)
        }
        return distinctSet.size
    }

    private fun updateSummaryViews() {
        binding.recentCountText.text = StringDecryptor.decrypt("") + "$recentQuestionCount"
        binding.correctCountText.text = "$correctCount"

        // correctRate is passed as a fraction; the text below truncates it, so 0.666 shows as 66%.
        binding.correctRateProgress.setProgress(correctRate)
        binding.correctRateText.text = "${(correctRate * 100).toInt()}%"
    }

    private fun updateChart() {
        // Hands over the shared lists that paintView refilled just before calling this.
        binding.lineChart.setData(dateLabels, dailyCounts, StringDecryptor.decrypt(""))
    }
}
