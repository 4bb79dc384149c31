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
import com.page.travel.util.GlideUtils
import kotlin.random.Random
import unnamed.ms
import unnamed.n46

class HappyPlayEditActivity : BaseActivity<EducationActivityHappyPlayEditBinding>() {

    fun randomColor(): String {
        val random = Random.nextInt(0xffffff + 1)
        return String.format(n46.fbbzd(""), random)
    }

    override fun createBinding() = EducationActivityHappyPlayEditBinding.inflate(layoutInflater)

    override fun onViewInflate() {
        //  背景
        GlideUtils.loadBackground(n46.fbbzd(""), binding.root)

        ms.h(this).load(n46.fbbzd("")).K0(binding.back)

        val teamDataListJson = intent.getStringExtra(n46.fbbzd("")) ?: ""
        val teamDataList: MutableList<teamData> = if (teamDataListJson.isNotBlank()) Gson().fromJson(
            teamDataListJson, object : TypeToken<MutableList<teamData>>() {}.type
        ) else mutableListOf()
        val adapter = HappyPlayEditAdapter()
        binding.recycler.layoutManager = LinearLayoutManager(this@HappyPlayEditActivity)
        adapter.P0(teamDataList)
        adapter.U0 { _, view, position ->
            when (view.id) {
                R.id.color -> {
                    teamDataList[position].color = randomColor()
                    adapter.P0(teamDataList)
                }

                R.id.change -> {
                    HappyStringDialog(this@HappyPlayEditActivity, teamDataList[position].name) {
                        teamDataList[position].name = it
                        adapter.P0(teamDataList)
                    }.show()
                }

                R.id.delete -> {
                    if (teamDataList.size == 2) {
                        Toast.makeText(this@HappyPlayEditActivity, n46.fbbzd(""), Toast.LENGTH_SHORT).show()
                        return@U0
                    }
                    teamDataList.removeAt(position)
                    for (index in 0 until teamDataList.size) {
                        val data = teamDataList[index]
                        val regex = Regex(n46.fbbzd(""))
                        if (regex.matches(data.name)) {
                            data.name = n46.fbbzd("") + (index + 1)
                        }
                    }
                    adapter.P0(teamDataList)
                }

                R.id.score_min -> {
                    if (teamDataList[position].score == -99) return@U0
                    teamDataList[position].score -= 1
                    adapter.P0(teamDataList)
                }

                R.id.score_plus -> {
                    if (teamDataList[position].score == 99) return@U0
                    teamDataList[position].score += 1
                    adapter.P0(teamDataList)
                }

                R.id.big_min -> {
                    if (teamDataList[position].big == 0) return@U0
                    teamDataList[position].big -= 1
                    adapter.P0(teamDataList)
                }

                R.id.big_plus -> {
                    if (teamDataList[position].big == 99) return@U0
                    teamDataList[position].big += 1
                    adapter.P0(teamDataList)
                }
            }
        }
        binding.recycler.adapter = adapter

        binding.add.setOnClickListener {
            if (teamDataList.size == 4) {
                HappyEditTipDialog(this@HappyPlayEditActivity).show()
            } else if (teamDataList.size == 2) {
                teamDataList.add(teamData(n46.fbbzd(""), 0, 0, n46.fbbzd("")))
            } else if (teamDataList.size == 3) {
                teamDataList.add(teamData(n46.fbbzd(""), 0, 0, n46.fbbzd("")))
            }
            adapter.P0(teamDataList)
        }

        binding.back.setOnClickListener {
            finish()
            when (teamDataList.size) {
                2 -> {
                    val intent = Intent(this@HappyPlayEditActivity, HappyPlay2Activity::class.java).apply {
                        putExtra(n46.fbbzd(""), Gson().toJson(teamDataList))
                    }
                    startActivity(intent)
                }

                3 -> {
                    val intent = Intent(this@HappyPlayEditActivity, HappyPlay3Activity::class.java).apply {
                        putExtra(n46.fbbzd(""), Gson().toJson(teamDataList))
                    }
                    startActivity(intent)
                }

                4 -> {
                    val intent = Intent(this@HappyPlayEditActivity, HappyPlay4Activity::class.java).apply {
                        putExtra(n46.fbbzd(""), Gson().toJson(teamDataList))
                    }
                    startActivity(intent)
                }
            }
        }
    }
}
