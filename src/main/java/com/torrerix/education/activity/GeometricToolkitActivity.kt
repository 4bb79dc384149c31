/*
 * Shows the geometry toolkit page: it paints the root with the background colour and loads three
 * images, all taken from the GeometricToolkitViewData extra.
 */
package com.torrerix.education.activity

import android.graphics.Color
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.GeometricToolkitViewData
import com.torrerix.education.databinding.EducationActivityGeometricToolkitBinding
import unnamed.StringDecryptor

/**
 * Main page of the geometry toolkit, in the entry card's images and colour.
 */
class GeometricToolkitActivity : BaseActivity<EducationActivityGeometricToolkitBinding>() {

    override fun createBinding(): EducationActivityGeometricToolkitBinding {
        return EducationActivityGeometricToolkitBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        // The extra must be present and of this type, or the cast throws before anything is drawn.
        val data = intent.getSerializableExtra(StringDecryptor.decrypt("")) as GeometricToolkitViewData
        binding.btnBack.setOnClickListener { finish() }
        // parseColor throws on an unreadable colour string, so mainBgColor must hold a valid one.
        binding.root.setBackgroundColor(Color.parseColor(data.mainBgColor))
        GlideUtils.loadImage(this, binding.ivMainTitle, data.mainTitleUrl)
        GlideUtils.loadImage(this, binding.ivMainIcon, data.mainIconUrl)
        GlideUtils.loadImage(this, binding.ivMain, data.mainUrl)
    }
}
