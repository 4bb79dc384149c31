/*
 * Title types carrying a string value; None is the only constant.
 */
package com.torrerix.education.data

enum class TitleType(val value: String) {
    None("")
}
