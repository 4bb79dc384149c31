/*
 * Runs a three-team scoreboard with a count-up clock. The team list arrives as JSON in the
 * launching intent and is parsed into teamList, which is the one piece of state shared by every
 * handler. Tapping a panel adds a point, and a horizontal swipe over it, measured in handleTouch
 * from the down and release positions, takes one away. The reset, save and edit actions all edit
 * or serialize teamList. After each change to an entry, the matching label is rewritten at once.
 */
package com.torrerix.education.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.databinding.EducationViewHappyScore3Binding
import com.torrerix.education.dialog.HappyResetDialog
import com.torrerix.education.dialog.HappySaveDialog
import com.torrerix.education.dialog.HappyScoreTo0Dialog
import com.torrerix.education.view.HappyPlayScoreView
import com.torrerix.education.viewmodel.HappyPlayViewModel

import unnamed.DateHelper
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

//三队比分界面
class HappyPlay3Activity : BaseActivity<EducationViewHappyScore3Binding>(){

    //计时器是否开始
    private var timerRunning = false
    /**
     * Assigned at the end of onViewInflate; handleTouch feeds it every panel touch event.
     */
    private lateinit var gestureDetector: GestureDetector
    /**
     * Panel that most recently received a touch event; handleTouch reads it on release to pick
     * which team loses a point.
     */
    private var touchedView: View? = null
    /**
     * Position of the last ACTION_DOWN, compared with the release position to measure the swipe.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Minimum horizontal travel, in event coordinates, for a release to count as a swipe.
     */
    private val swipeThreshold = 50

    private val flingThreshold = 50

    /**
     * Starts at -1 because onTick increments before formatting, so the first tick after a start or
     * clear shows zero seconds.
     */
    private var timerSecond = -1
    /**
     * A duration of Long.MAX_VALUE with a 1000 ms interval turns the countdown into an open-ended
     * clock that ticks once a second until cancelled.
     */
    private val timer : CountDownTimer = object : CountDownTimer(Long.MAX_VALUE,1000){
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            timerSecond ++
            val minutes: Int = timerSecond / 60
            val seconds: Int = timerSecond % 60
            val timeText = StringBuffer()
            // These initial values are always replaced by one branch of each if below.
            var displayMinute = minutes.toString()
            var displaySecond = seconds.toString()
            if(minutes>=10){
                displayMinute = minutes.toString()
            }else{
                displayMinute = StringDecryptor.decrypt("dw==") + minutes.toString()
            }
            if(seconds>=10){
                displaySecond = seconds.toString()
            }else{
                displaySecond = StringDecryptor.decrypt("dw==") + seconds.toString()
            }
            timeText.append(displayMinute).append(":").append(displaySecond)
            binding.timerText.text = timeText.toString()
        }

        override fun onFinish() {

        }

    }

    /**
     * Entries are read at indexes 0, 1 and 2, and their score and big fields are changed in place.
     */
    private var teamList: List<HappyPlayScoreView.teamData> = mutableListOf()

    override fun createBinding(): EducationViewHappyScore3Binding = EducationViewHappyScore3Binding.inflate(layoutInflater)

    /**
     * initView parses the list and wires the listeners, and initData loads the images; the gesture
     * detector is created last.
     */
    override fun onViewInflate() {
        initView()
        initData()

        gestureDetector = GestureDetector(this, MyGestureListener())

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so onTick no longer writes into the binding after the screen is gone.
        timer.cancel()
    }

    private fun initView() {
        val stringExtra = intent.getStringExtra(StringDecryptor.decrypt(""))
        // A missing or blank extra gives an empty list, and the check below finishes the screen
        // before any panel is filled.
        teamList = if (!stringExtra.isNullOrBlank()) {
            Gson().fromJson(stringExtra, object : TypeToken<List<HappyPlayScoreView.teamData>>() {}.type)
        } else {
            mutableListOf()  // 空集合
        }
        if (teamList.isEmpty()) { finish(); return }

        binding.team1Name.text = teamList[0].name
        binding.team1Score.text = teamList[0].score.toString()
        binding.team1Big.text = teamList[0].big.toString()
        // Color.parseColor throws IllegalArgumentException on an unrecognised string, so each
        // entry's color must be a parseable colour such as a hex value.
        binding.team1Panel.setBackgroundColor(Color.parseColor(teamList[0].color))


        binding.team2Name.text = teamList[1].name
        binding.team2Score.text = teamList[1].score.toString()
        binding.team2Big.text = teamList[1].big.toString()
        binding.team2Panel.setBackgroundColor(Color.parseColor(teamList[1].color))

        binding.team3Name.text = teamList[2].name
        binding.team3Score.text = teamList[2].score.toString()
        binding.team3Big.text = teamList[2].big.toString()
        binding.team3Panel.setBackgroundColor(Color.parseColor(teamList[2].color))

        // Wired only after teamList is filled, since every handler reads it by index.
        initClickListeners()
        initTouchListeners()
    }

    private fun initData() {
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.timerButton)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.resetButton)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.saveButton)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.editButton)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.team1Image)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.team2Image)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.team3Image)
    }

    private fun initClickListeners() {
        // The first press swaps the button image and starts the ticks; the next press swaps it
        // back and cancels. A restart keeps timerSecond, so the clock resumes from the paused
        // value rather than from zero.
        binding.timerButton.setOnClickListener {
            if(!timerRunning){
                Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.timerButton)
                timer.start()
                timerRunning = true
            }else{
                Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.timerButton)
                timer.cancel()
                timerRunning = false
            }

        }

        // Each of the three reset choices opens a HappyScoreTo0Dialog with a mode of 1, 2 or 3 and
        // a lambda. Mode 1 zeroes the scores, mode 2 zeroes the big counters, and mode 3 stops and
        // clears the clock.
        binding.resetButton.setOnClickListener {
            //弹出提示框
            HappyResetDialog(this,object : HappyResetDialog.HappyResetListener {
                override fun onKeep() {
                    HappyScoreTo0Dialog(this@HappyPlay3Activity,1,{
                        // The labels get a fixed string while the model fields below are set to 0,
                        // keeping later taps and swipes counting from zero.
                        binding.team1Score.text =StringDecryptor.decrypt("dw==")
                        binding.team2Score.text =StringDecryptor.decrypt("dw==")
                        binding.team3Score.text =StringDecryptor.decrypt("dw==")
                        teamList[2].score = 0
                        teamList[0].score=0
                        teamList[1].score = 0
                    }).show()
                }

                override fun onRestart() {
                    HappyScoreTo0Dialog(this@HappyPlay3Activity,2,{
                        binding.team1Big.text =StringDecryptor.decrypt("dw==")
                        binding.team2Big.text =StringDecryptor.decrypt("dw==")
                        binding.team3Big.text =StringDecryptor.decrypt("dw==")
                        teamList[2].big = 0
                        teamList[0].big=0
                        teamList[1].big = 0
                    }).show()
                }

                override fun onClear() {
                    HappyScoreTo0Dialog(this@HappyPlay3Activity,3,{
                        binding.timerText.text = StringDecryptor.decrypt("")
                        timer.cancel()
                        Glide.with(this@HappyPlay3Activity).load(StringDecryptor.decrypt("")).into(binding.timerButton)
                        timerRunning = false

                        // Back to -1 so the next start shows zero on its first tick.
                        timerSecond = -1
                    }).show()
                }
            }).show()
        }

        // The save counter is read from MMKV with a default of 1, and the incremented value is
        // written back before the record is built. For example, the first save is labelled with 1
        // and stores 2 for the next save. The record holds the formatted current date and the live
        // teamList.
        binding.saveButton.setOnClickListener {
            // 弹出保存提示框
            HappySaveDialog(this,{
                // 获取当前日期
                val currentDate = DateHelper.formatDate(System.currentTimeMillis())

                // 获取当前集合数
                val currentSetNum = MmkvHelper.getMmkv(this).getInt(StringDecryptor.decrypt(""), 1)

                // 集合数+1（用于下一次）
                MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), currentSetNum + 1)

                // 生成数据
                val data = HappyPlayScoreView.countData(StringDecryptor.decrypt("") + currentSetNum, currentDate,teamList)

                // 调用保存方法
                HappyPlayViewModel().saveCountData(this, data)

            }).show()
        }

        binding.editButton.setOnClickListener {
            // Hands the current teamList as JSON to the edit screen and finishes this one;
            // onDestroy then cancels the timer.
            var intent =  Intent(this,HappyPlayEditActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""),Gson().toJson(teamList))
            startActivity(intent)
            finish()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListeners() {
        binding.team1Panel.setOnClickListener {
            // A tap adds one point, stopping once the score equals 99.
            if(teamList[0].score==99) return@setOnClickListener
            teamList[0].score++
            binding.team1Score.text = teamList[0].score.toString()

        }

        // The return value of handleTouch decides whether the event is consumed. A swipe release
        // returns true, so the panel's click listener does not also add a point.
        binding.team1Panel.setOnTouchListener { v, event ->
            touchedView = v
            handleTouch(event)
        }

        binding.team2Panel.setOnClickListener {
            if(teamList[1].score==99) return@setOnClickListener
            teamList[1].score++
            binding.team2Score.text = teamList[1].score.toString()
        }

        binding.team2Panel.setOnTouchListener { v, event ->
            touchedView = v
            handleTouch(event)
        }

        binding.team3Panel.setOnClickListener {
            if(teamList[2].score==99) return@setOnClickListener
            teamList[2].score++
            binding.team3Score.text = teamList[2].score.toString()
        }

        binding.team3Panel.setOnTouchListener { v, event ->
            touchedView = v
            handleTouch(event)
        }
    }

    /**
     * Lowers a score on a fast horizontal fling, but never below 0. It acts on the panel that
     * matches the window's currentFocus, not on touchedView.
     */
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                if (e1 == null || e2 == null) return false

                val diffX = e2.x - e1.x
                val diffY = e2.y - e1.y

                // 判断是水平滑动
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // Both the distance and the velocity must exceed 30 on the x axis.
                    if (Math.abs(diffX) > 30f && Math.abs(velocityX) > 30f) {
                        // 处理不同View的滑动
                        when (currentFocus) {
                            binding.team1Panel -> {
                                // 处理第一个组件的滑动
                                if(teamList[0].score>0){
                                    teamList[0].score--
                                    binding.team1Score.text = teamList[0].score.toString()
                                }

                            }
                            binding.team2Panel -> {
                                if(teamList[1].score>0){
                                    teamList[1].score--
                                    binding.team2Score.text = teamList[1].score.toString()
                                }
                            }
                            binding.team3Panel ->{
                                if(teamList[2].score>0){
                                    teamList[2].score--
                                    binding.team3Score.text = teamList[2].score.toString()
                                }
                            }

                        }

                        return true
                    }
                }
            } catch (exception: Exception) {
                // Any exception thrown while handling the fling is printed and the fling is
                // reported as not handled.
                exception.printStackTrace()
            }
            return false
        }
    }

    /**
     * Receives every event from the three panel touch listeners. It returns true only when a
     * release completes a swipe, or when the gesture detector consumes a move or other event.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        when (event.action) {
            // Records the start point and feeds the detector, then falls through to return false
            // so the view still starts its own click tracking.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                gestureDetector.onTouchEvent(event)

            }
            MotionEvent.ACTION_MOVE -> {
                // If the detector consumes a move, that event is kept from the panel's own
                // handling.
                return gestureDetector.onTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 处理滑动
                val diffX = event.x - downX
                val diffY = event.y - downY

                // Example: a press at x 100, y 200 released at x 30, y 215 gives diffX -70; 70 is
                // over 50 and over 15, so it counts as a swipe. The direction is not checked, so a
                // swipe either way subtracts a point, and a cancel is treated like a release.
                if (Math.abs(diffX) > swipeThreshold &&
                    Math.abs(diffX) > Math.abs(diffY)) {

                    // 滑动减分
                    when (touchedView) {
                        binding.team1Panel -> {
                            // 处理第一个组件的滑动
                            if(teamList[0].score!=-99){
                                teamList[0].score--
                                binding.team1Score.text = teamList[0].score.toString()
                            }

                        }
                        binding.team2Panel -> {
                            if(teamList[1].score!=-99){
                                teamList[1].score--
                                binding.team2Score.text = teamList[1].score.toString()
                            }
                        }
                        binding.team3Panel -> {
                            if(teamList[2].score!=-99){
                                teamList[2].score--
                                binding.team3Score.text = teamList[2].score.toString()
                            }

                        }
                    }

                    // Consuming the release keeps the panel's click listener from also adding a
                    // point.
                    return true
                }
            }
            else -> {
                // Events other than down, move, up and cancel go straight to the gesture detector.
                return gestureDetector.onTouchEvent(event)
            }
        }

        return false
    }
}
