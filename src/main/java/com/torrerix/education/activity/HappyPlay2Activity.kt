/*
 * Runs a two-team scoreboard screen with a running match clock. The team list arrives as JSON in
 * the launch intent and is parsed once; every later change edits that list in place and mirrors it
 * into the score and "big" labels. Tapping a team row adds a point, and a horizontal swipe on the
 * same row removes one; the row's touch listener tells the two apart. Toolbar buttons start or
 * pause the clock, reset values through confirmation dialogs, save a numbered snapshot, or hand
 * the list to the edit screen.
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
import com.torrerix.education.databinding.EducationViewHappyScore2Binding
import com.torrerix.education.dialog.HappyEntryDialog
import com.torrerix.education.dialog.HappyResetDialog
import com.torrerix.education.dialog.HappySaveDialog
import com.torrerix.education.dialog.HappyScoreTo0Dialog
import com.torrerix.education.view.HappyPlayScoreView
import com.torrerix.education.viewmodel.HappyPlayViewModel
import kotlin.math.abs
import unnamed.DateHelper
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class HappyPlay2Activity : BaseActivity<EducationViewHappyScore2Binding>() {

    /**
     * True while the clock is ticking; the play button reads it to choose between starting and
     * cancelling the timer.
     */
    private var running = false
    private var touchedView: View? = null // Class-level property for touched view
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Minimum horizontal travel, in touch pixels, between down and up before a row gesture counts
     * as a swipe rather than a tap.
     */
    private val swipeThreshold = 50
    private val flingThreshold = 50
    /**
     * Starts at -1 because the first tick increments it before display, so a fresh start shows
     * zero.
     */
    private var elapsedSeconds = -1 // Elapsed time in seconds

    private lateinit var gestureDetector: GestureDetector

    /**
     * Long.MAX_VALUE makes the countdown effectively endless, so it works as a one-second
     * repeating tick and onFinish stays empty.
     */
    private val timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            elapsedSeconds++
            val minutes = elapsedSeconds / 60
            val seconds = elapsedSeconds % 60
            val minuteStr = if (minutes >= 10) "$minutes" else StringDecryptor.decrypt("dw==") + minutes
            val secondStr = if (seconds >= 10) "$seconds" else StringDecryptor.decrypt("dw==") + seconds
            binding.p.text = "$minuteStr:$secondStr"
        }

        override fun onFinish() {}
    }

    private var teamList = mutableListOf<HappyPlayScoreView.teamData>()

    override fun createBinding(): EducationViewHappyScore2Binding {
        return EducationViewHappyScore2Binding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks that would otherwise keep writing to this screen's binding after
        // it is destroyed.
        timer.cancel()
    }

    override fun onViewInflate() {
        initView()
        initData()
        // Touch listeners are attached in initView, but touch events only arrive on the main
        // thread after this method returns, so gestureDetector is set before handleTouch first
        // reads it.
        gestureDetector = GestureDetector(this, MyGestureListener())
    }

    private fun handleTouch(event: MotionEvent): Boolean {
        // Handle touch events on the team rows
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Record initial touch down coordinates
                touchDownX = event.x
                touchDownY = event.y
                gestureDetector.onTouchEvent(event)
                // Returning false on down lets the row's own touch handling track the press, so a
                // later release without a swipe still fires the click listener.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                return gestureDetector.onTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val deltaX = event.x - touchDownX
                val deltaY = event.y - touchDownY

                // Check if it's a horizontal swipe
                if (abs(deltaX) > swipeThreshold && abs(deltaX) > abs(deltaY)) {
                    if (touchedView == binding.n) {
                        // Handle decrease scoreView for team 1
                        if(teamList[0].score !=-99) {
                            teamList[0].score -= 1
                            binding.l.text = teamList[0].score.toString()
                        }
                    } else if (touchedView == binding.o) {
                        // Handle decrease scoreView for team 2
                        if(teamList[1].score !=-99) {
                            teamList[1].score -= 1
                            binding.m.text= teamList[1].score.toString()
                        }
                    }

                    // Consuming the up keeps the row from also registering a click, which would
                    // add back the point just removed.
                    return true // Consume the event if a swipe is detected
                }
                // Not consuming lets the row finish the press as a normal click.
                return false
            }
            else -> {
                // For other types of MotionEvent
                return gestureDetector.onTouchEvent(event)
            }
        }
    }

    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Override onFling to handle fling gestures
            try {
                if (e1 != null && e2 != null) {
                    val deltaX = e2.x - e1.x
                    val deltaY = e2.y - e1.y

                    // Check if it's a horizontal swipe
                    if (abs(deltaX) > abs(deltaY) && abs(deltaX) > 30 && abs(velocityX) > 30) {
                        // Picks the team by which row holds window focus rather than by
                        // touchedView; here the score only drops while it is above zero.
                        if (currentFocus === binding.n) {
                            // Handle decrease scoreView for team 1
                            if(teamList[0].score >0) {
                                teamList[0].score -= 1
                                binding.l.text = teamList[0].score.toString()
                            }
                        } else if (currentFocus === binding.o) {
                            // Handle decrease scoreView for team 2
                            if(teamList[1].score >0) {
                                teamList[1].score -= 1
                                binding.m.text = teamList[1].score.toString()
                            }
                        }
                        return true
                    }
                }
            } catch (e: Exception) {
                // Handle exception (if any)
                e.printStackTrace()
            }

            return false
        }
    }


    private fun initView() {
        // A missing extra becomes an empty string, which falls through to an empty list below.
        val stringExtra = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        teamList = if(stringExtra.isNotBlank()){
            Gson().fromJson(stringExtra, object : TypeToken<MutableList<HappyPlayScoreView.teamData>>() {}.type)
        }else{
            mutableListOf()
        }
        // Returning right after finish() keeps the index reads below from running on an empty
        // list.
        if (teamList.isEmpty()) { finish(); return }
        binding.h.text = teamList[0].name
        binding.l.text = teamList[0].score.toString()
        binding.b.text = teamList[0].big.toString()
        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        binding.n.setBackgroundColor(Color.parseColor(teamList[0].color))
        binding.i.text = teamList[1].name
        binding.m.text = teamList[1].score.toString()
        binding.d.text = teamList[1].big.toString()
        binding.o.setBackgroundColor(Color.parseColor(teamList[1].color))

        initClickListeners()
        initTouchListeners()
    }

    private fun initData() {
        // Loads the six toolbar button images once at startup.
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.g)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.j)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.k)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.f)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.c)
        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.e)
        // The intro dialog appears only while the stored flag is false; an absent key counts as
        // false.
        if (!MmkvHelper.getMmkv(this).getBoolean(StringDecryptor.decrypt(""), false)){
            HappyEntryDialog(this).show()
        }
    }


    private fun initClickListeners() {
        // Toggles the clock; the image is swapped on each branch to show the other state, and
        // elapsedSeconds is kept, so resuming continues the count.
        binding.g.setOnClickListener {
            if(!running){
                Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.g)
                timer.start()
                running = true
            }else{
                Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.g)
                timer.cancel()
                running= false
            }
        }
        binding.j.setOnClickListener {
            // Each reset option opens its own confirmation dialog, and values change only in that
            // dialog's callback.
            HappyResetDialog(this, object : HappyResetDialog.HappyResetListener{
                override fun onKeep() {
                    // Mode 1 clears both scores, in the labels and in teamList.
                    HappyScoreTo0Dialog(this@HappyPlay2Activity, 1){
                        binding.l.text = StringDecryptor.decrypt("dw==")
                        binding.m.text = StringDecryptor.decrypt("dw==")
                        teamList[0].score = 0
                        teamList[1].score = 0
                    }.show()
                }

                override fun onRestart() {
                    // Mode 2 clears both "big" values.
                    HappyScoreTo0Dialog(this@HappyPlay2Activity, 2){
                        binding.b.text = StringDecryptor.decrypt("dw==")
                        binding.d.text = StringDecryptor.decrypt("dw==")
                        teamList[0].big = 0
                        teamList[1].big = 0
                    }.show()
                }

                override fun onClear() {
                    // Mode 3 stops the clock and returns elapsedSeconds to -1 so the next start
                    // counts from zero again.
                    HappyScoreTo0Dialog(this@HappyPlay2Activity, 3){
                        binding.p.text = StringDecryptor.decrypt("")
                        timer.cancel()
                        Glide.with(this@HappyPlay2Activity).load(StringDecryptor.decrypt("")).into(binding.g)
                        running= false
                        elapsedSeconds = -1
                    }.show()
                }

            }).show()
        }
        binding.k.setOnClickListener {
            HappySaveDialog(this){
                val dateStr = DateHelper.formatDate(System.currentTimeMillis())
                // The counter defaults to 1 and is stored already advanced, so the first save is
                // numbered 1 and leaves 2 for the next.
                val count = MmkvHelper.getMmkv(this).getInt(StringDecryptor.decrypt(""), 1)
                MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), count+1)
                val noStr = StringDecryptor.decrypt("") + count
                // The snapshot carries the current teamList together with the save number and
                // formatted date.
                val countData = HappyPlayScoreView.countData(noStr, dateStr, teamList)
                HappyPlayViewModel().saveCountData(this, countData)
            }.show()
        }
        binding.f.setOnClickListener {
            // The current list goes to the edit screen as JSON, and this screen closes rather than
            // staying on the back stack.
            startActivity(Intent(this, HappyPlayEditActivity::class.java).apply {
                putExtra(StringDecryptor.decrypt(""), Gson().toJson(teamList))
            })
            finish()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListeners() {
        binding.n.setOnClickListener {
            // Handle increase scoreView for team 1
            if (teamList[0].score == 99) return@setOnClickListener
            teamList[0].score += 1
            binding.l.text = teamList[0].score.toString()
        }
        binding.o.setOnClickListener {
            // Handle increase scoreView for team 2
            if (teamList[1].score == 99) return@setOnClickListener
            teamList[1].score += 1
            binding.m.text = teamList[1].score.toString()
        }

        // Set the onTouch listener for each row
        binding.n.setOnTouchListener { view, event ->
            touchedView = view
            handleTouch(event)
        }

        binding.o.setOnTouchListener { view, event ->
            touchedView = view
            handleTouch(event)
        }
    }

}
