/*
 * Holds one error-note entry with mutable fields; date is a Long, and recordWay defaults to
 * NATIVE_LOAD.
 */
package com.torrerix.education.data

import java.io.Serializable

data class ErrorNoteBooksData(
    var title: String = "",
    var content: String = "",
    var imagePath: String? = null,
    var date: Long = 0,
    var recordWay: ErrorNoteBooksEnum = ErrorNoteBooksEnum.NATIVE_LOAD
) : Serializable
