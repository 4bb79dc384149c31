/*
 * Runs an idiom "train" game: the first idiom word sits in the first carriage, and the player
 * rebuilds each next word by tapping shuffled character tiles into the following carriages. Round
 * data comes either from the view model's saved state or from a list loaded over HTTP, and
 * setupRound starts a round in both cases. Tile clicks fill currentText, checkAnswer compares it
 * with correctText, and then nextWord slides the train one carriage left or the success dialog
 * moves to the next idiom. The view model holds all progress: currentIndex picks the idiom,
 * currentTextIndex the word, and startX the train offset.
 */
package com.torrerix.education.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.R
import com.torrerix.education.adapter.IdiomTrainsAdapter
import com.torrerix.education.data.IdiomTrainsData
import com.torrerix.education.data.IdiomTrainsViewData
import com.torrerix.education.databinding.EducationIncludeIdiomTrainsCarriageBinding
import com.torrerix.education.databinding.EducationViewIdiomTrainsBinding
import com.torrerix.education.dialog.IdiomTrainsDialog
import com.torrerix.education.viewmodel.IdiomTrainsViewmodel
import com.torrerix.education.viewmodel.JsonEducationViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.Collections

import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class IdiomTrainsView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    JsonBaseView(context, attributeSet) {

    val binding = EducationViewIdiomTrainsBinding.inflate(LayoutInflater.from(context))
    val adapter = IdiomTrainsAdapter()
    var data = IdiomTrainsViewData()
    private val viewModel = IdiomTrainsViewmodel()
    /**
     * mutableSetOf keeps insertion order, so elementAt(i) maps i = 0..3 to the locomotive and then
     * the second, third and fourth carriages. carriageFirst is not in this set and is written
     * separately.
     */
    private val carriageBindings: MutableSet<EducationIncludeIdiomTrainsCarriageBinding> =
        mutableSetOf(binding.locomotive, binding.carriageSecond, binding.carriageThird, binding.carriageFourth)
    private val hideRunnable = Runnable { hideHintView() }
    private val handler = Handler(Looper.getMainLooper())


    init {
        addView(binding.root)
    }

    override fun attachView() {
        setupViews()
        resetViews()
        viewModel.loadState(context)
        // An empty first entry is taken to mean there is no saved state, so the list is fetched;
        // otherwise the saved round is redrawn.
        if (viewModel.idiomList[0].isEmpty()) {
            getHttpData()
        } else {
            updateDisplay()
        }
    }

    override fun onDestroy() {
        viewModel.saveState(context)
        handler.removeCallbacks(hideRunnable)
    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun setViewJson(viewJson: String) {
    }

    override fun setDataJson(dataJson: String) {
        // A blank string leaves the defaults in data, whose code and themeColor are read later
        // with fallbacks.
        if (!dataJson.isBlank()) {
            data = Gson().fromJson(dataJson, IdiomTrainsViewData::class.java)
        }
    }

    override fun setDataListJson(dataListJson: String) {
    }

    private fun setupViews() {
        binding.rvIdiom.layoutManager = GridLayoutManager(context, 4)
        binding.rvIdiom.adapter = adapter
        // The first character of each word is already prefilled, so a tap appends a character and
        // hides the tile. indexList holds the taps of the current attempt, and totalList holds
        // every tile hidden in this round. With "A" prefilled, taps on B, C and D give "ABCD", and
        // the third tap triggers the check.
        adapter.setOnItemClickListener { _, view, pos ->
            val idiomText = view.findViewById<TextView>(R.id.idiom)
            if (viewModel.currentText.length <= 4) {
                viewModel.currentText += idiomText.text.toString()
                view.visibility = View.GONE
                viewModel.indexList.add(pos)
                viewModel.totalList.add(pos)
                updateCurrentText()//更新已选文字
                if (viewModel.indexList.size == 3) {
                    checkAnswer() //判断答案是否正确
                }
                Log.d(StringDecryptor.decrypt(""), viewModel.currentText)
            }
        }

        binding.btnAction.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Both branches end by clearing indexList, so each attempt starts again from three taps.
     */
    private fun checkAnswer() {
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + viewModel.correctText)
        Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + viewModel.currentText)
        if (viewModel.correctText == viewModel.currentText) {//选择的词汇和正确的词汇对上了
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            // Words 1 to 3 are guessed, so reaching index 4 means the whole idiom is solved.
            viewModel.currentTextIndex += 1
            if (viewModel.currentTextIndex >= 4) {//词汇全部答对，弹出成功弹窗
                showSuccessDialog()
            } else {
                nextWord()
            }
        } else {//答错：提示并恢复已选的文字
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            fadeOutHintView()
            // After a wrong answer only the prefilled first character is kept. The picked
            // positions are rebound by the adapter and dropped from totalList, so updateDisplay
            // will not hide them again.
            viewModel.currentText = viewModel.correctText[0].toString()
            updateCurrentText()
            viewModel.indexList.forEach {
                adapter.notifyItemChanged(it)
            }
            viewModel.totalList.removeAll(viewModel.indexList)
        }
        viewModel.indexList.clear()
    }


    /**
     * This sets startX to 0, but setupRound then replaces that with a one-carriage offset.
     */
    private fun resetPosition() {//重置车厢位移
        resetViews()
        binding.trainLayout.animate().translationX(0f).setDuration(500).start()
        viewModel.startX = 0f
    }

    private fun hideHintView() {
        binding.wrongHint.visibility = GONE
    }

    private fun updateDisplay() {
        // This starts a fresh round after the last idiom, or when the first idiom has no progress
        // yet. Any other state is redrawn carriage by carriage from the saved indices.
        if (viewModel.currentIndex == viewModel.idiomList.size || (viewModel.currentIndex == 0 && viewModel.currentText.isBlank())) {
            viewModel.reset()
            setupRound()
        } else {
            if (viewModel.currentTextIndex == 0) {
                binding.carriageFirst.tvIdiom.text = viewModel.currentText
            } else {
                // Solved words fill the carriages below currentTextIndex, the current carriage
                // shows the partial text, and the locomotive stays blank.
                binding.carriageFirst.tvIdiom.text = viewModel.idiomList[viewModel.currentIndex][0]
                run {
                    carriageBindings.withIndex().forEach { (i, carriage) ->
                        when {
                            i == 0 -> carriage.tvIdiom.text = ""
                            i < viewModel.currentTextIndex -> carriage.tvIdiom.text =
                                viewModel.idiomList[viewModel.currentIndex][i]

                            i == viewModel.currentTextIndex -> carriage.tvIdiom.text =
                                viewModel.currentText
                        }
                    }
                }
            }
            // A ViewPropertyAnimator starts by itself on the next frame, so it runs even without
            // start().
            binding.trainLayout.animate().translationX(viewModel.startX).apply {
                setDuration(500)
            }
            adapter.setList(viewModel.randomList)
            // View holders exist only after the RecyclerView lays out the new list, so tiles that
            // were already used are hidden in a posted block.
            binding.rvIdiom.post {
                viewModel.totalList.forEach {
                    binding.rvIdiom.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<ConstraintLayout>(R.id.root)
                        ?.apply {
                            visibility = View.GONE
                        }
                }
            }
        }
    }

    private fun updateCurrentText() {
        if (viewModel.currentTextIndex == 0) {
            binding.carriageFirst.tvIdiom.text = viewModel.currentText
        } else {
            // With currentTextIndex 2, the text goes to carriageThird.
            carriageBindings.elementAt(viewModel.currentTextIndex).tvIdiom.text = viewModel.currentText
        }
    }


    /**
     * correctText becomes the next word, and its first character is shown as a hint.
     */
    private fun nextWord() {
        viewModel.correctText =
            viewModel.idiomList[viewModel.currentIndex][viewModel.currentTextIndex].trimStart()
                .trimEnd()
        val trimmedText = viewModel.correctText.trimStart().trimEnd()
        // The slide is posted so the carriage width is read after layout.
        binding.trainLayout.post {
            animateSlide() //滑到下一节车厢
        }
        viewModel.currentText = trimmedText[0].toString()
        updateCurrentText()
    }

    private fun animateSlide() {
        binding.trainLayout.translationX = viewModel.startX
        // The train moves one carriage width further left: with a width of 200 and a startX of
        // -200, it goes to -400.
        viewModel.startX -= binding.carriageSecond.ivCarriage.width
        binding.trainLayout.animate().translationX(viewModel.startX).setDuration(500).start()
    }

    /**
     * Both callbacks advance currentIndex before calling setupRound, which reads that index. The
     * first callback always finishes the host activity. The second one continues to the next idiom
     * and calls the dialog's callback, and only after the last idiom does it show a toast, reset
     * the state and finish.
     */
    private fun showSuccessDialog() {
        IdiomTrainsDialog(
            context, StringDecryptor.decrypt(""), {
                viewModel.currentIndex += 1
                viewModel.totalList.clear()
                if (viewModel.currentIndex >= viewModel.idiomList.size) {
                    viewModel.reset()
                } else {
                    setupRound()
                }
                if (context is Activity) {
                    getHostActivity().finish()
                } else {
                    getHostFragment().requireActivity().finish()
                }
            }, { callback ->
                viewModel.currentIndex += 1
                viewModel.totalList.clear()
                if (viewModel.currentIndex < viewModel.idiomList.size) {
                    setupRound()
                    callback()
                } else {
                    Toast.makeText(
                        context,
                        StringDecryptor.decrypt(""),
                        Toast.LENGTH_SHORT
                    ).show()
                    viewModel.reset()
                    viewModel.currentIndex = 0
                    if (context is Activity) {
                        getHostActivity().finish()
                    } else {
                        getHostFragment().requireActivity().finish()
                    }
                }
            },
            data.themeColor ?: StringDecryptor.decrypt("")
        ).also {
            it.show()
        }
    }

    private fun fadeOutHintView() {
        binding.wrongHint.visibility = VISIBLE
        binding.wrongHint.alpha = 1f
        binding.wrongHint.animate()
            .alpha(0f)
            .setDuration(1000)
            .start()
    }

    /**
     * The observer gets the first list item's idioms and then starts a round.
     */
    private fun getHttpData() {
        val httpViewModel = JsonEducationViewModel()
        // The observer is bound to this view's lifecycle.
        httpViewModel.getListLiveData<IdiomTrainsData>().observe(this) {
            viewModel.idiomList = it[0].idiomList
            setupRound()
        }
        httpViewModel.loadList(
            data.code ?: StringDecryptor.decrypt(""),
            1,
            100,
            IdiomTrainsData::class.java,
            httpViewModel.getListLiveData<IdiomTrainsData>()
        )
    }

    /**
     * Glide uses the application context, so image loads are not tied to an activity. The
     * locomotive keeps its own image.
     */
    private fun resetViews() {
        binding.carriageFirst.tvIdiom.text = ""
        Glide.with(context.applicationContext)
            .load(StringDecryptor.decrypt(""))
            .into(binding.carriageFirst.ivCarriage)
        carriageBindings.forEach {
            it.tvIdiom.text = ""
            // The locomotive is skipped here and keeps its own image.
            if (it != binding.locomotive)
                Glide.with(context.applicationContext)
                    .load(StringDecryptor.decrypt(""))
                    .into(it.ivCarriage)
        }
    }

    /**
     * currentTextIndex starts at 1 because word 0 is shown as the given first word.
     */
    private fun setupRound() {
        resetPosition()
        val idiomList = viewModel.idiomList
        val index = viewModel.currentIndex
        viewModel.currentTextIndex = 1
        viewModel.correctText = viewModel.idiomList[index][0].trimStart().trimEnd()
        binding.carriageFirst.tvIdiom.text = viewModel.correctText

        //重置获得的词汇
        viewModel.correctText =
            viewModel.idiomList[index][1].trimStart().trimEnd()
        val trimmedText = viewModel.correctText.trimStart().trimEnd()
        viewModel.currentText = trimmedText[0].toString()
        updateCurrentText()

        viewModel.randomList.clear()
        // The tiles are every character of every trimmed word in this idiom: four four-character
        // words give 16 tiles, shuffled in place.
        viewModel.randomList =
            idiomList[index].fold("") { acc, word -> acc + word.trim() }.toCharArray()
                .map { it.toString() }.toMutableList()
        Collections.shuffle(viewModel.randomList)
        adapter.setList(viewModel.randomList)
        // The train opens shifted one carriage left, so the second carriage moves into view.
        viewModel.startX = -binding.carriageSecond.ivCarriage.width.toFloat()
        binding.trainLayout.animate().translationX(viewModel.startX).apply {
            setDuration(500)
        }
    }
}
