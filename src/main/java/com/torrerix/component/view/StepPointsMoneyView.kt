/*
 * Acts as a container that creates a fragment by reflection from a decrypted class name and adds
 * that fragment into itself. The step data goes along as a JSON string argument under a decrypted
 * key. setDataJson must come before attachView, because the arguments are built from stepData at
 * attach time. Blank JSON keeps the default StepViewData.
 */
package com.torrerix.component.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ReflectUtils
import com.google.gson.Gson
import com.torrerix.component.data.StepViewData

import unnamed.StringDecryptor

/**
 * 步数区域
 * 用于封装步数区域，同时处理一些配置数据逻辑。
 */
class StepPointsMoneyView : JsonBaseView {

    /**
     * 步数 数据单元
     */
    private var stepData: StepViewData = StepViewData()


    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context) : this(context, null)
    init {
        // A generated id lets the fragment transaction below target this view as its container.
        id = FrameLayout.generateViewId()
    }

    override fun attachView() {
        val createFragment : Fragment = ReflectUtils.reflect(StringDecryptor.decrypt("")).newInstance().get()
        val args = Bundle()
        val stepViewDataJson = Gson().toJson(stepData)
        args.putString(StringDecryptor.decrypt(""),stepViewDataJson)
        createFragment.arguments = args
        // Uses the host fragment's child manager with add, so each attachView call adds one more
        // fragment. commitAllowingStateLoss lets the commit go through even after the host's state
        // has been saved.
        this.getHostFragment().childFragmentManager
            .beginTransaction()
            .add(this.id, createFragment)
            .commitAllowingStateLoss()
    }

    override fun setDataJson(dataJson: String) {
        if (dataJson.isNotBlank()) {
            this.stepData = Gson().fromJson(dataJson, StepViewData::class.java)
        }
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
}
