/*
 * A left-right matching game over a list of strings fetched as IdiomLineHttpData. Each round takes
 * the next five strings, splits each after its first two characters, and shows the shuffled halves
 * in two lists. Tapping one item on each side draws a line, colors it by correctness and marks
 * both items; 500 ms later the line clears and correct pairs are recorded. All game state lives in
 * IdiomLineViewmodel, loaded in attachView and saved in onDestroy, and IdiomTrainsDialog opens
 * once the round's pairs are all matched.
 */
package com.torrerix.education.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrerix.component.view.JsonBaseView
import com.torrerix.component.view.RoundTextView
import com.torrerix.education.R
import com.torrerix.education.adapter.IdiomLineAdapter
import com.torrerix.education.data.IdiomLineHttpData
import com.torrerix.education.data.IdiomLineViewData
import com.torrerix.education.databinding.EducationViewIdiomLineBinding
import com.torrerix.education.dialog.IdiomTrainsDialog
import com.torrerix.education.viewmodel.IdiomLineViewmodel
import com.torrerix.education.viewmodel.JsonEducationViewModel
import unnamed.StringDecryptor
import unnamed.TaskDispatcher

class IdiomLineView(context: Context, attributeSet: AttributeSet?) : JsonBaseView(context,attributeSet) {

    constructor(context: Context) : this(context, null)

    /**
     * Inflated without a parent and then added to this view in init, so the binding exists before
     * any lifecycle call uses it.
     */
    val binding = EducationViewIdiomLineBinding.inflate(LayoutInflater.from(context))

    public val adapterLeft = IdiomLineAdapter()

    public val adapterRight = IdiomLineAdapter()

    /**
     * Kept so onDestroy can cancel a pending line reset that would otherwise run after the view is
     * gone.
     */
    private var lineRunnable :Runnable? = null

    public var data = IdiomLineViewData()

    public  val viewmodel = IdiomLineViewmodel()

    init {
        addView(binding.root)
    }
    /**
     * Clears item states first so no marks from the last round remain on the freshly filled lists.
     */
    private fun initData(){
        adapterLeft.positionStates.clear()
        adapterRight.positionStates.clear()
        // 从idiom List里面取前5个游戏
        viewmodel.idiomList.take(5).forEach {
            // Splits after two characters, so a four-character entry "ABCD" becomes "AB" on the
            // left and "CD" on the right.
            viewmodel.idiomLeftList.add(it.take(2))
            viewmodel.idiomRightList.add(it.drop(2))
        }
        // Both halves are shuffled separately, so matching pairs no longer share a row.
        viewmodel.idiomLeftList.shuffle()
        viewmodel.idiomRightList.shuffle()
        adapterLeft.setList(viewmodel.idiomLeftList.take(5))
        adapterRight.setList(viewmodel.idiomRightList.take(5))
    }

    private fun initView(){
        binding.leftList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        binding.leftList.adapter = adapterLeft
        binding.rightList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        binding.rightList.adapter = adapterRight
        // 绑定事件
        adapterLeft.setOnItemClickListener { _, view, i ->
            TaskDispatcher.dispatcher.post(
                { if(!viewmodel.isEnabled){
                    // Ignores taps while a drawn line is still waiting for its 500 ms reset.
                    return@post
                }
                viewmodel.selectPair =  viewmodel.selectPair.copy(first = i)
                // Records the tapped item's screen point as the line start; if the holder is not
                // laid out, the stored start stays as it was.
                storeItemPosition(binding.leftList
                    .findViewHolderForAdapterPosition(i)
                    ?.itemView, true)
                viewmodel.startText =viewmodel.idiomLeftList[i]
                // The line is drawn only once a right item is also selected, and -1 marks an empty
                // side.
                if(viewmodel.selectPair.second != -1 ){
                    setLineView()
                }
                }, { println("leftClickOnError") }
            )
        }
        adapterRight.setOnItemClickListener { _, view, i ->
            TaskDispatcher.dispatcher.post(
                { if(!viewmodel.isEnabled){
                    return@post
                }
                // Mirrors the left handler, but fills the second index and the line end.
                viewmodel.selectPair = viewmodel.selectPair.copy(second = i)
                storeItemPosition(
                    binding.rightList
                        .findViewHolderForAdapterPosition(i)?.itemView, false)
                viewmodel.endText =viewmodel.idiomRightList[i]
                if( viewmodel.selectPair.first != -1){
                    setLineView()

                }}, { println("rightClickOnError") }
            )
        }

    }

    private fun loadIdiom(){
        var jsonEducationViewModel = JsonEducationViewModel()
        // Fires when the list arrives, treats the whole result as the full pool, and starts the
        // first round from it.
        jsonEducationViewModel.getListLiveData<IdiomLineHttpData>().observe(this, Observer {
            viewmodel.idiomTotalList = it.map { it.idiom }.toMutableList()
            viewmodel.idiomList = viewmodel.idiomTotalList
            initData()
        })
        // Asks for page 1 with up to 100 entries, using data.code when setDataJson supplied one.
        jsonEducationViewModel.loadList(
            data.code ?: StringDecryptor.decrypt(""),1,100, IdiomLineHttpData::class.java,
            jsonEducationViewModel.getListLiveData<IdiomLineHttpData>())
    }

    override fun attachView() {
        initView()
        viewmodel.loadState(context)
        // An empty list means no saved game, so it loads from the network; otherwise it rebuilds
        // the lists from saved state and marks matched pairs with state 3.
        if(viewmodel.idiomList.isEmpty()) loadIdiom() else{
            adapterLeft.setList(viewmodel.idiomLeftList.take(5))
            adapterRight.setList(viewmodel.idiomRightList.take(5))
            Log.d(StringDecryptor.decrypt(""), viewmodel.selectList.toString())
            viewmodel.selectList.forEach() {
                adapterLeft.setPositionState(it.first,3)
                adapterRight.setPositionState(it.second,3)
            }
        }
    }


    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
        // Drops a pending line reset before the state is saved.
        lineRunnable?.let { handler.removeCallbacks(it) }
        viewmodel.saveState(context)
    }

    /**
     * 恢复数据
     * */
    override fun setDataJson(dataJson: String) {
        // Blank input keeps the default IdiomLineViewData.
        if(!dataJson.isBlank()){
            data = Gson().fromJson(dataJson, IdiomLineViewData::class.java)
        }
    }

    override fun setDataListJson(dataListJson: String) {

    }

    override fun setViewJson(viewJson: String) {

    }

    /**
     * Returns 1 if the chosen left and right halves, joined, equal one of the round's five entries
     * after trimming, and 2 otherwise; these values double as item states.
     */
    private fun checkAnswer() : Int{
        val checkList = viewmodel.idiomList.take(5)
        val checkString = viewmodel.startText + viewmodel.endText
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("") + checkString)
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("") + checkList)
        for(idiom in checkList){
            var trimmed = idiom
            trimmed =trimmed.trimEnd()
                trimmed =trimmed.trimStart()
            if(trimmed == checkString) return 1
        }
        return 2

    }

    private fun judgeIsFinish(){
        // The round ends when the count of correct pairs reaches the number of left items.
        if(viewmodel.selectList.size >= viewmodel.idiomLeftList.size){
            val dialog = IdiomTrainsDialog(context, StringDecryptor.decrypt(""),
                {
                    // The first callback finishes the host activity, and the second advances to
                    // the next round and passes its dismiss action on.
                    getHostActivity().finish()
                    advanceRound {  }
                }, { advanceRound(it)},data.themeColor ?: StringDecryptor.decrypt(""))
            dialog.show()


        }

    }

    private fun advanceRound(onDismiss : ()->Unit){
        // Drops the five strings just played, so a 12-entry list plays rounds of 5, 5 and 2.
        viewmodel.idiomList = viewmodel.idiomList.drop(5).toMutableList()
        if(viewmodel.idiomList.isNotEmpty()){
            viewmodel.reset()
            initData()
            onDismiss.invoke()
        } else{
            Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            viewmodel.reset()
            // When the list runs out, the game restarts from the full fetched pool.
            viewmodel.idiomList = viewmodel.idiomTotalList
            initData()
            onDismiss.invoke()
        }

    }

    /**
     * Blocks further taps, shows the line and the check result, then schedules the reset.
     */
    private fun setLineView(){
        viewmodel.isEnabled = false
        if(checkAnswer() == 1) {
            binding.lineView.setColor(StringDecryptor.decrypt(""))
        }else {
            binding.lineView.setColor(StringDecryptor.decrypt(""))
            }
        binding.lineView.setPoints(viewmodel.startPosition, viewmodel.endPosition)
        // Marks both items with the check result, 1 or 2, until the delayed reset sets them to 3
        // or 0.
        adapterRight.setPositionState(viewmodel.selectPair.second, checkAnswer())
        adapterLeft.setPositionState(viewmodel.selectPair.first,checkAnswer())
        lineRunnable = Runnable {
            binding.lineView.setPoints(Pair(0f,0f), Pair(0f,0f))
            // A correct pair is stored and locked with state 3; a wrong one returns to state 0 so
            // it can be chosen again.
            val status = if (checkAnswer() == 1) {
                viewmodel.selectList.add(viewmodel.selectPair)
                viewmodel.totalSelectList.add(viewmodel.selectPair)
                3

            } else {
                0
            }
            adapterLeft.setPositionState(viewmodel.selectPair.first,status)
            adapterRight.setPositionState(viewmodel.selectPair.second,status)

            // Clears both indices so the next pair must be picked from scratch.
            viewmodel.selectPair = viewmodel.selectPair.copy(-1,-1)
            judgeIsFinish()
            viewmodel.isEnabled = true
        }
        // Draws the line for 500 ms before the reset runs.
        handler.postDelayed(lineRunnable!!, 500)

    }


    private fun storeItemPosition(view: View?,isFirst: Boolean) {
        view?.findViewById<RoundTextView>(R.id.bg)?.let {
            val location = IntArray(2)
            val rootLocation = IntArray(2)
            it.getLocationOnScreen(location)
            // 可以在这里获取到元素的屏幕坐标
            val x = location[0].toFloat()
            val y = location[1].toFloat()
            binding.root.getLocationOnScreen(rootLocation)

            // 获取相对于某个容器的坐标
            val relativeX = x - rootLocation[0].toFloat() + (it.width / 2f)
            val relativeY = y - rootLocation[1].toFloat() + (it.height / 2f)
            if(isFirst) {
                // Moves the start to the item's right edge: an item at screen x=100 with root x=20
                // and width 80 has its center at 120, so the start is 160.
                viewmodel.startPosition = Pair(relativeX + it.width / 2,relativeY)
            }else {
                // Moves the end to the item's left edge, and the half width is cut to whole pixels
                // here.
                viewmodel.endPosition = Pair(relativeX - it.width / 2,relativeY)
            }

        }

    }
}
