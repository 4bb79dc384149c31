/*
 * Shows idiom strings as line rows whose colours or visibility depend on a state stored per
 * adapter position. Callers set a state with setPositionState, which records it in positionStates
 * and rebinds that one row. convert then applies the matching style, and positions with no
 * recorded state use the default colours.
 */
package com.torrerix.education.adapter

import android.graphics.Color
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torrerix.education.R
import com.torrerix.education.databinding.EducationItemIdiomLineBinding

import unnamed.StringDecryptor

class IdiomLineAdapter : BaseQuickAdapter<String, IdiomLineAdapter.IdiomLineViewHolder>(R.layout.education_item_idiom_line) {

    /**
     * Maps an adapter position to a state from 0 to 3; a position with no entry uses the default
     * style. States are tied to positions, not to the strings, so inserting or removing items
     * shifts which idiom each state styles.
     */
    val positionStates = mutableMapOf<Int, Int>()

    class IdiomLineViewHolder(view: View) : BaseViewHolder(view) {
        val binding: EducationItemIdiomLineBinding =
            EducationItemIdiomLineBinding.bind(view)
    }

    override fun convert(holder: IdiomLineViewHolder, item: String) {
        holder.binding.let {
            // Visibility is reset on every bind because state 3 hides the root and holders are
            // recycled.
            it.root.visibility = View.VISIBLE
            it.idiomText.setText(item)
            if (positionStates.containsKey(holder.layoutPosition)){
                // States 0, 1 and 2 each apply their own set of decrypted colours to the line
                // background, the text background and the text colour; a value outside 0 to 3
                // matches no branch and sets no colours.
                when(positionStates[holder.layoutPosition]){
                    0 ->{
                        with(holder.binding) {
                            lineView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                            idiomText.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                            idiomText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
                        }
                    }
                    1 ->{
                        with(holder.binding) {
                            lineView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                            idiomText.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                            idiomText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
                        }
                    }
                    2 ->{
                        with(holder.binding) {
                            lineView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                            idiomText.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                            idiomText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
                        }
                    }
                    3 ->{
                        // INVISIBLE hides the row but keeps its space, so the rows around it do
                        // not move. No colours are set in this state.
                        it.root.visibility = View.INVISIBLE
                    }
                }
            }else{
                // With no recorded state, the row gets the default colour set.
                with(holder.binding) {
                    lineView.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                    idiomText.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt("")))
                    idiomText.setTextColor(Color.parseColor(StringDecryptor.decrypt("")))
                }
            }
        }
    }

    /**
     * Replaces any earlier state for the position and rebinds only that row; for example,
     * setPositionState(4, 3) hides row 4 while leaving its space.
     */
    fun setPositionState(position: Int, state: Int) {
        positionStates[position] = state
        notifyItemChanged(position)
    }
}
