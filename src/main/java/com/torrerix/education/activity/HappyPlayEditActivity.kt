/*
 * Edits a list of teams, each with a name, score, big value and colour, received as JSON, then
 * reopens the play screen that matches the team count. Every child click changes the shared
 * teamDataList in place and passes it to the adapter again to redraw. Score is stepped within -99
 * to 99 and big within 0 to 99. The list keeps at least two teams on delete and grows only from
 * two or three toward four. Pressing back serializes the list and starts HappyPlay2Activity,
 * HappyPlay3Activity or HappyPlay4Activity.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.R
import com.torrerix.education.adapter.HappyPlayEditAdapter
import com.torrerix.education.databinding.EducationActivityHappyPlayEditBinding
import com.torrerix.education.dialog.HappyEditTipDialog
import com.torrerix.education.dialog.HappyStringDialog
import com.torrerix.education.view.HappyPlayScoreView.teamData
import com.torrerix.component.util.GlideUtils
import kotlin.random.Random
import com.bumptech.glide.Glide
import unnamed.StringDecryptor

class HappyPlayEditActivity : BaseActivity<EducationActivityHappyPlayEditBinding>() {

    /**
     * Picks from 0 to 0xffffff inclusive, so every 24-bit RGB value can come up, then formats it
     * with the pattern string.
     */
    fun randomColor(): String {
        val random = Random.nextInt(0xffffff + 1)
        return String.format(StringDecryptor.decrypt(""), random)
    }

    override fun createBinding() = EducationActivityHappyPlayEditBinding.inflate(layoutInflater)

    override fun onViewInflate() {
        //  背景
        GlideUtils.loadBackground(StringDecryptor.decrypt(""), binding.root)

        Glide.with(this).load(StringDecryptor.decrypt("")).into(binding.back)

        // A missing or blank extra becomes an empty list without calling Gson.
        val teamDataListJson = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        val teamDataList: MutableList<teamData> = if (teamDataListJson.isNotBlank()) Gson().fromJson(
            teamDataListJson, object : TypeToken<MutableList<teamData>>() {}.type
        ) else mutableListOf()
        val adapter = HappyPlayEditAdapter()
        binding.recycler.layoutManager = LinearLayoutManager(this@HappyPlayEditActivity)
        adapter.setList(teamDataList)
        // position indexes teamDataList directly, since the adapter was given that same list.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.color -> {
                    teamDataList[position].color = randomColor()
                    adapter.setList(teamDataList)
                }

                R.id.change -> {
                    HappyStringDialog(this@HappyPlayEditActivity, teamDataList[position].name) {
                        teamDataList[position].name = it
                        adapter.setList(teamDataList)
                    }.show()
                }

                R.id.delete -> {
                    // Two is the minimum: deleting at that size only shows a toast.
                    if (teamDataList.size == 2) {
                        Toast.makeText(this@HappyPlayEditActivity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show()
                        return@setOnItemChildClickListener
                    }
                    teamDataList.removeAt(position)
                    // After removal, names that match the regex are renumbered by their new
                    // position. Deleting index 0 of three teams moves the old index 2 to index 1,
                    // so it gets the suffix 2.
                    for (index in 0 until teamDataList.size) {
                        val data = teamDataList[index]
                        val regex = Regex(StringDecryptor.decrypt(""))
                        if (regex.matches(data.name)) {
                            data.name = StringDecryptor.decrypt("") + (index + 1)
                        }
                    }
                    adapter.setList(teamDataList)
                }

                R.id.score_min -> {
                    // Equality checks hold the score at -99 and 99, so each step moves it by
                    // exactly one.
                    if (teamDataList[position].score == -99) return@setOnItemChildClickListener
                    teamDataList[position].score -= 1
                    adapter.setList(teamDataList)
                }

                R.id.score_plus -> {
                    if (teamDataList[position].score == 99) return@setOnItemChildClickListener
                    teamDataList[position].score += 1
                    adapter.setList(teamDataList)
                }

                R.id.big_min -> {
                    // big stops at 0 below and 99 above.
                    if (teamDataList[position].big == 0) return@setOnItemChildClickListener
                    teamDataList[position].big -= 1
                    adapter.setList(teamDataList)
                }

                R.id.big_plus -> {
                    if (teamDataList[position].big == 99) return@setOnItemChildClickListener
                    teamDataList[position].big += 1
                    adapter.setList(teamDataList)
                }
            }
        }
        binding.recycler.adapter = adapter

        binding.add.setOnClickListener {
            // At four teams the tip dialog is shown and nothing is added. At two or three, a team
            // with a preset name and colour and zero score and big is appended. Any other size,
            // such as zero from an empty extra, adds nothing, but the list is still redrawn.
            if (teamDataList.size == 4) {
                HappyEditTipDialog(this@HappyPlayEditActivity).show()
            } else if (teamDataList.size == 2) {
                teamDataList.add(teamData(StringDecryptor.decrypt(""), 0, 0, StringDecryptor.decrypt("")))
            } else if (teamDataList.size == 3) {
                teamDataList.add(teamData(StringDecryptor.decrypt(""), 0, 0, StringDecryptor.decrypt("")))
            }
            adapter.setList(teamDataList)
        }

        binding.back.setOnClickListener {
            // finish only schedules closing, so the next screen still starts. Sizes outside 2 to 4
            // just close this screen.
            finish()
            when (teamDataList.size) {
                2 -> {
                    val intent = Intent(this@HappyPlayEditActivity, HappyPlay2Activity::class.java).apply {
                        putExtra(StringDecryptor.decrypt(""), Gson().toJson(teamDataList))
                    }
                    startActivity(intent)
                }

                3 -> {
                    val intent = Intent(this@HappyPlayEditActivity, HappyPlay3Activity::class.java).apply {
                        putExtra(StringDecryptor.decrypt(""), Gson().toJson(teamDataList))
                    }
                    startActivity(intent)
                }

                4 -> {
                    val intent = Intent(this@HappyPlayEditActivity, HappyPlay4Activity::class.java).apply {
                        putExtra(StringDecryptor.decrypt(""), Gson().toJson(teamDataList))
                    }
                    startActivity(intent)
                }
            }
        }
    }
}
