/*
 * Replaces all existing input filters on the field with one limit of maxLength characters.
 */
package unnamed

import android.text.InputFilter
import android.widget.EditText

/**
 * 输入长度限制
 */
object TextLimiter {

    @JvmStatic
    fun setMaxLength(editText: EditText, maxLength: Int) {
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }
}
