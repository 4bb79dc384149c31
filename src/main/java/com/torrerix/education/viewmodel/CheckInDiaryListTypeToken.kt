/*
 * Gives Gson the generic type for a mutable list of CheckInDiary.
 */
package com.torrerix.education.viewmodel

import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.CheckInDiary

class CheckInDiaryListTypeToken : TypeToken<MutableList<CheckInDiary>>() {

}
