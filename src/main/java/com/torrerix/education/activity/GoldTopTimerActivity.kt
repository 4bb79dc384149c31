/*
 * Lets the user create or edit a timer entry made of a name, a remark and an end date, and passes
 * it to GoldTopViewModel. onViewInflate builds the view model, then initData themes the screen
 * from a serialized view-data extra. In mode 2 it prefills the fields and timerId from the intent;
 * otherwise the end date defaults to tomorrow. The date picker replaces endDate only with dates
 * after today. saveTimer checks the name and endDate, then calls updateTimer or addTimer and
 * closes the screen.
 */
package com.torrerix.education.activity

import android.graphics.Color
import android.widget.Toast
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.dialog.DatePickerDialog
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.Dateinfo
import com.torrerix.education.data.GoldTopTimerData
import com.torrerix.education.data.GoldTopTimerViewData
import com.torrerix.education.databinding.EducationActivityGoldTopTimerBinding
import com.torrerix.education.viewmodel.GoldTopViewModel
import java.util.Calendar
import unnamed.StringDecryptor

class GoldTopTimerActivity : BaseActivity<EducationActivityGoldTopTimerBinding>() {

    /**
     * Holds year, zero-based month and day. It is written by initData and the date picker callback
     * and read by saveTimer, which still checks it for null before use.
     */
    private var endDate: Dateinfo? = null
    private lateinit var viewModel: GoldTopViewModel
    /**
     * -1 means no existing timer; only mode 2 sets it, and saveTimer updates only when it differs
     * from -1.
     */
    private var timerId: Int = -1

    override fun createBinding() = EducationActivityGoldTopTimerBinding.inflate(layoutInflater)

    override fun onViewInflate() {
        // Created before the listeners are attached, since saveTimer calls into it.
        viewModel = GoldTopViewModel()
        initView()
        initData()
        setClickListeners()
    }

    private fun initView() {
    }

    private fun initData() {
        // The cast throws if the extra is absent or of another type, so this screen needs the view
        // data to be passed in.
        val viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as GoldTopTimerViewData
        binding.apply {
            // Color.parseColor throws IllegalArgumentException if themeColor is not a parsable
            // colour string.
            yes.setBackgroundColor(Color.parseColor(viewData.themeColor))
            GlideUtils.loadBackground(viewData.bgImgUrl, root)
        }

        //  如果是编辑
        val mode = intent.getIntExtra(StringDecryptor.decrypt(""), -1)
        // Mode 2 is the edit path; any other value, including the default -1, starts a new entry.
        if (mode == 2) {
            val data = intent.getSerializableExtra(StringDecryptor.decrypt("")) as GoldTopTimerData
            timerId = intent.getIntExtra(StringDecryptor.decrypt(""), -1)
            binding.apply {
                nameEdit.setText(data.name)
                beizhu.setText(data.beizhu)
                endDate = data.endTime
            }
        } else {
            //  获取当前日期，将endDate的初始日期设定为currentDate+1
            val currentDate = Calendar.getInstance().apply {
                // Calendar rolls over month and year, so adding one day to the last day of a month
                // gives the first day of the next.
                add(Calendar.DAY_OF_MONTH, 1)
            }
            endDate = Dateinfo(
                year = currentDate.get(Calendar.YEAR),
                monthOfYear = currentDate.get(Calendar.MONTH),
                dayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH)
            )
        }

        // monthOfYear follows Calendar's zero-based months, so month 0 is shown as 1月.
        binding.dateEdit.setText("${endDate?.year}年${endDate?.monthOfYear?.plus(1)}月${endDate?.dayOfMonth}日")
    }

    private fun setClickListeners() {
        binding.apply {
            yes.setOnClickListener {
                saveTimer()
            }
            back.setOnClickListener {
                finish()
            }

            //  设置日期选择器
            dateEdit.setOnClickListener {
                DatePickerDialog(this@GoldTopTimerActivity, callback = {
                    val currentDate = Calendar.getInstance()

                    //  限制只能选择往后
                    if (it.year < currentDate.get(Calendar.YEAR) || (it.year == currentDate.get(Calendar.YEAR) && it.monthOfYear < currentDate.get(
                            Calendar.MONTH
                        )) || (it.year == currentDate.get(Calendar.YEAR) && it.monthOfYear == currentDate.get(
                            Calendar.MONTH
                        ) && it.dayOfMonth <= currentDate.get(Calendar.DAY_OF_MONTH))
                    ) {
                        Toast.makeText(this@GoldTopTimerActivity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
                        // Returning here leaves endDate and the shown date unchanged.
                        return@DatePickerDialog

                    }
                    endDate = Dateinfo(
                        year = it.year,
                        monthOfYear = it.monthOfYear,
                        dayOfMonth = it.dayOfMonth,
                    )
                    binding.dateEdit.setText("${endDate?.year}年${endDate?.monthOfYear?.plus(1)}月${endDate?.dayOfMonth}日")
                }).show()
            }
        }
    }

    private fun saveTimer() {
        val name = binding.nameEdit.text.toString().trim()
        val remark = binding.beizhu.text.toString().trim()
        if (name.isBlank()) {
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            return
        }
        if (endDate == null) {
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
            return
        }
        val data = GoldTopTimerData(name = name, endDate!!, remark)
        //  如果是编辑
        if (intent.getIntExtra(StringDecryptor.decrypt(""), -1) == 2 && timerId != -1) {
            viewModel.updateTimer(this, data,timerId)
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
        } else {

            viewModel.addTimer(this, data)
            Toast.makeText(this, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()

        }
        finish()
    }
}
