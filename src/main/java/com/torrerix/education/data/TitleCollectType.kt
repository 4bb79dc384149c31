/*
 * Two kinds of collected entry: Title and Consult.
 */
package com.torrerix.education.data

enum class TitleCollectType {
    Title,
    Consult
}
