/*
 * Holds a nullable classify, title and content for one article.
 */
package com.torrerix.education.data

data class ConsultData(
    val classify: String? = null,
    val title: String? = null,
    val content: String? = null
)
