/*
 * RecyclerView adapter for the guide list: rows follow dataList in order, each shows its entry's
 * title and content, and a tap on a row passes that entry to onItemClick.
 */
package com.torrerix.component.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrerix.component.data.StepFiveGuideAdapterData
import com.torrerix.component.data.StepFiveGuideViewData
import com.torrerix.component.databinding.ComponentItemStepFiveGuideBinding

/**
 * 棋类指导列表：每项显示标题和内容开头，点击交给 onItemClick
 */
class StepFiveGuideAdapter(
    private val dataList: ArrayList<StepFiveGuideAdapterData>,
    private val viewData: StepFiveGuideViewData?,
    private val onItemClick: (StepFiveGuideAdapterData) -> Unit,
) : RecyclerView.Adapter<StepFiveGuideAdapter.ViewHolder>() {

    class ViewHolder(val binding: ComponentItemStepFiveGuideBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ComponentItemStepFiveGuideBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position is always below getItemCount, which reads the current size of dataList.
        val item = dataList[position]
        holder.binding.tvGuideTitle.text = item.title
        holder.binding.tvGuideContent.text = item.content
        // The listener is set again on every bind, so a recycled row reports the entry it shows
        // now, not the one it first held.
        holder.binding.root.setOnClickListener {
            onItemClick(item)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }
}
