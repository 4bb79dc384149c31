/*
 * Captures the generic type MutableList<CivilQuestionData> so Gson can deserialize typed lists.
 */
package com.torrerix.education.viewmodel

import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.CivilQuestionData

class CivilQuestionListTypeToken : TypeToken<MutableList<CivilQuestionData>>() {
}
