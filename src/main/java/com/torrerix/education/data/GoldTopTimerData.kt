/*
 * Holds a named timer with an optional end date and beizhu text.
 */
package com.torrerix.education.data

import java.io.Serializable

data class GoldTopTimerData(
    val name: String = "",
    val endTime: Dateinfo? = null,
    val beizhu: String? = null
) : Serializable
