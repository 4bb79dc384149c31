package com.torrerix.education.viewmodel

import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.CivilQuestionData

class CivilQuestionListTokenThree : TypeToken<MutableList<CivilQuestionData>>() {

}
