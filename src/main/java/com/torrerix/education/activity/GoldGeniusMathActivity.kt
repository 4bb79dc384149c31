/*
 * Runs an arithmetic puzzle screen: a 4-column grid of 16 number tiles, from which the player
 * picks two whose sum, difference or product equals the shown answer. showNewProblem picks the
 * operation and operands, and fillBoard builds the tile list and hands it to the adapter. The item
 * click listener drives a two-tap cycle tracked by turn, firstSelected, secondSelected and
 * inputLocked. A correct pair or a tip tap stores level progress in MMKV and opens
 * GoldGeniusDialog, whose next callback raises level, calls resetBoard and then showNewProblem,
 * while a wrong pair disables both tiles after a short delay.
 */
package com.torrerix.education.activity

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseJsonViewData
import com.torrerix.education.adapter.GoldGeniusMathAdapter
import com.torrerix.education.databinding.EducationActivityGoldGeniusMathBinding
import com.torrerix.education.dialog.GoldGeniusDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class GoldGeniusMathActivity : BaseActivity<EducationActivityGoldGeniusMathBinding>() {

    /**
     * One grid tile; the activity sets state to 1 for a normal tile, 0 once picked and 2 when
     * revealed by the tip, and sets clickable to false only after a wrong pair.
     */
    data class Item(
        var number: Int,
        var state: Int,
        var clickable: Boolean = true
    )

    override fun createBinding() = EducationActivityGoldGeniusMathBinding.inflate(layoutInflater)
    override fun onViewInflate() {
        binding.back.setOnClickListener { 
            finish() 
        }
        /**
         * The serializable extra is required, and the screen throws without it, while the level
         * extra below defaults to 1.
         */
        val viewData = (intent.getSerializableExtra(StringDecryptor.decrypt("")) ?: throw NullPointerException(StringDecryptor.decrypt("")))
                as BaseJsonViewData
        level = intent.getIntExtra(StringDecryptor.decrypt(""), 1)

        Glide.with(this).load(viewData.bgImgUrl).into(binding.img)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.back)

        /**
         * The adapter must exist before showNewProblem runs, because fillBoard pushes the new list
         * into it.
         */
        adapter = GoldGeniusMathAdapter(viewData)
        showNewProblem()
        binding.number1.setBackgroundColor(Color.parseColor(viewData.themeColor))
        binding.number2.setBackgroundColor(Color.parseColor(viewData.themeColor))
        binding.ans.setBackgroundColor(Color.parseColor(viewData.themeColor))
        binding.recycler.setLayoutManager(GridLayoutManager(this, 4))
        binding.recycler.setAdapter(adapter)
        /**
         * Taps are ignored when out of range, on the tile already chosen first, while input is
         * locked, or on a disabled tile.
         */
        adapter.setOnItemClickListener { _,_,index ->
            if (!(index >= 0 && index < items.size)) return@setOnItemClickListener
            if (index == firstSelected) return@setOnItemClickListener
            if (inputLocked) return@setOnItemClickListener
            if (!items[index].clickable) return@setOnItemClickListener

            // turn starts at 1, so odd values mean a first pick and even values a second; each
            // pick adds 1, and undoing the first pick subtracts 1.
            if (turn % 2 == 0) {
                // Second selection
                inputLocked = true
                secondSelected = index
                val a = firstSelected
                val b = secondSelected
                if (!(a >= 0 && a < items.size)) {
                    inputLocked = false
                    return@setOnItemClickListener
                }
                if (!(b >= 0 && b < items.size)) {
                    inputLocked = false
                    return@setOnItemClickListener
                }
                binding.number2.setText(items[b].number.toString())
                items[b].state = 0
                adapter.setList(items)
                // Order matters for subtraction: with a=7, b=3 and answer "4", picking 7 then 3
                // matches, while picking 3 then 7 gives "-4" and fails. An unknown operation
                // yields 0.
                val result = when (operation) {
                    1 -> items[a].number + items[b].number
                    2 -> items[a].number - items[b].number
                    3 -> items[a].number * items[b].number
                    else -> 0
                }
                // The result is compared as text against the answer label, so any pair with the
                // same value counts; for addition with a+b=9, any distractor pair x and 9-x also
                // matches.
                if (result.toString() != binding.ans.text.toString()) {
                    // incorrect - after 500ms clear both slots and disable both items
                    lifecycleScope.launch {
                        delay(500)
                        binding.number1.setText("")
                        binding.number2.setText("")
                        if (a >= 0 && a <= items.size - 1) {
                            items[a].state = 1
                            items[a].clickable = false
                        }
                        if (b >= 0 && b <= items.size - 1) {
                            items[b].state = 1
                            items[b].clickable = false
                        }
                        adapter.setList(items)
                        firstSelected = -1
                        secondSelected = -1
                        inputLocked = false
                    }
                } else {
                    // correct
                    val levelType = if (level == 14) 2 else 3
                    // Writes only when the current level is at least the stored one, which
                    // defaults to the current level, so replaying an earlier level leaves a higher
                    // stored value alone.
                    if (level >= MmkvHelper.getMmkv(this).getInt(StringDecryptor.decrypt(""), level)) {
                        MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), level + 1)
                    }
                    if (level == 14) {
                        MmkvHelper.getMmkv(this)
                            .putInt(StringDecryptor.decrypt(""), 14)
                    }
                    // firstSelected is not cleared here; resetBoard inside next clears it along
                    // with the slots and turn.
                    GoldGeniusDialog(this, levelType, viewData, object : GoldGeniusDialog.GoldGeniusListener {
                        override fun finish() { this@GoldGeniusMathActivity.finish() }
                        override fun next() {
                            level += 1
                            resetBoard()
                            showNewProblem()
                        }
                    }).show()
                    inputLocked = false
                }
                // Runs right after the wrong-answer coroutine is launched and before its delay
                // ends, bringing turn back to odd for the next pair.
                turn += 1
            } else {
                firstSelected = index
                turn += 1
                items[firstSelected].state = 0
                binding.number1.setText(items[firstSelected].number.toString())
                // Only the changed row is refreshed here, while the second pick refreshes the
                // whole list through setList.
                adapter.notifyItemChanged(firstSelected)
            }
        }
        /**
         * Tapping the first slot undoes the first pick, returning the tile to state 1 and stepping
         * turn back so the next tap counts as a first pick again.
         */
        binding.number1.setOnClickListener { 
            if (firstSelected != -1 && !inputLocked) {
                binding.number1.setText("")
                val lastIndex = items.size - 1
                if (firstSelected in 0..lastIndex) {
                    items[firstSelected].state = 1
                }
                adapter.setList(items)
                turn -= 1
                firstSelected = -1
            }
        }
        binding.tip.setOnClickListener { 
            // reveal the two answer items appended at the end of the board
            if (items.size > 15) {
                items[14].state = 2
                items[15].state = 2
                binding.number1.setText(items[15].number.toString())
                binding.number2.setText(items[14].number.toString())
            }
            val levelType = if (level == 14) 2 else 3
            // The tip saves progress and opens the same dialog as a correct answer, so using it
            // counts as solving the level.
            if (level >= MmkvHelper.getMmkv(this).getInt(StringDecryptor.decrypt(""), level)) {
                MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), level + 1)
            }
            if (level == 14) {
                MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), 14)
            }
            GoldGeniusDialog(this, levelType, viewData, object : GoldGeniusDialog.GoldGeniusListener {
                override fun finish() { this@GoldGeniusMathActivity.finish() }
                override fun next() {
                    level += 1
                    resetBoard()
                    showNewProblem()
                }
            }).show()
        }
    }

    private lateinit var adapter: GoldGeniusMathAdapter
    
    // Game state
    private var inputLocked = false
    private var level: Int = 0
    private var items = mutableListOf<Item>()
    private var turn = 1
    private var firstSelected = -1
    private var secondSelected = -1
    private var operation = 1

    /**
     * Clears the slots, the answer text and the selection state, but leaves items and level
     * untouched; showNewProblem then replaces the items.
     */
    private fun resetBoard() {
        binding.number1.setText("")
        binding.number2.setText("")
        binding.ans.setText("")
        firstSelected = -1
        secondSelected = -1
        turn = 1
        inputLocked = false
    }

    private fun showNewProblem() {
        binding.title.setText("${level}${""}")
        // Each operand is drawn from 1..9, so subtraction answers range from -8 to 8 and products
        // reach up to 81.
        operation = (1..3).random()
        when (operation) {
            1 -> {
                binding.signature.setText(StringDecryptor.decrypt(""))
                val a = (1..9).random()
                val b = (1..9).random()
                fillBoard(a, b)
                binding.ans.setText((a + b).toString())
            }
            2 -> {
                binding.signature.setText(StringDecryptor.decrypt(""))
                val a = (1..9).random()
                val b = (1..9).random()
                fillBoard(a, b)
                binding.ans.setText((a - b).toString())
            }
            3 -> {
                binding.signature.setText(StringDecryptor.decrypt(""))
                val a = (1..9).random()
                val b = (1..9).random()
                fillBoard(a, b)
                binding.ans.setText((a * b).toString())
            }
        }
    }

    /**
     * Builds 16 tiles. Three copies each of a and b, plus four pairs x and 9-x (x in 1..9, so 9-x
     * can be 0), are shuffled into the first 14 slots. One b and one a are then appended
     * unshuffled at indexes 14 and 15 for the tip.
     */
    private fun fillBoard(a: Int, b: Int) {
        items.clear()
        for (i in 0..2) {
            items.add(Item(b, 1))
            items.add(Item(a, 1))
        }
        for (i in 0..3) {
            val x = (1..9).random()
            items.add(Item(x, 1))
            items.add(Item(9 - x, 1))
        }
        items.shuffle()
        items.add(Item(b, 1))
        items.add(Item(a, 1))
        adapter.setList(items)
    }
}
