package com.torrerix.component.data

/**
 * 成语：名称、释义、例句、出处
 */
data class IdiomStoreData(
    val name: String = "",
    val explain: String = "",
    val example: String = "",
    val from: String = ""
)
