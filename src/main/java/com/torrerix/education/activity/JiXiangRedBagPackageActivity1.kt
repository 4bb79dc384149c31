package com.torrerix.education.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.adapter.JiXiangRedBagPackageAdapter3
import com.torrerix.education.data.JiXiangRedBagPackageData
import com.torrerix.education.data.JiXiangRedBagPackageViewData
import com.torrerix.education.databinding.EducationActivityJixiangRed1Binding
import unnamed.StringDecryptor

class JiXiangRedBagPackageActivity1: BaseActivity<EducationActivityJixiangRed1Binding>() {

    /**
     * Holds the image list and title; it is forwarded as-is to the detail screen.
     */
    private lateinit var data: JiXiangRedBagPackageData
    /**
     * Holds the background URL; it is also forwarded to the detail screen.
     */
    private lateinit var viewData: JiXiangRedBagPackageViewData
    private lateinit var adapter: JiXiangRedBagPackageAdapter3

    override fun createBinding(): EducationActivityJixiangRed1Binding {
        return EducationActivityJixiangRed1Binding.inflate(layoutInflater)

    }

    override fun onViewInflate() {
        getBinding().back.setOnClickListener {
            finish()
        }

        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as JiXiangRedBagPackageViewData
        data = intent.getSerializableExtra(StringDecryptor.decrypt("")) as JiXiangRedBagPackageData
        adapter = JiXiangRedBagPackageAdapter3()

        getBinding().titleText.text = data.title + StringDecryptor.decrypt("")
        GlideUtils.loadBackground(viewData.bgImgUrl, getBinding().root)

        // Uses two columns, so five images fill three rows and the last row holds one image.
        getBinding().recyclerView.layoutManager = GridLayoutManager(this, 2)
        getBinding().recyclerView.adapter = adapter
        // The grid shows data.imgList in order, so an adapter position is also an index into that
        // list.
        adapter.setList(data.imgList)
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, JiXiangRedBagPackageActivity2::class.java)
            // The detail screen uses this position to pick data.imgList[position], so it must stay
            // in step with the list given to setList.
            intent.putExtra(StringDecryptor.decrypt(""), position)
            intent.putExtra(StringDecryptor.decrypt(""), data)
            intent.putExtra(StringDecryptor.decrypt(""), viewData)
            startActivity(intent)
        }
    }

}
