/*
 * Shows a guide screen: a back icon, a title and a vertical list of entries chosen by the chess
 * type in the parsed view data. Tapping an entry opens StepFiveGuideActivity. setDataJson must run
 * before attachView, because attachView calls initView, which reads viewData once to fill the
 * title and the list. Data set after that changes nothing on screen. Null data, or a chess type
 * outside 1 to 4, leaves the title unset and the list empty. The lifecycle hooks and the list-JSON
 * and view-JSON hooks do nothing here.
 */
package com.torrerix.component.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.torrerix.component.activity.StepFiveGuideActivity
import com.torrerix.component.adapter.StepFiveGuideAdapter
import com.torrerix.component.data.StepFiveGuideAdapterData
import com.torrerix.component.data.StepFiveGuideViewData
import com.torrerix.component.databinding.ComponentStepFiveGuideViewBinding

import com.bumptech.glide.Glide
import unnamed.StringDecryptor

/**
 * 按棋类类型展示的指导列表
 */
class StepFiveGuideView : JsonBaseView {
    /**
     * Inflated without a parent, so its root only joins this view when attachView adds it.
     */
    private val binding = ComponentStepFiveGuideViewBinding.inflate(LayoutInflater.from(context))
    /**
     * Backing list shared with the adapter; initView appends to it and never clears it first, so a
     * second initView call adds the same entries again.
     */
    private val adapterData = ArrayList<StepFiveGuideAdapterData>()
    /**
     * Null until setDataJson runs; it is also handed to the adapter and forwarded in the launch
     * extras.
     */
    private var viewData: StepFiveGuideViewData? = null

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)

    constructor(context: Context) : this(context, null)

    /**
     * The order that matters is relative to setDataJson: initView uses whatever viewData holds at
     * this moment.
     */
    override fun attachView() {
        addView(binding.root)
        initView()
    }

    override fun setDataJson(dataJson: String) {
        // Replaces any earlier data, and Gson throws on malformed JSON; nothing is redrawn here,
        // since only initView reads this field.
        viewData = Gson().fromJson(dataJson,StepFiveGuideViewData::class.java)
    }

    override fun setDataListJson(dataListJson: String) {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun setViewJson(viewJson: String) {
    }

    private fun initView(){

        Glide.with(context).load(StringDecryptor.decrypt(""))
            .into(binding.ivBack)
        // Back closes the whole host activity, not just this view.
        binding.ivBack.setOnClickListener {
            getHostActivity().finish()
        }

        // A null viewData makes the subject null, which matches no branch. Type 1 yields five
        // entries and types 2 to 4 yield four each, each entry built from two decrypted strings.
        when(viewData?.chessType){
            1->{
                binding.tvTitle.text = StringDecryptor.decrypt("")
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
            }
            2->{
                binding.tvTitle.text = StringDecryptor.decrypt("")
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
            }
            3->{
                binding.tvTitle.text = StringDecryptor.decrypt("")
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
            }
            4->{
                binding.tvTitle.text = StringDecryptor.decrypt("")
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
                adapterData.add(StepFiveGuideAdapterData(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")))
            }
        }
        // LinearLayoutManager scrolls vertically by default, giving a single-column list.
        binding.rvGuide.layoutManager = LinearLayoutManager(context)
        // The callback receives the tapped entry's value as it; viewData is read from the field
        // when the tap happens, not when the adapter is built.
        val adapter = StepFiveGuideAdapter(adapterData,viewData){
            val extras = Intent().apply {
                putExtra(StringDecryptor.decrypt(""),it)
                putExtra(StringDecryptor.decrypt(""),viewData)
            }
            // The Intent is built from the view's context but started through the host activity,
            // with both extras merged in by putExtras.
            getHostActivity().startActivity(Intent(context, StepFiveGuideActivity::class.java).putExtras(extras))
        }
        binding.rvGuide.adapter = adapter
    }

}
