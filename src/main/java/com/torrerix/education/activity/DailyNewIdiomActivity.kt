/*
 * Runs a daily idiom study session: it fetches the full idiom list, picks a page of five idioms
 * from a stored page index, and shows them one at a time. The next button adds the shown idiom to
 * masteredIdioms and moves on cyclically, while the remember button moves it into unfamiliarIdioms
 * and drops it from the session. onPause persists both lists, the page index and a timestamp, and
 * on the next load that timestamp decides whether the page advances. When the session list
 * empties, DailyNewIdiomEndActivity is started with the same view data.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.graphics.Color
import android.text.format.DateUtils
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.data.DailyIdiomData
import com.torrerix.education.data.DailyNewIdiomViewData
import com.torrerix.education.databinding.EducationActivityDailyNewIdiomBinding
import com.torrerix.education.viewmodel.DailyNewIdiomViewModel
import com.torrerix.education.viewmodel.JsonEducationViewModel
import com.torrerix.component.util.GlideUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor
import unnamed.ToastHelper

class DailyNewIdiomActivity:BaseActivity<EducationActivityDailyNewIdiomBinding>() {
    private lateinit var viewData: DailyNewIdiomViewData
    private var pageIndex = 0
    private var currentIndex = 0
    private var totalCount = 0
    private var newCount = 0
    /**
     * Full list from the request; pages are five-item slices of it.
     */
    private var allIdioms = listOf<DailyIdiomData>()
    /**
     * Working list for this session: the current page minus unfamiliar idioms, plus mastered
     * idioms appended after it.
     */
    private var idioms = mutableListOf<DailyIdiomData>()
    /**
     * Used only to load and save the mastered and unfamiliar lists.
     */
    private val viewModel: DailyNewIdiomViewModel = DailyNewIdiomViewModel()
    private var masteredIdioms= mutableListOf<DailyIdiomData>()
    private var unfamiliarIdioms = mutableListOf<DailyIdiomData>()
    private fun requestIdioms() {
        // This local instance shadows the field; only its LiveData is observed, and a second
        // instance below fills it.
        val viewModel = JsonEducationViewModel()
        viewModel.getListLiveData<DailyIdiomData>().observe(this) { data ->
            lifecycleScope.launch {
                // A null or empty result ends the activity after a toast, so loadIdiomPage never
                // runs on an empty list.
                if (data == null || data.isEmpty()) {
                    // 数据为空，执行加载失败的逻辑
                    withContext(Dispatchers.Main) {
                        ToastHelper.showToast(this@DailyNewIdiomActivity, StringDecryptor.decrypt(""), 1000)
                        finish()
                    }
                } else {
                    allIdioms = data
                    withContext(Dispatchers.Main) {
                        loadIdiomPage()
                    }
                }
            }
        }
        lifecycleScope.launch {
            // 由新的实例发起请求，结果写入上面观察的 LiveData
            JsonEducationViewModel().loadList(
                StringDecryptor.decrypt(""),
                1,
                50,
                DailyIdiomData::class.java,
                viewModel.getListLiveData<DailyIdiomData>()
            )
        }
    }

    private fun loadIdiomPage() {
        // A flag of 1 forces the page to advance even on the same day; -1 is returned when the
        // extra is absent.
        val flag = intent.getIntExtra(StringDecryptor.decrypt(""),-1)
        // The default is the current time, so with no stored timestamp isToday is true and the
        // page stays put unless flag is 1.
        if (!DateUtils.isToday(MmkvHelper.getMmkv(this).getLong(StringDecryptor.decrypt(""),System.currentTimeMillis())) || flag==1) {
            pageIndex++
            if (pageIndex >= allIdioms.size / 5) {
                pageIndex = 0
                masteredIdioms.clear()
                unfamiliarIdioms.clear()
            }
        }
        // 重置 currentIndex
        currentIndex = 0
        val startIndex = pageIndex * 5
        // endIndex is clamped to the list size so a short final slice does not overrun.
        val endIndex = kotlin.math.min((pageIndex + 1) * 5, allIdioms.size)
        for (idiom in allIdioms.subList(startIndex, endIndex)){
            // Idioms already marked unfamiliar are skipped and not shown again.
            if(!unfamiliarIdioms.contains(idiom)){
                idioms.add(idiom)
            }
        }

        // 记录本页新成语数量
        newCount = idioms.size
        // 将当前成语文本放入集合，便于查重
        val idiomTexts = idioms.map{it.idiom}.toHashSet()

        // 添加不在当前列表中的已掌握成语
        for (idiom in masteredIdioms) {
            // Duplicates are checked by idiom text, not object equality, so a mastered idiom equal
            // in text to one on the page is added once.
            if (!idiomTexts.contains(idiom.idiom)) {
                idioms.add(idiom)
                idiomTexts.add(idiom.idiom)
            }
        }
        // With nothing to show, the session goes straight to the end screen.
        if(idioms.size==0){
            finish()
            val intent =Intent(this, DailyNewIdiomEndActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), viewData)
            startActivity(intent)
            return
        }
        totalCount = idioms.size
        showCurrentIdiom()
    }

    private fun showCurrentIdiom() {
        // progress starts at 1 and rises with each removal, e.g. after two removals out of 7 it
        // reads 3/7.
        binding.progressText.text = "$progress/$totalCount"
        // Each idiom must have at least four characters, or these index reads throw.
        binding.firstChar.text = idioms[currentIndex].idiom[0].toString()
        binding.secondChar.text = idioms[currentIndex].idiom[1].toString()
        binding.thirdChar.text = idioms[currentIndex].idiom[2].toString()
        binding.fourthChar.text = idioms[currentIndex].idiom[3].toString()
        binding.spellText.text = idioms[currentIndex].spell
        binding.explainText.text = idioms[currentIndex].explain
        binding.situationText.text = idioms[currentIndex].situation
        binding.mistakesText.text = idioms[currentIndex].mistakes
    }

    override fun createBinding(): EducationActivityDailyNewIdiomBinding {
        return EducationActivityDailyNewIdiomBinding.inflate(layoutInflater)
    }

    override fun onPause() {
        super.onPause()
        // Saving the time here is what lets the next day's load advance pageIndex.
        MmkvHelper.getMmkv(this).putLong(StringDecryptor.decrypt(""),System.currentTimeMillis())
        MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""),pageIndex)
        viewModel.saveMasteredIdioms(this,masteredIdioms)
        viewModel.saveUnfamiliarIdioms(this,unfamiliarIdioms)
    }
    override fun onViewInflate() {
        //初始化不熟悉成语
        unfamiliarIdioms = viewModel.loadUnfamiliarIdioms(this)
        //初始化已掌握成语
        masteredIdioms = viewModel.loadMasteredIdioms(this)
        // initData must run first because viewData is needed by the end-screen intents and the
        // theme colour.
        initData()
        requestIdioms()
        // pageIndex is restored here; loadIdiomPage, reached through the data callback, reads it.
        pageIndex = MmkvHelper.getMmkv(this).getInt(StringDecryptor.decrypt(""), 0)
        binding.backButton.setOnClickListener{
            finish()
        }
        binding.nextButton.setOnClickListener {
            if (idioms.isEmpty()) return@setOnClickListener
            if(!masteredIdioms.contains(idioms[currentIndex])){
                masteredIdioms.add(idioms[currentIndex])
            }
            // Shown when only one idiom remains, since stepping forward would show the same one
            // again.
            if(idioms.size==1){
                Toast.makeText(this,StringDecryptor.decrypt(""),Toast.LENGTH_SHORT).show()
            }
            currentIndex++
            if(currentIndex>=idioms.size){
                currentIndex = 0
            }
            showCurrentIdiom()
        }

        binding.rememberButton.setOnClickListener {
            if (idioms.isEmpty()) return@setOnClickListener
            // An idiom can be in only one of the two lists: it is taken out of mastered before
            // being put at the front of unfamiliar.
            if(masteredIdioms.contains(idioms[currentIndex])){
                masteredIdioms.remove(idioms[currentIndex])
            }
            if (!unfamiliarIdioms.contains(idioms[currentIndex])) {
               unfamiliarIdioms.add(0, idioms[currentIndex])
            }
            // Resetting currentIndex to 0 keeps it valid after the removal shrinks the list.
            idioms.removeAt(currentIndex)
            progress++
            currentIndex = 0
            if (idioms.isEmpty()) {
                finish()
                val intent =Intent(this, DailyNewIdiomEndActivity::class.java)
                intent.putExtra(StringDecryptor.decrypt(""), viewData)
                startActivity(intent)
                return@setOnClickListener
            }
            showCurrentIdiom()
        }

        binding.iconImage.setOnClickListener {
            val intent =Intent(this, ControlIdiomActivity::class.java)
            intent.putExtra(StringDecryptor.decrypt(""), viewData)
            startActivity(intent)
        }
    }
    /**
     * One-based position shown in progressText; incremented only by the remember button.
     */
    private var progress = 1

    private fun initData() {
        // The cast throws if the extra is missing or of another type.
        viewData = intent.getSerializableExtra(StringDecryptor.decrypt("")) as DailyNewIdiomViewData
        Glide.with(this@DailyNewIdiomActivity)
            .load(StringDecryptor.decrypt(""))
            .into(binding.firstCharBg)
        Glide.with(this@DailyNewIdiomActivity)
            .load(StringDecryptor.decrypt(""))
            .into(binding.secondCharBg)
        Glide.with(this@DailyNewIdiomActivity)
            .load(StringDecryptor.decrypt(""))
            .into(binding.thirdCharBg)
        Glide.with(this@DailyNewIdiomActivity)
            .load(StringDecryptor.decrypt(""))
            .into(binding.fourthCharBg)
        Glide.with(this@DailyNewIdiomActivity)
            .load(viewData.iconImgUrl)
            .into(binding.iconImage)
        Glide.with(this@DailyNewIdiomActivity)
            .load(viewData.lineImgUrl)
            .into(binding.lineImage)
        // parseColor throws IllegalArgumentException if themeColor is not a valid colour string.
        val themeColor = Color.parseColor(viewData.themeColor)
        binding.spellLabel.setTextColor(themeColor)
        binding.explainLabel.setTextColor(themeColor)
        binding.situationLabel.setTextColor(themeColor)
        binding.mistakesLabel.setTextColor(themeColor)
        binding.nextButton.setTextColor(themeColor)
        binding.progressText.setBackgroundColor(themeColor)
        binding.rememberButton.setBackgroundColor(themeColor)
        GlideUtils.loadBackground(viewData.bgImgUrl,binding.root)

    }
}
