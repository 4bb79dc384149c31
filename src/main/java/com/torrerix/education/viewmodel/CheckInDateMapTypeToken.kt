/*
 * Gives Gson the generic type for a mutable map from Long to CheckInDate.
 */
package com.torrerix.education.viewmodel

import com.google.gson.reflect.TypeToken
import com.torrerix.education.data.CheckInDate

class CheckInDateMapTypeToken : TypeToken<MutableMap<Long, CheckInDate>>()
