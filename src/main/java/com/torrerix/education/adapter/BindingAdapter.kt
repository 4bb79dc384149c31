/*
 * Keeps a list of items behind a ViewBinding row adapter and hands the binding of each row to the
 * binder lambda given at construction. The adapter passes itself to that lambda so a row can call
 * back into the list edits. setData and clearData redraw every row, while the add and remove calls
 * notify only the affected range, which keeps RecyclerView animations in step with the list.
 */
package com.torrerix.education.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

open class BindingAdapter<T, VB : ViewBinding>(
    inflate: (layoutInflater: LayoutInflater) -> VB,
    private val binder: (BindingAdapter<T, VB>, VB, T, Int) -> Unit
) : BaseViewBindingRecycleViewAdapter<VB>(inflate) {
    private var items: MutableList<T> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataList: List<T>) {
        // Copies the input, so later edits made here leave the caller's list unchanged.
        items = dataList.toMutableList()
        notifyDataSetChanged()
    }

    fun removeAt(index: Int) {
        // Out-of-range indices are ignored: with 3 items, index 3 or -1 does nothing.
        if (index >= 0 && index <= items.size - 1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }


    override fun getItemCount(): Int = items.size


    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<VB>, position: Int) {
        val item = items[position]
        binder(this, holder.binding, item, position)
    }

    fun getData(): List<T> {
        // Returns the live backing list, not a copy, and setData replaces that list.
        return items
    }

    fun addData(newItems: List<T>, startIndex: Int = items.size) {
        // Clamping keeps the insert in range: with 4 items, startIndex 10 becomes 4 (an append)
        // and -2 becomes 0.
        val insertPosition = startIndex.coerceIn(0, items.size)
        items.addAll(insertPosition, newItems)
        notifyItemRangeInserted(insertPosition, newItems.size)
    }

    fun addItem(item: T, index: Int = items.size) {
        val insertPosition = index.coerceIn(0, items.size)
        items.add(insertPosition, item)
        notifyItemInserted(insertPosition)
    }

    fun removeItem(item: T) {
        // Only the first equal item is removed, and it is found by equals.
        val index = items.indexOf(item)
        if (index != -1) {
            removeAt(index)
        }
    }
}
