/*
 * Shows one poem with the theme color, background image, and header and footer texts from the
 * launching intent, and opens PoemAnalysisActivity from its analysis button. That button also
 * posts two BaseEventData events on the default EventBus. It then records the poem's title in a
 * JSON string list kept in MMKV. The list gains at most one entry per distinct title.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.activity.BaseActivity
import com.torrerix.component.data.BaseEventData
import com.torrerix.component.util.GlideUtils
import com.torrerix.education.data.PoemsDataItem
import com.torrerix.education.databinding.EducationActivityPoemDetailBinding
import org.greenrobot.eventbus.EventBus
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class PoemDetailActivity : BaseActivity<EducationActivityPoemDetailBinding>() {
    private var poem: PoemsDataItem? = null
    private var themeColor: String = StringDecryptor.decrypt("")
    private var bgImgUrl: String = ""
    private var sourceText: String = ""
    private var headerText: String = ""
    private var footerText: String = ""

    override fun onViewInflate() {
        // This cast throws when the poem extra is absent, so poem is non-null afterwards and the
        // poem!! uses below cannot fail.
        poem = intent.getSerializableExtra(StringDecryptor.decrypt("")) as PoemsDataItem
        // A missing color falls back to a default, but parseColor below still throws
        // IllegalArgumentException if the supplied value is not a valid color string.
        themeColor = intent.getStringExtra(StringDecryptor.decrypt("")) ?: StringDecryptor.decrypt("")
        bgImgUrl = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        sourceText = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        headerText = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        footerText = intent.getStringExtra(StringDecryptor.decrypt("")) ?: ""
        initView()
    }

    private fun initView() {
        binding.apply {
            poem?.let {
                headerView.text = headerText
                footerView.text = footerText
                analysisButton.setBackgroundColor(Color.parseColor(themeColor))
                GlideUtils.loadImage(bgImgUrl, root)
                titleView.text = it.title
                authorView.text = it.author
                contentView.text = it.content
                backButton.setOnClickListener {
                    finish()
                }
                // Tapping the header closes the screen, just like the back button.
                headerView.setOnClickListener {
                    finish()
                }
                analysisButton.setOnClickListener {
                    val intent =
                        Intent(this@PoemDetailActivity, PoemAnalysisActivity::class.java).apply {
                            // PoemAnalysisActivity throws without the poem extra, so it must
                            // always be put here.
                            putExtra(StringDecryptor.decrypt(""), poem)
                            putExtra(StringDecryptor.decrypt(""), sourceText)
                        }
                    startActivity(intent)
                    // Both events are posted on every tap, even repeated taps on the same poem,
                    // unlike the title list, which changes only once per title.
                    EventBus.getDefault()
                        .post(BaseEventData(StringDecryptor.decrypt("")))
                    EventBus.getDefault()
                        .post(BaseEventData(StringDecryptor.decrypt("")))
                    // Add this poem's title to the stored list of titles, once
                    val poems =
                        MmkvHelper.getMmkv(this@PoemDetailActivity)
                            .getString(StringDecryptor.decrypt(""), "")
                    // Existing JSON is parsed and extended; for example, stored [A] plus poem B is
                    // written back as [A, B], while poem A again writes nothing.
                    if (!poems.isNullOrEmpty()) {
                        val poemList: MutableList<String> =
                            Gson().fromJson(poems, object : TypeToken<MutableList<String>>() {}.type)
                        if (!poemList.contains(poem!!.title)) {
                            poemList.add(poem!!.title)
                            MmkvHelper.getMmkv(this@PoemDetailActivity).putString(
                                StringDecryptor.decrypt(""),
                                Gson().toJson(poemList)
                            )
                        }
                    } else {
                        // If nothing is stored yet, or the stored string is empty, a new list
                        // holding only this title is written.
                        val poemList = mutableListOf<String>()
                        poemList.add(poem!!.title)
                        MmkvHelper.getMmkv(this@PoemDetailActivity).putString(
                            StringDecryptor.decrypt(""),
                            Gson().toJson(poemList)
                        )
                    }
                }
            }
        }
    }

    override fun createBinding(): EducationActivityPoemDetailBinding {
        return EducationActivityPoemDetailBinding.inflate(layoutInflater)
    }
}
