/*
 * Views are built by reflection, so each className must be a fully qualified JsonBaseView subclass
 * with a public constructor taking one Context. An error in one entry is logged and that entry
 * skipped, but a missing or unreadable config file fails the whole setup, because loadConfig runs
 * outside the try.
 */
package com.torrerix.education.fragment

import android.content.Context
import android.util.Log
import android.view.LayoutInflater

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.torrerix.component.fragment.BaseFragment
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.databinding.EducationFragmentPageBinding

/**
 * 首页：按页面配置（assets 中的 JSON 列表）依次创建页面视图，
 * 设置 JSON 后 attachView；视图随本页的生命周期 onStart / onStop / onDestroy
 */
class PageFragment : BaseFragment<EducationFragmentPageBinding>() {

    /**
     * 页面配置中的一项：视图类名，及其视图、数据、列表 JSON
     */
    class PageViewConfig(
        val className: String = "",
        val viewJson: JsonElement? = null,
        val dataJson: JsonElement? = null,
        val listJson: JsonElement? = null
    )

    override fun inflateBinding(): EducationFragmentPageBinding {
        return EducationFragmentPageBinding.inflate(LayoutInflater.from(requireContext()))
    }

    override fun onViewInflate() {
        for (config in loadConfig()) {
            try {
                addPageView(config)
            } catch (e: Exception) {
                // 单个视图出错时不影响其余视图
                Log.e(TAG, "page view " + config.className + " failed", e)
            }
        }
    }

    private fun addPageView(config: PageViewConfig) {
        // A bad entry throws here as ClassNotFoundException, NoSuchMethodException or
        // ClassCastException, and an empty className also fails; the loop in onViewInflate logs
        // it.
        val view = Class.forName(config.className)
            .getConstructor(Context::class.java)
            .newInstance(requireContext()) as JsonBaseView
        // A missing JSON part becomes an empty string; a present one is re-serialized from the
        // parsed tree, so the view receives compact JSON text.
        view.setViewJson(config.viewJson?.toString() ?: "")
        view.setDataJson(config.dataJson?.toString() ?: "")
        view.setDataListJson(config.listJson?.toString() ?: "")
        getBinding().pageViews.addView(view)
        // The view is added before attachView; if attaching throws, it is removed again so no half
        // set-up view stays on the page, and the error goes on to the logging loop.
        try {
            view.attachView()
        } catch (e: Exception) {
            getBinding().pageViews.removeView(view)
            throw e
        }
    }

    private fun loadConfig(): List<PageViewConfig> {
        val json = requireContext().assets.open(PAGE_CONFIG).bufferedReader(Charsets.UTF_8).use { it.readText() }
        // Every PageViewConfig parameter has a default, so Gson can use the no-argument
        // constructor, and keys missing from the file keep those defaults.
        return Gson().fromJson(json, object : TypeToken<List<PageViewConfig>>() {}.type)
    }

    companion object {
        const val PAGE_CONFIG = "page_config.json"
        private const val TAG = "PageFragment"
    }
}
