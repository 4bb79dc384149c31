/*
 * Shows two image entries: one opens GoldGeniusTextActivity and the other opens
 * GoldGeniusRecordActivity, and both pass the parsed data. When attachView finds no cached text
 * string in MMKV, it fetches a list of GoldGeniusTextData. An observer serializes the list back to
 * JSON and hands it to GoldGeniusTextViewModel.saveTexts. setDataJson must run before either image
 * is tapped, because the click handlers read data.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import com.google.gson.Gson
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.activity.GoldGeniusRecordActivity
import com.torrerix.education.activity.GoldGeniusTextActivity
import com.torrerix.education.data.GoldGeniusTextData
import com.torrerix.education.databinding.EducationViewGoldGeniusTextBinding
import com.torrerix.education.viewmodel.GoldGeniusTextViewModel
import com.torrerix.education.viewmodel.JsonEducationViewModel

import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

/**
 * 儿童教育模块-金牌记忆看文字
 */
class GoldGeniusTextView : JsonBaseView {

    /**
     * Tapping an image before setDataJson has set this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: BaseJsonViewData

    private val binding = EducationViewGoldGeniusTextBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }

    override fun attachView() {
        addView(binding.root)
        Glide.with(context)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivRecord)
        Glide.with(context)
            .load(StringDecryptor.decrypt(""))
            .into(binding.ivText)
        val text = MmkvHelper.getMmkv(context)
            .getString(StringDecryptor.decrypt(""), "")
        // isNullOrBlank treats a missing, empty or whitespace-only cached value as absent, and
        // only then starts the fetch.
        if (text.isNullOrBlank()) loadData()
        binding.ivText.setOnClickListener {
            val intent = Intent(context, GoldGeniusTextActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), data)
            context.startActivity(intent)
        }
        binding.ivRecord.setOnClickListener {
            val intent = Intent(context, GoldGeniusRecordActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), data)
            context.startActivity(intent)
        }
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onStart() {
    }

    override fun setDataJson(dataJson: String) {
        data = Gson().fromJson(dataJson, BaseJsonViewData::class.java)
    }

    override fun setViewJson(viewJson: String) {
    }

    override fun setDataListJson(dataListJson: String) {
    }

    // 加载数据
    private fun loadData() {
        val viewModel = JsonEducationViewModel()
        viewModel.getListLiveData<GoldGeniusTextData>()
            .observe(this) {
                val textViewModel = GoldGeniusTextViewModel()
                // The observed list is turned back into a JSON string before it is passed to
                // saveTexts.
                textViewModel.saveTexts(context, Gson().toJson(it))
            }
        // A second JsonEducationViewModel instance performs the load, but it receives the first
        // instance's LiveData as its target, so the result reaches the observer registered above.
        JsonEducationViewModel()
            .loadList(
                StringDecryptor.decrypt(""),
                1,
                500,
                GoldGeniusTextData::class.java,
                viewModel.getListLiveData<GoldGeniusTextData>()
            )
    }
}
