package com.torrerix.education.viewmodel

import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.CheckInDiary

class CheckInDiaryListLoadToken : TypeToken<MutableList<CheckInDiary>>()
