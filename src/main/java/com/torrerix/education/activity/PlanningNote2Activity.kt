/*
 * Edits one note from a stored collection of note books. The book and note indices come from the
 * launching Intent, the books are loaded through PlanningNoteViewModel, and the note's ordered
 * NoteContent list (text, table, image) is rendered as views inside contentContainer. Text and
 * cell edits go straight into the NoteContent objects through TextWatchers, and commitEdit copies
 * the focused new text field back by matching its tag to a content id. Structural changes append
 * to or change noteData.contents and then rebuild every view with renderContents, while saveNote
 * reloads the books, replaces the note at the same indices and writes them back on back press and
 * on pause.
 */
package com.torrerix.education.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.R
import com.torrerix.education.data.NoteContent
import com.torrerix.education.data.NoteContentType
import com.torrerix.education.data.PlanNoteData
import com.torrerix.education.data.PlanningNoteViewData
import com.torrerix.education.databinding.EducationActivityPlaningNote2Binding
import com.torrerix.education.viewmodel.PlanningNoteViewModel
import com.torrerix.component.util.GlideUtils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.CheckInTextHelper
import com.bumptech.glide.Glide
import unnamed.PermissionHelper
import unnamed.StringDecryptor
import unnamed.TextLimiter

/*
 * 功能：计划笔记详情页面
 *      1. 编辑笔记内容（标题、文字、表格、图片）
 *      2. 添加文字内容
 *      3. 添加表格并编辑单元格
 *      4. 添加图片（相册/相机）
 *      5. 保存笔记
 *
 * 核心功能：
 * - 支持三种内容类型：TEXT（文字）、TABLE（表格）、IMAGE（图片）
 * - 表格支持动态添加行/列
 * - 图片支持从相册选择或相机拍摄
 * - 自动保存：返回/暂停时自动保存，失去焦点时提交编辑
 *
 * 表格功能说明：
 * 1. 添加行：点击表格下方左侧加号图标 → 在表格底部添加一行
 * 2. 添加列：点击表格下方右侧加号图标 → 在表格右侧添加一列
 * 3. 行数限制：最多5行（maxTableRows = 5）
 * 4. 列数限制：最多3列（maxTableCols = 3）
 * 5. 通过"添加表格"功能创建新表格时，指定初始行列数
 *    （例如：addTable(rows = 2, cols = 2) 创建2×2的表格）
 *
 * 图片功能说明：
 * - 添加方式：点击图片按钮 → 弹出选择面板 → 选择相册或相机
 * - 相册：从系统相册选择图片，查询其文件路径
 * - 相机：调用系统相机拍摄，保存到应用外部文件目录
 * - Android 7.0 及以上通过 FileProvider 提供拍摄文件的 Uri
 *
 * 文字功能说明：
 * - 添加方式：点击内容区域 → 自动添加新的文字输入框
 * - 使用 afterTextChanged 监听文本变化，确保内容正确保存
 */
class PlanningNote2Activity : BaseActivity<EducationActivityPlaningNote2Binding>() {

    /**
     * Lazy, so the ViewModel is first created in onViewInflate when loadNoteBooks is called;
     * ViewModelProvider(this) scopes it to this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PlanningNoteViewModel::class.java)
    }

    // 接收的数据
    private lateinit var noteViewData: PlanningNoteViewData
    /**
     * Index into the list returned by loadNoteBooks; both onViewInflate and saveNote look up the
     * note with bookIndex and noteIndex, so they must stay in range for the stored list or the
     * list access throws IndexOutOfBoundsException.
     */
    private var bookIndex: Int = 0
    private var noteIndex: Int = 0
    /**
     * The note being edited; views and listeners change its contents list in place, and saveNote
     * writes this same object back into storage.
     */
    private lateinit var noteData: PlanNoteData
    
    // 当前正在编辑的内容
    private var focusedEditText: EditText? = null
    /**
     * Set together with focusedEditText only in addTextNote and cleared in commitEdit.
     */
    private var focusedContent: NoteContent? = null
    
    // 图片相关
    private var cameraImagePath: String? = null
    /**
     * Request codes tell the two results apart in onActivityResult; checkPermissionAndOpen also
     * compares against galleryRequestCode, so any other value is handled as the camera.
     */
    private val galleryRequestCode = 1001
    private val cameraRequestCode = 1002
    
    // 表格限制：最多5行，最多3列
    private val maxTableRows = 5
    /**
     * These limits are checked only by the add-row and add-column buttons built in renderTable,
     * before each increment.
     */
    private val maxTableCols = 3

    // 创建ViewBinding对象
    override fun createBinding(): EducationActivityPlaningNote2Binding {
        return EducationActivityPlaningNote2Binding.inflate(layoutInflater)
    }

    // 开始创建其他内容
    override fun onViewInflate() {
        // 获取数据
        noteViewData = intent.getSerializableExtra(
            StringDecryptor.decrypt("")) as PlanningNoteViewData
        // Both index extras fall back to 0 when the Intent does not carry them.
        bookIndex = intent.getIntExtra(
            StringDecryptor.decrypt(
                ""
            ), 0)
        noteIndex = intent.getIntExtra(
            StringDecryptor.decrypt(
                ""
            ), 0)
        
        // 从存储中读取笔记数据
        val books = viewModel.loadNoteBooks(this)
        // The note is taken from freshly loaded storage rather than from the Intent; noteViewData
        // only supplies background and button image URLs.
        val book = books[bookIndex]
        noteData = book.noteList[noteIndex]
        
        // 设置标题
        binding.titleEdit.setText(noteData.title)

        // 初始化一下数据
        initData()
        // Listeners are bound before the first render, and the height adjustment is posted
        // afterwards so it runs once scrollView has been measured.
        bindListeners()
        
        // 渲染内容
        renderContents()
        
        // 初始化高度
        postAdjustHeight()
    }

    // 按钮点击监听器
    private fun bindListeners() {
        // 返回按钮：提交编辑并关闭页面
        binding.backButton.setOnClickListener {
            // Saving is not done here; finish leads to onPause, which calls saveNote.
            commitEdit()  // 先提交当前编辑
            finish()
        }

        // 点击内容区域：快速添加文字内容
        binding.contentContainer.setOnClickListener {
            // Each tap appends a new empty text item to the model, even when the previous one is
            // still empty.
            addTextNote()
            postAdjustHeight()
        }

        // 表格按钮：创建默认2×2表格（2行2列）
        binding.tableButton.setOnClickListener {
            commitEdit()  // 先提交当前编辑
            addTable(2, 2)  // 默认创建2×2表格，可通过表格下方按钮调整
            postAdjustHeight()
        }

        // 图片按钮：显示图片选择面板（相册或相机）
        binding.imageButton.setOnClickListener {
            commitEdit()  // 先提交当前编辑
            // The panel is hidden again with INVISIBLE by either the gallery or the camera option.
            binding.imagePickerPanel.visibility = View.VISIBLE
        }

        // 图片选择面板-相册：从系统相册选择图片
        binding.galleryOption.setOnClickListener {
            binding.imagePickerPanel.visibility = View.INVISIBLE
            checkPermissionAndOpen(galleryRequestCode)
        }

        // 图片选择面板-相机：调用系统相机拍摄
        binding.cameraOption.setOnClickListener {
            binding.imagePickerPanel.visibility = View.INVISIBLE
            checkPermissionAndOpen(cameraRequestCode)
        }
    }

    // 初始化一下数据
    private fun initData() {
        // 设置背景
        GlideUtils.loadBackground(noteViewData.bgImgUrl, binding.root)

        // 按钮图片
        Glide.with(this)
            .load(noteViewData.gridBtnImgUrl)
            .into(binding.tableButton)
        Glide.with(this)
            .load(noteViewData.imgBtnImgUrl)
            .into(binding.imageButton)

        // The two preset images load from URLs produced by StringDecryptor rather than from
        // noteViewData.
        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.firstPresetImage)
        Glide.with(this)
            .load(StringDecryptor.decrypt(""))
            .into(binding.secondPresetImage)
    }
    
    // 渲染笔记内容
    private fun renderContents() {
        // Removes every child, including the empty-state placeholder, then recreates one view per
        // content item in list order; view focus is lost, which is why callers commit the focused
        // edit first.
        binding.contentContainer.removeAllViews()
        for (content in noteData.contents) {
            when (content.type) {
                NoteContentType.TEXT -> renderText(content)
                NoteContentType.TABLE -> renderTable(content)
                // An IMAGE item must carry a non-null imagePath; content types not listed here
                // produce no view.
                NoteContentType.IMAGE -> addImageView(content.imagePath!!)
                else -> {}
            }
        }
    }
    
    // 渲染文字内容
    private fun renderText(content: NoteContent) {
        // The EditText is bound directly to the passed content object, so typing updates that
        // object without any lookup.
        val editText = EditText(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setText(content.text)
            hint = StringDecryptor.decrypt(
                ""
            )
            textSize = 16f
            setTextColor(Color.parseColor(StringDecryptor.decrypt(
                ""
            )))
            setPadding(10, 15, 10, 15)
            background = null
            setBackgroundColor(Color.TRANSPARENT)
            imeOptions = EditorInfo.IME_ACTION_NEXT
            // The content id as tag lets commitEdit find the matching item in noteData.contents.
            tag = content.id
            
            // 监听文本变化，使用afterTextChanged确保保存完整文本
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Only the trimmed text reaches the model, so leading and trailing whitespace is
                // never stored.
                override fun afterTextChanged(s: Editable?) {
                    // 实时保存当前文本内容到数据模型（去除首尾空白字符）
                    content.text = s.toString().trim()
                }
            })
            
            // 失去焦点时提交编辑
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) commitEdit()
            }
            
            // 软键盘"下一项"按钮：清除焦点
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Clearing focus fires the focus listener, which calls commitEdit; for fields
                    // built here the TextWatcher has already stored the text.
                    clearFocus()
                    true
                } else false
            }
        }
        
        binding.contentContainer.addView(editText)
    }
    
    // 渲染表格内容
    private fun renderTable(content: NoteContent) {
        // The later background assignment replaces the color set just before it, so the light gray
        // drawable shows through the 10-pixel padding as the table's outer border.
        val table = TableLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(10, 10, 10, 10)
            setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(
                ""
            )))
            
            // 添加表格外边框（使用background drawable）
            background = ColorDrawable(Color.LTGRAY)
        }
        
        // 渲染表格单元格（带编辑功能）
        for (i in 0 until content.tableRows) {
            val row = TableRow(this).apply {
                layoutParams = TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
                )
                setPadding(1, 1, 1, 1)
            }
            
            // Width 0 with weight 1 splits each row's width equally among its cells.
            for (j in 0 until content.tableCols) {
                val cell = EditText(this).apply {
                    layoutParams = TableRow.LayoutParams(
                        0,
                        TableRow.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    // The hint is the decrypted prefix followed by the 1-based position, e.g. i =
                    // 0, j = 1 gives a suffix of 1,2).
                    hint = StringDecryptor.decrypt(
                        ""
                    ) + (i + 1) + "," + (j + 1) + ")"
                    TextLimiter.setMaxLength(this, 100)
                    background = null
                    setBackgroundColor(Color.WHITE)
                    setPadding(10, 10, 10, 10)
                    // Requires tableCells to hold at least tableRows lists of at least tableCols
                    // strings each.
                    setText(content.tableCells[i][j])
                    textSize = 14f
                    
                    // 监听单元格修改，实时保存
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        // i and j are captured per cell, so each watcher writes only its own grid
                        // position.
                        override fun afterTextChanged(s: Editable?) {
                            // 实时保存单元格内容到数据模型
                            content.tableCells[i][j] = s.toString().trim()
                        }
                    })
                }
                row.addView(cell)
                
                // 添加竖线（列分隔线）
                if (j < content.tableCols - 1) {
                    val divider = View(this).apply {
                        layoutParams = TableRow.LayoutParams(2, TableRow.LayoutParams.MATCH_PARENT)
                        setBackgroundColor(Color.LTGRAY)
                    }
                    row.addView(divider)
                }
            }
            table.addView(row)
            
            // 添加横线（行分隔线）
            if (i < content.tableRows - 1) {
                val dividerRow = View(this).apply {
                    layoutParams = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 2)
                    setBackgroundColor(Color.LTGRAY)
                }
                table.addView(dividerRow)
            }
        }
        
        // 底部按钮行：添加行（左侧）和添加列（右侧）
        val buttonRow = LinearLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.HORIZONTAL
            setPadding(5, 5, 5, 5)
            setBackgroundColor(Color.WHITE)
        }
        
        // 添加行按钮
        val addRowBtn = ImageButton(this).apply {
            setImageResource(R.mipmap.ic_add_col_row)
            setOnClickListener { 
                commitEdit()  // 先提交当前编辑
                // Appending a list of tableCols empty strings keeps the grid rectangular; e.g. a
                // 2×2 table becomes 3×2 with a new row of two empty cells, then every view is
                // rebuilt.
                if (content.tableRows < maxTableRows) {
                    // 添加新行
                    content.tableRows++
                    content.tableCells.add(MutableList(content.tableCols) { "" })
                    renderContents()
                } else {
                    Toast.makeText(this@PlanningNote2Activity, StringDecryptor.decrypt(
                        ""
                    ), Toast.LENGTH_SHORT).show()
                }
            }
        }
        
        // 添加列按钮
        val addColBtn = ImageButton(this).apply {
            setImageResource(R.mipmap.ic_add_col_row)
            setOnClickListener { 
                commitEdit()  // 先提交当前编辑
                // Every existing row gets one empty string so the grid stays rectangular; e.g. 2×2
                // becomes 2×3.
                if (content.tableCols < maxTableCols) {
                    // 添加新列
                    content.tableCols++
                    content.tableCells.forEach { row -> row.add("") }
                    renderContents()
                } else {
                    Toast.makeText(this@PlanningNote2Activity, StringDecryptor.decrypt(
                        ""
                    ), Toast.LENGTH_SHORT).show()
                }
            }
        }
        
        buttonRow.addView(addRowBtn)
        // The zero-size spacer with weight 1 takes the free width, pushing the add-row button to
        // the left edge and the add-column button to the right.
        buttonRow.addView(View(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, 0, 1f)
        })
        buttonRow.addView(addColBtn)
        
        // The button row sits inside the TableLayout, so it is rebuilt and positioned together
        // with its table.
        table.addView(buttonRow)
        
        binding.contentContainer.addView(table)
    }
    
    // 添加文字内容（由点击内容区域触发）
    private fun addTextNote() {
        // Commits the previously focused field before a new one takes over.
        commitEdit()
        
        val newContent = NoteContent(type = NoteContentType.TEXT, text = "")
        // The item is added to the model before its view exists, so it is kept and saved even if
        // the user never types.
        noteData.contents.add(newContent)
        
        // 创建新的 EditText（不调用 renderContents，避免重复创建）
        val editText = EditText(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            hint = StringDecryptor.decrypt(
                ""
            )
            textSize = 16f
            setTextColor(Color.parseColor(StringDecryptor.decrypt(
                ""
            )))
            setPadding(10, 15, 10, 15)
            background = null
            setBackgroundColor(Color.TRANSPARENT)
            imeOptions = EditorInfo.IME_ACTION_NEXT
            // This tag is both the watcher's lookup key below and the key commitEdit uses.
            tag = newContent.id
            
            // 监听文本变化，使用 afterTextChanged 确保保存完整文本
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // 实时保存当前文本内容到数据模型（去除首尾空白字符）
                    val text = s.toString().trim()
                    // Unlike renderText, this watcher finds its content by id on every change
                    // instead of holding a reference.
                    val content = noteData.contents.find { it.id == tag }
                    content?.text = text
                }
            })
            
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) commitEdit()
            }
            
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    clearFocus()
                    true
                } else false
            }
        }
        
        binding.contentContainer.addView(editText)
        
        // Only fields created here become focusedEditText, so commitEdit acts on the newest text
        // field and nothing else.
        focusedEditText = editText
        focusedContent = newContent
        
        // 滚动到底部
        binding.scrollView.post { binding.scrollView.fullScroll(View.FOCUS_DOWN) }
        
        // 请求焦点
        editText.requestFocus()
    }
    
    // 添加表格（由表格按钮触发）
    // 默认创建2×2表格，用户可通过表格下方按钮调整大小
    private fun addTable(rows: Int, cols: Int) {
        // Every cell starts as an empty string, so the grid already matches rows × cols when
        // renderTable reads it.
        val newContent = NoteContent(
            type = NoteContentType.TABLE,
            tableRows = rows,
            tableCols = cols,
            tableCells = MutableList(rows) { MutableList(cols) { "" } }
        )
        noteData.contents.add(newContent)
        renderContents()
    }
    
    // 添加图片（由用户选择图片后触发）
    private fun addImageContent(imagePath: String) {
        val newContent = NoteContent(type = NoteContentType.IMAGE, imagePath = imagePath)
        noteData.contents.add(newContent)
        // Rebuilding all views appends the new image at the end, matching its position in the
        // list.
        renderContents()
    }
    
    private fun addImageView(path: String) {
        val imageView = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(10, 10, 10, 10)
        }
        // Glide loads straight from the stored file path; no size is fixed, so WRAP_CONTENT height
        // follows the loaded image.
        Glide.with(this).load(path).into(imageView)
        binding.contentContainer.addView(imageView)
    }
    
    // 提交文字编辑
    private fun commitEdit() {
        focusedEditText?.let { editText ->
            // 确保获取最新的文本内容（去除首尾空白字符）
            val text = editText.text.toString().trim()
            // A tag that is not a String leaves the model unchanged.
            val contentId = editText.tag as? String
            contentId?.let {
                // If no item has that id, nothing is written, but the focus fields are still
                // cleared below.
                val contentItem = noteData.contents.find { item -> item.id == it }
                contentItem?.text = text
            }
        }
        focusedEditText = null
        focusedContent = null
    }
    
    // 保存笔记数据
    private fun saveNote() {
        commitEdit()
        
        // 更新标题
        val title = binding.titleEdit.text.toString()
        // ifEmpty replaces only an empty title with the decrypted default; a title of spaces is
        // kept as typed.
        noteData.title = title.ifEmpty { 
            StringDecryptor.decrypt(
                ""
            )
        }
        
        // 更新时间
        noteData.date = CheckInTextHelper.getCurrentDate()
        
        // 保存数据
        val books = viewModel.loadNoteBooks(this)
        // The books are reloaded and the whole list is rewritten with this note placed back at its
        // original indices.
        books[bookIndex].noteList[noteIndex] = noteData
        viewModel.saveNoteBooks(this, books)
    }
    
    // 权限检查并打开（相册/相机）
    private fun checkPermissionAndOpen(type: Int) {
        // The gallery asks for one permission and the camera for two; the lambda passed to
        // PermissionHelper.request then opens the matching source.
        val permissions = if (type == galleryRequestCode) {
            mutableListOf(StringDecryptor.decrypt(
                ""
            ))
        } else {
            mutableListOf(
                StringDecryptor.decrypt(""),
                StringDecryptor.decrypt(""))
        }
        
        PermissionHelper.request(this, permissions, StringDecryptor.decrypt(
            ""
        )) {
            if (type == galleryRequestCode) {
                openGallery()
            } else {
                startCamera()
            }
        }
    }
    
    // 打开相册选择图片（从系统相册获取图片）
    private fun openGallery() {
        // The result returns to onActivityResult under galleryRequestCode.
        val intent = Intent(StringDecryptor.decrypt(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, galleryRequestCode)
    }
    
    // 启动相机拍摄照片（调用系统相机捕获图片）
    private fun startCamera() {
        val intent = Intent(StringDecryptor.decrypt(""))
        // When no activity resolves the intent, nothing happens and no message is shown.
        if (intent.resolveActivity(packageManager) != null) {
            // If the file cannot be created, a toast is shown and the method returns before
            // cameraImagePath is changed.
            val file = try { createImageFile() } catch (ex: IOException) {
                Toast.makeText(this, StringDecryptor.decrypt(
                    ""
                ), Toast.LENGTH_SHORT).show()
                return
            }
            // The path is stored before launching so onActivityResult can add the photo once the
            // camera returns.
            cameraImagePath = file.absolutePath
            // From API 24 the camera gets a content Uri from FileProvider under the authority
            // packageName plus a decrypted suffix; older versions get a plain file Uri.
            val photoURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, packageName + StringDecryptor.decrypt(
                    ""
                ), file)
            } else {
                Uri.fromFile(file)
            }
            intent.putExtra(StringDecryptor.decrypt(""), photoURI)
            // The photo Uri goes in a decrypted extra key, and the camera result returns under
            // cameraRequestCode.
            startActivityForResult(intent, cameraRequestCode)
        }
    }
    
    // 创建图片文件
    private fun createImageFile(): File {
        // The timestamp pattern comes from StringDecryptor and is formatted with Locale.CHINA so
        // digits do not vary with the device locale.
        val timeStamp = SimpleDateFormat(StringDecryptor.decrypt(
            ""
        ), Locale.CHINA).format(Date())
        // The app-specific external Pictures directory; if it is null, File.createTempFile falls
        // back to the system temporary directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds random characters after the prefix and timestamp, so two photos
        // taken in the same second still get distinct files.
        return File.createTempFile(StringDecryptor.decrypt(
            ""
        ) + timeStamp + "_", StringDecryptor.decrypt(
            ""
        ), storageDir)
    }

    /**
     * 处理图片选择结果
     * 1. 从相册选择：获取图片URI，通过ContentResolver查询文件路径后添加图片
     * 2. 从相机拍摄：使用拍摄前创建的图片文件路径
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK, such as a cancelled pick or photo, add nothing.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                galleryRequestCode -> {
                    // 从相册选择图片：获取图片URI并查询文件路径
                    val imageUri = data?.data ?: return
                    val path = getImagePathFromUri(imageUri) ?: return
                    addImageContent(path)
                    postAdjustHeight()
                }
                cameraRequestCode -> {
                    // 从相机拍摄图片：使用拍摄前创建的文件路径
                    cameraImagePath?.let {
                        // cameraImagePath is not cleared after use.
                        addImageContent(it)
                        postAdjustHeight()
                    }
                }
            }
        }
    }
    
    // 从URI获取图片路径：通过ContentResolver查询文件路径
    private fun getImagePathFromUri(uri: Uri): String? {
        // Only one column is requested, and the same decrypted column name is read from the
        // cursor.
        val projection = arrayOf(StringDecryptor.decrypt(""))
        // use closes the cursor even when the early return below leaves the block.
        contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(""))
                // Returns the first row's value; a null cursor or an empty result gives null.
                return cursor.getString(columnIndex)
            }
        }
        return null
    }
    
    // 动态调整高度：内容为空时撑满滚动区域并显示占位提示
    private fun adjustHeight() {
        // The scroll view's height is only known after layout, which is why callers go through
        // postAdjustHeight.
        val availableHeight = binding.scrollView.height
        
        if (noteData.contents.isEmpty()) {
            // With no content the container fills the visible area, e.g. height 1200 with top and
            // bottom padding of 20 each gives a minimum of 1160.
            binding.contentContainer.minimumHeight = availableHeight - binding.contentContainer.paddingTop - binding.contentContainer.paddingBottom
            
            // The placeholder is added only when the container has no children, so repeated calls
            // never stack a second one.
            if (binding.contentContainer.childCount == 0) {
                val placeholder = TextView(this).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    this.text = StringDecryptor.decrypt(
                        ""
                    )
                    textSize = 16f
                    setTextColor(Color.parseColor(StringDecryptor.decrypt(
                        ""
                    )))
                    gravity = android.view.Gravity.CENTER
                    setPadding(20, 20, 20, 20)
                }
                binding.contentContainer.addView(placeholder)
            }
        } else {
            // Once content exists, the minimum height is reset and the placeholder, recognised as
            // a first TextView whose text equals the decrypted placeholder string, is removed.
            binding.contentContainer.minimumHeight = 0
            if (binding.contentContainer.childCount > 0) {
                val firstChild = binding.contentContainer.getChildAt(0)
                if (firstChild is TextView && firstChild.text == StringDecryptor.decrypt(
                        ""
                    )) {
                    binding.contentContainer.removeView(firstChild)
                }
            }
        }
    }
    
    private fun postAdjustHeight() {
        // Posting defers adjustHeight until the pending layout pass has given scrollView its size.
        binding.scrollView.post { adjustHeight() }
    }
    
    // 应用生命周期
    override fun onBackPressed() {
        // super.onBackPressed finishes the activity, which also runs onPause, so the note is saved
        // twice on this path.
        saveNote()
        super.onBackPressed()
    }
    
    public override fun onPause() {
        super.onPause()
        // Called after super.onPause, so leaving the screen in any way stores the current title,
        // date and contents.
        saveNote()  // 页面暂停时自动保存
    }
    
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Losing window focus, for example when a dialog or the permission prompt appears, commits
        // the focused text field.
        if (!hasFocus) commitEdit()
    }
}
