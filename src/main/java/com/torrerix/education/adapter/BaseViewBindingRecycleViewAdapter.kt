/*
 * Supplies a RecyclerView adapter base that builds every row from the ViewBinding inflate function
 * given to the constructor and passes the row's binding and position to the overridable bindItem
 * hook. Subclasses must supply getItemCount, and then either override bindItem or replace
 * onBindViewHolder.
 */
package com.torrerix.education.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * viewbinding recycleview通用adapter
 * @param bindingInflater 创建item对应ViewBinding的inflate函数
 */
abstract class BaseViewBindingRecycleViewAdapter<VB : ViewBinding> constructor(
    private val bindingInflater: (inflater: LayoutInflater) -> VB
) : RecyclerView.Adapter<BaseViewBindingRecycleViewAdapter.ViewBindingViewHolder<VB>>() {

    /**
     * Keeps the row's binding so each bind reaches its views directly; the binding's root becomes
     * the item view.
     */
    class ViewBindingViewHolder<T : ViewBinding>(
        val binding: T
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<VB> {
        val inflater = LayoutInflater.from(parent.context)
        return ViewBindingViewHolder(bindingInflater(inflater))
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<VB>, position: Int) {
        bindItem(holder.binding, position)
    }

    /**
     * The default is empty, so a subclass that overrides neither this nor onBindViewHolder leaves
     * its rows unbound.
     */
    open fun bindItem(binding: VB, position: Int) {

    }
}
