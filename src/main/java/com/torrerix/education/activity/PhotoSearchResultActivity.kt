/*
 * Shows a photo chosen elsewhere, sends it to SearchViewModel for a question search, and keeps a
 * daily search limit in MMKV. onViewInflate binds the view model and shows the searching dialog.
 * initView then loads the previews, checks the stored timestamp and counter, and may start the
 * search. Its observer closes the dialog when results arrive, or shows a dialog again when none
 * come back. The dialog's cancel callback closes the screen.
 */
package com.torrerix.education.activity

import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.torrerix.component.activity.BaseActivity
import com.torrerix.education.data.SearchQuestionsViewData
import com.torrerix.education.databinding.EducationFragmentPhotoSearchSuccessBinding
import com.torrerix.education.dialog.SearchingDialog
import com.torrerix.education.viewmodel.SearchViewModel
import com.relax.game.utils.util.DateTimeUtil
import unnamed.BitmapHelper
import com.bumptech.glide.Glide
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class PhotoSearchResultActivity : BaseActivity<EducationFragmentPhotoSearchSuccessBinding>(),
    SearchingDialog.Callback {

    /**
     * The view model is created on the first getViewModel call, which is the binding step in
     * onViewInflate.
     */
    private val viewModelLazy = lazy {
        SearchViewModel()
    }
    /**
     * Holds at most one dialog, because showDialog dismisses the old one before it creates a new
     * one.
     */
    private var dialog: SearchingDialog? = null
    private fun getViewModel(): SearchViewModel {
        return viewModelLazy.value
    }

    private var questionsData: SearchQuestionsViewData? = null

    override fun onCancel() {
        finish()
    }

    override fun createBinding(): EducationFragmentPhotoSearchSuccessBinding {
        return EducationFragmentPhotoSearchSuccessBinding.inflate(layoutInflater)
    }

    override fun onViewInflate() {
        getBinding().setViewModel(getViewModel())
        // A lifecycle owner is needed so that LiveData used in the layout bindings updates the
        // views.
        getBinding().setLifecycleOwner(this)

        // The dialog is shown before the search starts, so it covers the wait for results.
        showDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
        initView()
    }

    private fun initView() {
        val imagePath = intent?.getStringExtra(StringDecryptor.decrypt(""))
        questionsData = intent.getSerializableExtra(
            StringDecryptor.decrypt("")
        ) as SearchQuestionsViewData

        // The same path is decoded once for each preview, and both previews are skipped when no
        // path was passed.
        if (imagePath != null) {
            Glide.with(this)
                .load(BitmapHelper.decodeBitmap(this, imagePath))
                .into(getBinding().previewImage)
            Glide.with(this)
                .load(BitmapHelper.decodeBitmap(this, imagePath))
                .into(getBinding().photoImage)
        }
        questionsData?.let {
            // Uses the fallback colour string when themeColor is null.
            getBinding().themeButton.setBackgroundColor(Color.parseColor(it.themeColor ?: StringDecryptor.decrypt("")))
            // When questionsData or takePhotoCount is null, this block is skipped, so no search is
            // made and no count is stored.
            it.takePhotoCount?.let { photoLimit ->
                if (DateTimeUtil.isToday(
                        MmkvHelper.getMmkv(this)
                            .getLong(
                                StringDecryptor.decrypt(""),
                                System.currentTimeMillis()
                            )
                    )
                ) {
                    val takePhotoCount = MmkvHelper.getMmkv(this)
                        .getInt(StringDecryptor.decrypt(""), 0)
                    // The search is refused once today's count reaches the limit. For example,
                    // with a limit of 3 and a stored count of 3, the dialog and toast are shown
                    // instead.
                    if (takePhotoCount >= questionsData?.takePhotoCount!!.toInt()) {
                        showDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        ToastUtils.showShort(StringDecryptor.decrypt(""))
                        // Leaves only the quota lambda, so the result observer and the click
                        // handlers below are still set up.
                        return@let
                    }
                    if (imagePath != null) {
                        val bitmap = BitmapHelper.decodeBitmap(
                            this,
                            imagePath
                        )
                        if (bitmap != null) {
                            getViewModel().search(
                                BitmapHelper.encodeBitmap(
                                    bitmap
                                )
                            )
                            // The timestamp and counter are updated only after a bitmap was
                            // decoded and sent. A failed decode does not use up a search.
                            MmkvHelper.getMmkv(this)
                                .putLong(
                                    StringDecryptor.decrypt(""),
                                    System.currentTimeMillis()
                                )
                            // Reads back the stored count and adds 1, so with a count of 2 the
                            // stored value becomes 3.
                            MmkvHelper.getMmkv(this)
                                .putInt(
                                    StringDecryptor.decrypt(""),
                                    MmkvHelper.getMmkv(this)
                                        .getInt(StringDecryptor.decrypt(""), 0) + 1
                                )
                        }
                    } else {
                        showDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        return@let
                    }
                } else {
                    // The stored timestamp is from an earlier day, so the quota starts again.
                    if (imagePath != null) {
                        val bitmap = BitmapHelper.decodeBitmap(
                            this,
                            imagePath
                        )
                        if (bitmap != null) {
                            getViewModel().search(
                                BitmapHelper.encodeBitmap(
                                    bitmap
                                )
                            )
                            MmkvHelper.getMmkv(this)
                                .putLong(
                                    StringDecryptor.decrypt(""),
                                    System.currentTimeMillis()
                                )

                            // The counter is set to 1 rather than 0 because this search already
                            // counts.
                            MmkvHelper.getMmkv(this).putInt(StringDecryptor.decrypt(""), 1)
                        }
                    } else {
                        showDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        return@let
                    }
                }
            }
        }

        // LiveData sends its latest value when the observer becomes active, so a result that
        // arrives before this line still reaches the observer.
        getViewModel().getSearchResult().observe(
            this
        ) {
            // A null or empty result counts as no answer and shows the dialog again.
            if (it.isNullOrEmpty()) {
                showDialog(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            } else {
                dialog?.dismiss()
                getBinding().previewImage.visibility = View.GONE
            }
        }

        getBinding().back.setOnClickListener {
            finish()
        }

        getBinding().themeButton.setOnClickListener {
            finish()
        }

    }

    /**
     * Dismisses any showing dialog first so that dialogs do not stack. This activity is passed as
     * the callback, so cancelling the dialog finishes the screen through onCancel.
     */
    private fun showDialog(title: String, btnContent: String) {
        if (dialog?.isShowing == true)
            dialog?.dismiss()
        dialog = SearchingDialog(this, title, btnContent, this)
        dialog?.show()
    }
}
