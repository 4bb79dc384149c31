/*
 * Shows a grid of 14 lesson buttons and unlocks them progressively, based on a count stored in
 * MMKV. The count is read again on each onStart. Buttons inside the unlocked range get the theme
 * color and a click listener that opens GoldGeniusMathActivity with the lesson number and the
 * parsed data. The other buttons get a second color. setDataJson must run before onStart, which
 * reads data.themeColor. The canNavigate flag allows only one launch per onStart cycle.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import com.google.gson.Gson
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.activity.GoldGeniusMathActivity
import com.torrerix.education.databinding.EducationViewGoldGeniusMathBinding

import unnamed.MmkvHelper
import unnamed.StringDecryptor

/**
 * 儿童教育模块：金牌数感
 */
class GoldGeniusMathView : JsonBaseView {

    private val binding = EducationViewGoldGeniusMathBinding.inflate(LayoutInflater.from(context))
    private lateinit var data: BaseJsonViewData

    /**
     * This is declared after binding because Kotlin runs property initializers in declaration
     * order. The list position maps to the lesson number: position 0 is lesson 1.
     */
    private val buttons = mutableListOf(binding.lesson1, binding.lesson2, binding.lesson3, binding.lesson4, binding.lesson5, binding.lesson6, binding.lesson7, binding.lesson8, binding.lesson9, binding.lesson10, binding.lesson11, binding.lesson12, binding.lesson13, binding.lesson14)

    private var unlockedCount: Int = 0

    /**
     * This is cleared on the first tap and set again at the end of each onStart, so rapid repeated
     * taps cannot start several activities.
     */
    private var canNavigate = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    override fun attachView() {
        // Unlike the geometry view, this view attaches its layout in attachView rather than in the
        // constructor.
        addView(binding.root)
    }

    override fun onStop() {

    }

    override fun onDestroy() {

    }

    override fun onStart() {
        // 已经解锁第一课了默认已经解锁
        unlockedCount =
            MmkvHelper.getMmkv(context)
                .getInt(StringDecryptor.decrypt(""), 1)
        // Example: with unlockedCount 3, positions 0 to 2 get the theme color and positions 3 to
        // 13 get the other color.
        for (index in buttons.indices) {
            if (index < unlockedCount) buttons[index].setBackgroundColor(Color.parseColor(data.themeColor)) else buttons[index].setBackgroundColor(
                Color.parseColor(StringDecryptor.decrypt(""))
            )
        }
        // Only unlocked positions get a listener, so with a count of 3 only lessons 1 to 3 respond
        // to taps.
        for (index in 0 until unlockedCount) {
            // 题目页面
            buttons[index].setOnClickListener {
                if (!canNavigate) return@setOnClickListener
                canNavigate = false
                // 跳转到指定页面
                val intent = Intent(context, GoldGeniusMathActivity::class.java)
                // The zero-based index becomes a one-based lesson number, so position 0 sends 1.
                intent.putExtra(StringDecryptor.decrypt(""), index + 1)
                intent.putExtra(StringDecryptor.decrypt(""), data)
                context.startActivity(intent)
            }
        }
        // This runs on every onStart, so taps work again after the user comes back from a lesson.
        canNavigate = true
    }

    override fun setDataJson(dataJson: String) {
        data = Gson().fromJson(dataJson, BaseJsonViewData::class.java)
    }

    override fun setViewJson(viewJson: String) {
    }

    override fun setDataListJson(dataListJson: String) {
    }
}
