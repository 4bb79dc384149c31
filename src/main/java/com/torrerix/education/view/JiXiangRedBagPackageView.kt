/*
 * Shows a grid of packages and a second grid of their pooled, shuffled images, driven by JSON
 * configuration. The host must call setDataJson before attachView. attachView adds the inflated
 * layout to this view, builds both grids using the parsed theme colour, then asks a view model for
 * the package list. When the list arrives, every item's image list is merged and shuffled for the
 * second grid. Tapping a package opens a detail activity carrying both the configuration and the
 * tapped item.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.activity.JiXiangRedBagPackageActivity1
import com.torrerix.education.adapter.JiXiangRedBagPackageAdapter1
import com.torrerix.education.adapter.JiXiangRedBagPackageAdapter2
import com.torrerix.education.data.JiXiangRedBagPackageData
import com.torrerix.education.data.JiXiangRedBagPackageViewData
import com.torrerix.education.databinding.EducationViewJixiangRedbagPackageBinding
import com.torrerix.education.viewmodel.JsonEducationViewModel

import java.util.ArrayList
import java.util.Collections

import unnamed.StringDecryptor

class JiXiangRedBagPackageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : JsonBaseView(context, attrs) {
    /**
     * Inflated without a parent; attachView attaches its root to this view.
     */
    private val binding: EducationViewJixiangRedbagPackageBinding =
        EducationViewJixiangRedbagPackageBinding.inflate(LayoutInflater.from(context))

    private lateinit var packageAdapter: JiXiangRedBagPackageAdapter1
    private lateinit var imageAdapter: JiXiangRedBagPackageAdapter2
    /**
     * Assigned only in setDataJson; initRecyclerViews reads it, so attaching before setDataJson
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewData: JiXiangRedBagPackageViewData

    private var themeColor = 0
    private var dataList: List<JiXiangRedBagPackageData?> = ArrayList<JiXiangRedBagPackageData?>()
    /**
     * Pooled images from all loaded items, shown in the secondary grid.
     */
    private val imageList: MutableList<String?> = ArrayList<String?>()

    override fun setDataListJson(dataListJson: String) {
    }

    /**
     * 解析用户自定义参数配置
     *
     * @param dataJson
     */
    override fun setDataJson(dataJson: String) {
        this.viewData = Gson().fromJson(dataJson, JiXiangRedBagPackageViewData::class.java)
    }

    override fun setViewJson(viewJson: String) {
    }

    /**
     * 添加布局，初始化列表并加载数据
     */
    override fun attachView() {
        this.addView(binding.root)
        initRecyclerViews()
        loadData()
    }


    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }


    private fun initRecyclerViews() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; for
        // example "#FF0000" yields opaque red.
        themeColor = Color.parseColor(viewData.getThemeColor())

        packageAdapter = JiXiangRedBagPackageAdapter1()
        imageAdapter = JiXiangRedBagPackageAdapter2()

        // Packages appear four per row and images three per row.
        binding.rvPackages.layoutManager = GridLayoutManager(context, 4)
        binding.rvSecondary.layoutManager = GridLayoutManager(context, 3)

        binding.rvPackages.adapter = packageAdapter
        binding.rvSecondary.adapter = imageAdapter
    }

    private fun loadData() {
        val model = JsonEducationViewModel()
        // The observer is registered on the same LiveData that loadList fills, so results reach
        // onDataLoaded; this view is passed as the lifecycle owner.
        model.getListLiveData<JiXiangRedBagPackageData?>().observe(this, Observer { data: List<JiXiangRedBagPackageData?>? ->
            onDataLoaded(
                data?.toMutableList()
            )
        })
        model.loadList(
            StringDecryptor.decrypt(""),
            1,
            8,
            JiXiangRedBagPackageData::class.java,
            model.getListLiveData<JiXiangRedBagPackageData?>()
        )
    }

    private fun onDataLoaded(data: MutableList<JiXiangRedBagPackageData?>?) {
        // A null or empty result leaves both adapters untouched and only shows a short toast.
        if (data != null && !data.isEmpty()) {
            dataList = data
            for (item in data) {
                imageList.addAll(item!!.getImgList())
            }
            // Shuffling mixes the pooled images so they are not grouped by package.
            Collections.shuffle(imageList)

            setupAdapter()
        } else {
            Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupAdapter() {
        packageAdapter.setList(dataList)
        imageAdapter.setList(imageList)
        // The click listener is attached only here, after the lists are set, so taps are handled
        // once data has loaded.
        packageAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemClick(
                adapter,
                view,
                position
            )
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null item at the tapped position ends with NullPointerException before the cast is
        // attempted.
        val item = adapter.getItem(position) ?: throw NullPointerException(StringDecryptor.decrypt(""))
        val itemData = item as JiXiangRedBagPackageData

        val intent = Intent(context, JiXiangRedBagPackageActivity1::class.java)
        // The activity receives the whole configuration plus the tapped item as two extras.
        intent.putExtra(StringDecryptor.decrypt(""), viewData)
        intent.putExtra(StringDecryptor.decrypt(""), itemData)
        context.startActivity(intent)
    }
}
