/*
 * Asks the user to confirm deleting one idiom and, on confirm, hands its list position back
 * through OnDeleteListener, so the dialog itself removes nothing. The cancel text, its card stroke
 * and the confirm background all take the theme color string from the view data.
 */
package com.torrerix.education.dialog

import android.content.Context
import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrerix.component.dialog.BaseDialog
import com.torrerix.education.data.IdiomAccData
import com.torrerix.education.data.IdiomAccViewData
import com.torrerix.education.databinding.EducationDialogIdiomDeleteBinding
import com.tencent.mmkv.MMKV
import unnamed.MmkvHelper
import unnamed.StringDecryptor

class IdiomDeleteDialog(
    private val context: Context,
    private val position: Int,
    private val idiom: String,
    private val viewData: IdiomAccViewData,
    private val callback: OnDeleteListener?
) : BaseDialog<EducationDialogIdiomDeleteBinding>(context) {
    private var idiomList: MutableList<IdiomAccData> = mutableListOf()
    private lateinit var mmkv: MMKV
    override fun initView() {
        mmkv = MmkvHelper.getMmkv(context)
        val accIdiom = mmkv.getString(StringDecryptor.decrypt(""), "")
        if (!(accIdiom == null || accIdiom.isEmpty())) {
            idiomList = Gson().fromJson(accIdiom, object : TypeToken<List<IdiomAccData>>() {}.type)
        }
        binding.tvMessage.text = "${StringDecryptor.decrypt("")}$idiom"
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        // With no listener, confirm only closes the dialog, just as cancel and the close icon do;
        // when a listener is set, it runs before dismiss.
        binding.tvConfirm.setOnClickListener {
            if (callback != null) {
                callback.onDelete(position)
            }
            dismiss()
        }
        binding.ivClose.setOnClickListener {
            dismiss()
        }
        // Color.parseColor throws IllegalArgumentException if themeColor is not in a format it
        // accepts, such as "#RRGGBB", so initView fails here on a bad value.
        binding.tvCancel.setTextColor(Color.parseColor(viewData.themeColor))
        binding.cvCancel.setStrokeColor(Color.parseColor(viewData.themeColor))
        binding.tvConfirm.setBackgroundColor(Color.parseColor(viewData.themeColor))
    }

    override fun inflateBinding(): EducationDialogIdiomDeleteBinding {
        return EducationDialogIdiomDeleteBinding.inflate(layoutInflater)
    }

    /**
     * Receives the exact position passed to the constructor, which lets the caller map the confirm
     * back to its own list item.
     */
    interface OnDeleteListener {
        fun onDelete(position: Int)
    }
}
