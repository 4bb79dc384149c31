/*
 * Renders a single clickable card for the geometry theme, with three images and a background color
 * taken from JSON configuration. setDataJson must run before attachView, because initViews reads
 * the parsed data right away. Tapping the card opens GeometricToolkitActivity and passes the same
 * parsed data object as an extra.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import com.google.gson.Gson
import com.torrerix.component.util.GlideUtils
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.activity.GeometricToolkitActivity
import com.torrerix.education.data.GeometricToolkitViewData
import com.torrerix.education.databinding.EducationViewGeometricToolkitBinding

import unnamed.StringDecryptor

/**
 * 儿童教育-几何主题
 */
class GeometricToolkitView : JsonBaseView {

    /**
     * The binding is lazy, but the constructor touches it through addView, so the layout is
     * inflated and attached while the view is being constructed.
     */
    private val binding by lazy { EducationViewGeometricToolkitBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Accessing this before setDataJson has run throws UninitializedPropertyAccessException.
     */
    private lateinit var data: GeometricToolkitViewData

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(binding.root)
    }

    override fun attachView() {
        initViews()
    }

    override fun onStop() {

    }

    override fun onDestroy() {
    }

    override fun onStart() {

    }

    override fun setDataJson(dataJson: String) {
        data = Gson().fromJson(dataJson, GeometricToolkitViewData::class.java)
    }

    override fun setViewJson(viewJson: String) {
    }

    override fun setDataListJson(dataListJson: String) {
    }

    private fun initViews() {
        binding.cardMain.setOnClickListener {
            //跳转几何工具包主页
            val intent = Intent(context, GeometricToolkitActivity::class.java)
            // The activity gets the whole parsed configuration, so it can use the same images and
            // colors.
            intent.putExtra(StringDecryptor.decrypt(""), data)
            context.startActivity(intent)
        }
        GlideUtils.loadImage(context,binding.ivMainTitle,data.mainTitleUrl)
        GlideUtils.loadImage(context,binding.ivMainIcon,data.mainIconUrl)
        GlideUtils.loadImage(context,binding.ivMain,data.mainUrl)
        // Color.parseColor throws IllegalArgumentException on a malformed string such as a missing
        // '#'.
        binding.cardMain.setCardBackgroundColor(Color.parseColor(data.mainBgColor))
    }
}
