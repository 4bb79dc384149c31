/*
 * Runs a four-team scoreboard screen. The team names, scores, big counts and panel colours arrive
 * as a JSON list in the launching intent and are shown in four panels. Tapping a panel adds a
 * point, up to 99, and a horizontal swipe on it takes one away, down to -99. The shared touch
 * handler learns which panel moved from touchedView, which is set just before it runs. A
 * one-second CountDownTimer drives an elapsed-time display, and dialogs reset counts, scores or
 * the clock, save a snapshot under a rising id, or hand the list to the editor screen.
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
import com.torrerix.education.databinding.EducationViewHappyScore4Binding
import com.torrerix.education.dialog.HappyResetDialog
import com.torrerix.education.dialog.HappySaveDialog
import com.torrerix.education.dialog.HappyScoreTo0Dialog
import com.torrerix.education.view.HappyPlayScoreView
import com.torrerix.education.viewmodel.HappyPlayViewModel
import unnamed.DateHelper
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor
import kotlin.math.abs

class HappyPlay4Activity : BaseActivity<EducationViewHappyScore4Binding>() {

    /**
     * Tracks whether the timer is ticking, so the timer button knows whether to start or cancel it
     * and which icon to load.
     */
    private var timerRunning = false
    private lateinit var gestureDetector: GestureDetector

    /**
     * The panel that received the current touch sequence, written by each onTeamNTouch before
     * handleTouch reads it on ACTION_UP.
     */
    private var touchedView: View? = null
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Minimum horizontal travel, in pixels, between down and up for handleTouch to count a swipe.
     */
    private val swipeThreshold = 50
    private val moveThreshold = 50

    override fun createBinding(): EducationViewHappyScore4Binding {
        return EducationViewHappyScore4Binding.inflate(layoutInflater)
    }

    /**
     * Starts at -1 because onTick increments before formatting, so the first tick after start
     * shows zero seconds.
     */
    private var elapsedSeconds = -1   // 已用秒数

    /**
     * Runs for Long.MAX_VALUE milliseconds and ticks every second, so in practice it only stops
     * when cancelled.
     */
    private val timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Counts seconds from the last reset, not from the last start, so pausing and
            // restarting keeps counting on from the shown time.
            elapsedSeconds++
            val min = elapsedSeconds / 60
            val sec = elapsedSeconds % 60

            // Each part below 10 gets a decrypted prefix, and each part of 10 or more is shown as
            // is; for example, 125 seconds gives min 2 and sec 5, and both get the prefix.
            val minStr = if (min >= 10) "$min" else StringDecryptor.decrypt("dw==") + "$min"
            val secStr = if (sec >= 10) "$sec" else StringDecryptor.decrypt("dw==") + "$sec"
            getBinding().timerText.text = "$minStr:$secStr"
        }

        override fun onFinish() {}
    }
    private var teams: List<HappyPlayScoreView.teamData> = ArrayList()

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from writing to the binding after the screen is gone.
        timer.cancel()
    }

    /**
     * initView runs first because it loads teams and registers the touch listeners that
     * handleTouch later serves; the gesture detector only has to exist once touches arrive.
     */
    override fun onViewInflate() {
        initView()
        initData()
        gestureDetector = GestureDetector(this, MyGestureListener())
    }

    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Treats a fling as a swipe only when horizontal travel beats vertical travel and both the
         * distance and the speed exceed 30. It then lowers the score of whichever of the first
         * three panels holds focus, never below 0.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                if (e1 == null || e2 == null) return false
                val diffX = e2.x - e1.x
                val diffY = e2.y - e1.y

                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 30 && Math.abs(velocityX) > 30) {
                    // 获取当前 focus 的那个按钮
                    val currentFocusView = this@HappyPlay4Activity.currentFocus

                    if (currentFocusView == getBinding().team0Panel) {
                        if (teams[0].score > 0) {
                            teams [0].score --
                            getBinding().team0Score.text = teams[0].score.toString()
                        }
                    } else if (currentFocusView == getBinding().team1Panel) {
                        if (teams[1].score > 0) {
                            teams[1].score --
                            getBinding().team1Score.text = teams[1].score.toString()
                        }
                    } else if (currentFocusView == getBinding().team2Panel) {
                        if (teams[2].score > 0) {
                            teams[2].score --
                            getBinding().team2Score.text = teams[2].score.toString()
                        }
                    }
                    // Consumes the gesture once it is judged horizontal, even if no focused panel
                    // matched or the score was already 0.
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * Loads the icon for each button and team through Glide; the timer icon set here is later
     * swapped by onTimerClick and onClear.
     */
    private fun initData() {
        // 初始化图标
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().timerButton)
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().resetButton)
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().saveButton)
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().editButton)
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().team0Icon)
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().team1Icon)
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().team2Icon)
        Glide.with(this)
            .load(StringDecryptor.decrypt("")).into(getBinding().team3Icon)
    }

    private fun initView() {

        // A missing extra becomes an empty string, which takes the same path as a blank one below.
        val teamJson = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""

        if (teamJson.isNotBlank()) {
            val type = object : TypeToken<List<HappyPlayScoreView.teamData>>() {}.type
            teams = Gson().fromJson(teamJson, type)
        } else {
            teams = mutableListOf()
        }
        // With no teams the screen closes at once. The lines below read indexes 0 to 3, so any
        // list that is not empty must hold at least four teams.
        if (teams.isEmpty()) { finish(); return }

        getBinding().team0Name.text = teams[0].name
        getBinding().team0Score.text = teams[0].score.toString()
        getBinding().team0BigText.text = teams[0].big.toString()
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        getBinding().team0Panel.setBackgroundColor(Color.parseColor(teams[0].color))

        getBinding().team1Name.text = teams[1].name
        getBinding().team1Score.text = teams[1].score.toString()
        getBinding().team1BigText.text = teams[1].big.toString()
        getBinding().team1Panel.setBackgroundColor(Color.parseColor(teams[1].color))

        getBinding().team2Name.text = teams[2].name
        getBinding().team2Score.text = teams[2].score.toString()
        getBinding().team2BigText.text = teams[2].big.toString()
        getBinding().team2Panel.setBackgroundColor(Color.parseColor(teams[2].color))

        getBinding().team3Name.text = teams[3].name
        getBinding().team3Score.text = teams[3].score.toString()
        getBinding().team3BigText.text = teams[3].big.toString()
        getBinding().team3Panel.setBackgroundColor(Color.parseColor(teams[3].color))

        // 点击事件
        setupClicks()

        // 分数点击与滑动
        setupScoreTouch()

    }

    private fun setupClicks() {
        getBinding().timerButton.setOnClickListener(::onTimerClick)
        getBinding().resetButton.setOnClickListener(::onResetClick)
        getBinding().saveButton.setOnClickListener(::onSaveClick)
        getBinding().editButton.setOnClickListener(::openEditor)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupScoreTouch() {
        getBinding().team0Panel.setOnClickListener(::onTeam0Click)
        getBinding().team0Panel.setOnTouchListener(::onTeam0Touch)

        getBinding().team1Panel.setOnClickListener(::onTeam1Click)
        getBinding().team1Panel.setOnTouchListener(::onTeam1Touch)

        getBinding().team2Panel.setOnClickListener(::onTeam2Click)
        getBinding().team2Panel.setOnTouchListener(::onTeam2Touch)

        getBinding().team3Panel.setOnClickListener(::onTeam3Click)
        getBinding().team3Panel.setOnTouchListener(::onTeam3Touch)
    }

    private fun onTeam0Click(v: View) {
        // Caps the score at 99; at 99 a tap does nothing.
        if (teams[0].score == 99) return
        teams[0].score ++
        getBinding().team0Score.text = teams[0].score.toString()
    }

    /**
     * Records the panel first, because handleTouch has no view parameter and picks the team from
     * touchedView.
     */
    private fun onTeam0Touch(v: View, e: MotionEvent): Boolean {
        touchedView = v
        return handleTouch(e)
    }

    private fun onTeam1Click(v: View) {
        if (teams[1].score == 99) return
        teams[1].score ++
        getBinding().team1Score.text = teams[1].score.toString()
    }

    private fun onTeam1Touch(v: View, e: MotionEvent): Boolean {
        touchedView = v
        return handleTouch(e)
    }

    private fun onTeam2Click(v: View) {
        if (teams[2].score == 99) return
        teams[2].score ++
        getBinding().team2Score.text = teams[2].score.toString()
    }

    private fun onTeam2Touch(v: View, e: MotionEvent): Boolean {
        touchedView = v
        return handleTouch(e)
    }

    private fun onTeam3Click(v: View) {
        if (teams[3].score == 99) return
        teams[3].score ++
        getBinding().team3Score.text = teams[3].score.toString()
    }

    private fun onTeam3Touch(v: View, e: MotionEvent): Boolean {
        touchedView = v
        return handleTouch(e)
    }

    /**
     * Toggles between running and paused, loading the matching icon each time; cancel keeps
     * elapsedSeconds, so the next start resumes the count.
     */
    private fun onTimerClick(v: View) {
        if (!timerRunning) {
            Glide.with(this)
                .load(StringDecryptor.decrypt(""))
                .into(getBinding().timerButton)
            timer.start()
            timerRunning = true
        } else {
            Glide.with(this)
                .load(StringDecryptor.decrypt(""))
                .into(getBinding().timerButton)
            timer.cancel()
            timerRunning = false
        }
    }

    /**
     * Offers three reset actions, each confirmed through HappyScoreTo0Dialog with its own mode
     * number and a block that clears one kind of data.
     */
    private fun onResetClick(v: View) {
        HappyResetDialog(this, object : HappyResetDialog.HappyResetListener {

            override fun onRestart() {
                // Mode 2 clears the big counts, in the view and in teams, and leaves the scores
                // alone.
                HappyScoreTo0Dialog(this@HappyPlay4Activity, 2){
                    // 清零
                    getBinding().team0BigText.text = StringDecryptor.decrypt("dw==")
                    getBinding().team1BigText.text = StringDecryptor.decrypt("dw==")
                    getBinding().team2BigText.text = StringDecryptor.decrypt("dw==")
                    getBinding().team3BigText.text = StringDecryptor.decrypt("dw==")

                    teams[0].big = 0
                    teams[2].big = 0
                    teams[3].big = 0
                    teams[1].big = 0
                }.show()
            }

            override fun onKeep() {
                // Mode 1 zeroes every team's score and leaves the big counts.
                HappyScoreTo0Dialog(this@HappyPlay4Activity, 1){
                    // 清零
                    getBinding().team0Score.text = StringDecryptor.decrypt("dw==")
                    getBinding().team1Score.text = StringDecryptor.decrypt("dw==")
                    getBinding().team2Score.text = StringDecryptor.decrypt("dw==")
                    getBinding().team3Score.text = StringDecryptor.decrypt("dw==")

                    teams[0].score = 0
                    teams[1].score = 0
                    teams[2].score = 0
                    teams[3].score = 0
                }.show()
            }

            override fun onClear() {
                // Mode 3 stops the clock, restores the timer icon, and sets elapsedSeconds back to
                // -1 so the next start counts from zero.
                HappyScoreTo0Dialog(this@HappyPlay4Activity, 3){
                    // 清零
                    getBinding().timerText.text = StringDecryptor.decrypt("")
                    timer.cancel()
                    Glide.with(this@HappyPlay4Activity)
                        .load(StringDecryptor.decrypt(""))
                        .into(getBinding().timerButton)
                    timerRunning = false
                    elapsedSeconds = -1
                }.show()
            }
        }).show()
    }

    /**
     * Passes the current teams as JSON and closes this screen, so any state held here, including
     * the timer, is not kept.
     */
    private fun openEditor(v: View) {
        startActivity(Intent(this, HappyPlayEditActivity::class.java).apply {
            putExtra(StringDecryptor.decrypt(""), Gson().toJson(teams))
        })
        finish()
    }

    /**
     * Inside the confirm block a new record is built from the current time and teams and stored
     * through HappyPlayViewModel.
     */
    private fun onSaveClick(v: View) {
        HappySaveDialog(this) {
            // 获取时间
            val time = DateHelper.formatDate(System.currentTimeMillis())

            // 创建唯一id
            val index = MmkvHelper.getMmkv(this).getInt(StringDecryptor.decrypt(""), 1)
            // Stores the next counter value before building the record; the first save uses 1 and
            // leaves 2 for the one after.
            MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), index + 1)

            // 记录数据
            val id = StringDecryptor.decrypt("") + index.toString()
            // The record's name is a decrypted prefix followed by the counter, so each save gets a
            // different name as long as the stored counter is kept.
            val countData = HappyPlayScoreView.countData(
                name = id,
                date = time,
                team = teams
            )

            HappyPlayViewModel().saveCountData(this, countData)
        }.show()
    }

    /**
     * Decides between tap and swipe by comparing the down and up positions. Returning false lets
     * the panel's own click handling run, and returning true swallows it.
     */
    private fun handleTouch(e: MotionEvent): Boolean {
        when (e.action) {
            // Saves where the finger landed for the swipe test on release; returning false keeps
            // the view's normal press handling, which a later click depends on.
            MotionEvent.ACTION_DOWN -> {
                touchDownX = e.x
                touchDownY = e.y
                gestureDetector.onTouchEvent(e)
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                return gestureDetector.onTouchEvent(e)
            }

            // Cancel is measured like a release, so a cancelled gesture that moved far enough
            // sideways also subtracts a point.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = e.x - touchDownX
                val dy = e.y - touchDownY

                // For example, a down at x=100 and an up at x=40 with little vertical travel give
                // dx=-60; 60 exceeds 50 and |dy|, so the touched panel loses a point.
                if (abs(dx) > swipeThreshold && abs(dx) > abs(dy)) {
                    when (touchedView) {
                        getBinding().team0Panel -> {
                            // Floors the score at -99, mirroring the 99 cap on taps.
                            if (teams[0].score != -99) {
                                teams[0].score--
                                getBinding().team0Score.text = teams[0].score.toString()
                            }
                        }
                        getBinding().team1Panel -> {
                            if (teams[1].score != -99) {
                                teams[1].score--
                                getBinding().team1Score.text = teams[1].score.toString()
                            }
                        }
                        getBinding().team2Panel -> {
                            if (teams[2].score != -99) {
                                teams[2].score--
                                getBinding().team2Score.text = teams[2].score.toString()
                            }
                        }
                        getBinding().team3Panel -> {
                            if (teams[3].score != -99) {
                                teams[3].score--
                                getBinding().team3Score.text = teams[3].score.toString()
                            }
                        }
                    }
                    // Consuming the release stops the click listener from also adding a point
                    // after a swipe.
                    return true
                }
                // A short or mostly vertical movement is left to the view, so the click listener
                // counts it as a tap.
                return false
            }
        }
        // Any other action goes to the gesture detector, and its result decides whether the event
        // is consumed.
        return gestureDetector.onTouchEvent(e)
    }
}
