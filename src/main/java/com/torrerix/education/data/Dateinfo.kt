/*
 * Holds a date as year, monthOfYear and dayOfMonth integers, and is serializable.
 */
package com.torrerix.education.data

import java.io.Serializable

data class Dateinfo(
    val year: Int = 0,
    val monthOfYear: Int = 0,
    val dayOfMonth: Int = 0
) : Serializable
