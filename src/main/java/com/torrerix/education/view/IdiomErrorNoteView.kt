/*
 * Shows idiom error records in one of two modes: saved error notebooks read as JSON through the
 * view model, or idiom mistakes queried from a local database for the chosen category. setDataJson
 * must supply the theme data before attachView, because attachView registers with EventBus and
 * then binds every listener only when that data is present. Taps on the time or category options
 * update the filter fields and call refreshList, which picks the adapter, reloads the source list
 * and hands it to the view model. The view model's LiveData observers then fill the adapter for
 * the current mode. Deleting a mistake posts an event that comes back to onMessageEvent and
 * refreshes the list, and onDestroy unregisters and closes the database.
 */
package com.torrerix.education.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.data.BaseEventData
import com.torrerix.component.util.GlideUtils
import com.torrerix.component.view.JsonBaseView
import com.torrerix.education.R
import com.torrerix.education.activity.ErrorNoteBooksAddActivity
import com.torrerix.education.activity.ErrorNoteBooksDetailActivity
import com.torrerix.education.activity.IdiomErrorNoteActivity
import com.torrerix.education.adapter.ErrorNotebooksAdapter
import com.torrerix.education.adapter.IdiomErrorNoteAdapter
import com.torrerix.education.data.ErrorNoteBooksData
import com.torrerix.education.data.ErrorNoteBooksEnum
import com.torrerix.education.data.KnowledgeParkourViewData
import com.torrerix.education.data.MistakesData
import com.torrerix.education.database.SkillIdiom.SkillIdiomDao
import com.torrerix.education.database.SkillIdiom.SkillIdiomDataBase
import com.torrerix.education.databinding.EducationViewIdiomErrorNoteBinding
import com.torrerix.education.viewmodel.ErrorNoteBooksViewModel
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import unnamed.MmkvHelper
import unnamed.StringDecryptor

/**
 * 成语错题本页面View
 */
class IdiomErrorNoteView : JsonBaseView {

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }


    /**
     * Parsed in setDataJson; if it is still null when attachView runs, bindListeners binds
     * nothing, including the recycler setup and the first refresh.
     */
    private var parkourData: KnowledgeParkourViewData? = null

    /**
     * Inflated without a parent, then attached as a child in init.
     */
    private var binding = EducationViewIdiomErrorNoteBinding.inflate(LayoutInflater.from(context))

    private val viewModel by lazy { ErrorNoteBooksViewModel() }

    private val noteBookAdapter by lazy { ErrorNotebooksAdapter() }

    private val idiomErrorAdapter by lazy { IdiomErrorNoteAdapter() }

    /**
     * Open state of the time panel; the header button toggles it and refreshList resets it to
     * false.
     */
    private var timePanelOpen: Boolean = false

    private var categoryPanelOpen: Boolean = false

    private var settingsStore: MMKV = MmkvHelper.getMmkv(context)

    /**
     * Visible label of the last picked time option, shown when the time LiveData emits; it starts
     * empty.
     */
    private var timeFilter = ""

    /**
     * Text of the selected category option. When it equals the decoded marker the view is in
     * notebook mode; otherwise it is in mistake mode and this text becomes the database query
     * category.
     */
    private var categoryFilter = ""

    init {
        addView(binding.root)
    }

    /**
     * Last parsed notebook list, used to bound delete positions and to map adapter items back to
     * their stored index.
     */
    private var noteBooks: List<ErrorNoteBooksData> = ArrayList()

    private var mistakes: List<MistakesData> = ArrayList()

    /**
     * One writable database is held for the view's whole lifetime and closed in onDestroy.
     */
    private val idiomDatabase = SkillIdiomDataBase(context)

    private val writableDb = idiomDatabase.writableDatabase

    override fun setViewJson(viewJson: String) {
    }

    override fun setDataListJson(dataListJson: String) {
    }

    override fun setDataJson(dataJson: String) {
        // Each call replaces the previous data, and it has to happen before attachView for any
        // binding to take place.
        parkourData = Gson().fromJson(dataJson, KnowledgeParkourViewData::class.java)
    }

    private fun bindListeners() {
        binding.let {
            parkourData?.let { parkourData ->
                GlideUtils.loadImage(parkourData.emptyImgUrl, it.emptyImage)
                // Color.parseColor throws IllegalArgumentException if themeColor is not a valid
                // colour string, so the theme value must be well formed.
                it.timeFilterPanel.setStrokeColor(Color.parseColor(parkourData.themeColor))
                it.categoryFilterPanel.setStrokeColor(Color.parseColor(parkourData.themeColor))
                it.addButton.setTextColor(Color.parseColor(parkourData.themeColor))
                it.addButton.setOnClickListener {
                    var intent = Intent(context, ErrorNoteBooksAddActivity::class.java)
                    intent.putExtra(StringDecryptor.decrypt(""), parkourData)
                    context.startActivity(intent)
                }
                // The time filter loads nothing itself: setFilterTime makes this LiveData emit,
                // and the observer updates the label and reruns refreshList so the current mode's
                // list is filtered again.
                viewModel.filterTimeLiveData().observe(this) { _ ->
                    it.timeFilterText.text = timeFilter
                    refreshList()
                }
                // Both list observers stay registered, and the category check lets only the
                // observer for the current mode write the list and the empty image, so an emission
                // from the other mode is ignored.
                viewModel.noteBooksLiveData().observe(this) { books ->
                    if (categoryFilter == StringDecryptor.decrypt("")) {
                        it.emptyImage.visibility = if (books.isEmpty()) View.VISIBLE else View.GONE
                        noteBookAdapter.setList(books)

                    }

                }
                viewModel.mistakesLiveData().observe(this) { data ->
                    if (categoryFilter != StringDecryptor.decrypt("")) {
                        it.emptyImage.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                        idiomErrorAdapter.setList(data)
                    }
                }
                it.back.setOnClickListener {
                    getHostActivity().finish();
                }
                // 展开/收起时间筛选面板
                it.timeFilterButton.setOnClickListener { _ ->
                    timePanelOpen = !timePanelOpen
                    it.timeFilterPanel.visibility = if (timePanelOpen) View.VISIBLE else View.GONE
                }
                // 展开/收起分类筛选面板
                it.categoryFilterButton.setOnClickListener { _ ->
                    categoryPanelOpen = !categoryPanelOpen
                    it.categoryFilterPanel.visibility = if (categoryPanelOpen) View.VISIBLE else View.GONE
                }
                // Each time option stores its visible label and passes the matching period to the
                // view model.
                it.timeAll.setOnClickListener { _ ->
                    timeFilter = it.timeAll.text.toString()
                    viewModel.setFilterTime(ErrorNoteBooksViewModel.FilterTimeMill.All)
                }
                it.timeToday.setOnClickListener { _ ->
                    timeFilter = it.timeToday.text.toString()
                    viewModel.setFilterTime(ErrorNoteBooksViewModel.FilterTimeMill.Today)
                }
                it.timeThreeDays.setOnClickListener { _ ->
                    timeFilter = it.timeThreeDays.text.toString()
                    viewModel.setFilterTime(ErrorNoteBooksViewModel.FilterTimeMill.Day3)
                }
                it.timeWeek.setOnClickListener { _ ->
                    timeFilter = it.timeWeek.text.toString()
                    viewModel.setFilterTime(ErrorNoteBooksViewModel.FilterTimeMill.Week)
                }
                it.timeMonth.setOnClickListener { _ ->
                    timeFilter = it.timeMonth.text.toString()
                    viewModel.setFilterTime(ErrorNoteBooksViewModel.FilterTimeMill.Mouth)
                }
                // Category options only change categoryFilter; refreshList then decides the mode
                // from it.
                it.firstCategoryOption.setOnClickListener { _ ->
                    categoryFilter = it.firstCategoryOption.text.toString()
                    refreshList()
                }
                it.secondCategoryOption.setOnClickListener { _ ->
                    categoryFilter = it.secondCategoryOption.text.toString()
                    refreshList()
                }
                it.thirdCategoryOption.setOnClickListener { _ ->
                    categoryFilter = it.thirdCategoryOption.text.toString()
                    refreshList()
                }
                it.fourthCategoryOption.setOnClickListener { _ ->
                    categoryFilter = it.fourthCategoryOption.text.toString()
                    refreshList()
                }
                it.fifthCategoryOption.setOnClickListener { _ ->
                    categoryFilter = it.fifthCategoryOption.text.toString()
                    refreshList()
                }
                it.sixthCategoryOption.setOnClickListener { _ ->
                    categoryFilter = it.sixthCategoryOption.text.toString()
                    refreshList()
                }
                // Recycler setup runs before the first refresh so the adapters' listeners exist
                // before any data appears.
                setupRecyclerView()
                refreshList()
            }
        }
    }

    private fun loadNoteBooks() {
        var booksStr = viewModel.getNoteBooksJson(context, viewModel.getNoteBooksKey())
        // An empty stored string gives an empty list instead of being handed to Gson, which would
        // return null for it.
        if (booksStr.isNotEmpty()) {
            noteBooks = Gson().fromJson(
                booksStr,
                ErrorNoteBooksListToken().type
            )
        } else {
            noteBooks = ArrayList()
        }


    }

    private fun loadMistakes() {
        // The query gets the category label with a decoded substring removed and surrounding
        // spaces trimmed.
        mistakes = SkillIdiomDao.selectMisTakes(writableDb, categoryFilter.replace(StringDecryptor.decrypt(""), "").trim())


    }

    /**
     * Steps run in a fixed order: set the label, collapse the panels, pick the adapter, reload,
     * then filter. The filtered result arrives through the observers set up in bindListeners.
     */
    private fun refreshList() {
        binding.let {
            it.categoryText.text = categoryFilter
            // Any refresh, including one caused by a selection, closes both panels and resets
            // their flags so the next tap reopens them.
            timePanelOpen = false
            categoryPanelOpen = false
            it.categoryFilterPanel.visibility = View.GONE
            it.timeFilterPanel.visibility = View.GONE
            if (categoryFilter == StringDecryptor.decrypt("")) {
                it.recyclerView.adapter = noteBookAdapter
                loadNoteBooks()
                viewModel.filterNoteBooks(noteBooks)
            } else {
                it.recyclerView.adapter = idiomErrorAdapter
                loadMistakes()
                viewModel.filterMistakes(mistakes)
            }

        }

    }


    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        noteBookAdapter.let {
            it.addChildClickViewIds(R.id.tvDelete)
            it.setOnItemChildClickListener { _, view, position ->
                if (categoryFilter == StringDecryptor.decrypt("") && position < noteBooks.size) {
                    viewModel.deleteNoteBook(context, viewModel.getNoteBooksKey(), noteBooks.indexOf(noteBookAdapter.getItem(position)))
                    // Refreshing after the delete re-reads the stored JSON, so the list shows the
                    // notebook as removed.
                    refreshList()
                }
            }
            it.setOnItemClickListener { adapter, view, position ->
                var item = adapter.getItem(position)
                    ?: throw NullPointerException(StringDecryptor.decrypt(""))
                var noteBook = item as ErrorNoteBooksData
                // Only NATIVE_LOAD notebooks open the detail screen; a tap on any other record way
                // does nothing.
                when (noteBook.recordWay) {
                    ErrorNoteBooksEnum.NATIVE_LOAD -> {
                        val intent =
                            Intent(context, ErrorNoteBooksDetailActivity::class.java)
                        intent.putExtra(StringDecryptor.decrypt(""), parkourData)
                        intent.putExtra(StringDecryptor.decrypt(""), noteBook)
                        context.startActivity(intent)
                    }

                    else -> {
                    }
                }

            }
        }
        idiomErrorAdapter.let {
            it.addChildClickViewIds(R.id.tvDelete)
            it.setOnItemChildClickListener { _, view, position ->
                if (categoryFilter != StringDecryptor.decrypt("") && position < mistakes.size) {
                    var mistake = idiomErrorAdapter.getItem(position)
                    writableDb.delete(
                        StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""),
                        arrayOf(mistake.question)
                    )
                    EventBus.getDefault().post(BaseEventData(StringDecryptor.decrypt("")))
                }
            }
            it.setOnItemClickListener { adapter, view, position ->
                var item = adapter.getItem(position)
                    ?: throw NullPointerException(StringDecryptor.decrypt(""))
                var mistake = item as MistakesData
                val intent =
                    Intent(context, IdiomErrorNoteActivity::class.java)
                intent.putExtra(StringDecryptor.decrypt(""), parkourData)
                intent.putExtra(StringDecryptor.decrypt(""), mistake)
                context.startActivity(intent)
            }
        }
    }

    override fun attachView() {
        EventBus.getDefault().register(this)
        // Registration comes before binding, so the view is already subscribed when the first
        // refresh runs.
        bindListeners()
    }

    /**
     * 收到对应事件时刷新列表。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BaseEventData?) {
        // A null event gives a null name, and the safe equals call returns false for it instead of
        // throwing.
        if (event?.event.equals(StringDecryptor.decrypt(""))) {
            refreshList()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // The database handle is closed first, then its helper.
        writableDb.close()
        idiomDatabase.close()
    }

    override fun onStop() {
    }

    override fun onStart() {
        // Reloads the mistakes field on start without redrawing the list; the field feeds the
        // position check used by delete.
        loadMistakes()
    }

    /**
     * The TypeToken subclass keeps the generic List<ErrorNoteBooksData> type for Gson, which a
     * plain class literal would lose to erasure.
     */
    class ErrorNoteBooksListToken : TypeToken<List<ErrorNoteBooksData>>()
}
