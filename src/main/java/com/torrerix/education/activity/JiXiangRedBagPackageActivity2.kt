/*
 * Shows one image from a package, chosen by an index passed from the grid screen, over the same
 * background. It also loads the previous, next and download icons and applies the theme colour to
 * a button, all from the passed view data. onViewInflate reads every extra before it calls
 * initView, because initView indexes the image list with the passed position.
 */
package com.torrerix.education.activity

import android.graphics.Color
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.JiXiangRedBagPackageData
import com.torrerix.education.data.JiXiangRedBagPackageViewData
import com.torrerix.education.databinding.EducationActivityJixiangRed2Binding
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class JiXiangRedBagPackageActivity2: BaseActivity<EducationActivityJixiangRed2Binding>() {

    /**
     * Index into data.imgList, read from the intent.
     */
    private var position: Int = 0
    private lateinit var data: JiXiangRedBagPackageData
    private lateinit var viewData: JiXiangRedBagPackageViewData
    private var loaded = false

    override fun createBinding(): EducationActivityJixiangRed2Binding {
        return EducationActivityJixiangRed2Binding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as JiXiangRedBagPackageViewData
        data = intent.getSerializableExtra(StringDecryptor.decrypt("")) as JiXiangRedBagPackageData
        // Falls back to 0 when the extra is absent, which opens the first image.
        position = intent.getIntExtra(StringDecryptor.decrypt(""), 0)
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // recognises.
        getBinding().themeButton.setBackgroundColor(Color.parseColor(viewData.themeColor))

        GlideUtils.loadBackground(viewData.bgImgUrl, getBinding().root)
        Glide.with(this).load(viewData.lastImgUrl).into(getBinding().lastImage)
        Glide.with(this).load(viewData.nextImgUrl).into(getBinding().nextImage)
        Glide.with(this).load(viewData.download).into(getBinding().downloadImage)

        initView()
    }

    private fun initView() {
        // position must lie between 0 and imgList.size - 1, or the list lookup throws.
        Glide.with(this)
            .load(data.imgList[position])
            .into(getBinding().image)
        // Clicking these views does nothing
        getBinding().lastImage.setOnClickListener {
        }

        getBinding().nextImage.setOnClickListener {
        }
        getBinding().themeButton.setOnClickListener {
        }
        getBinding().downloadImage.setOnClickListener {
        }
    }
}
