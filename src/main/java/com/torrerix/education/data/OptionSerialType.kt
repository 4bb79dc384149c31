/*
 * Whether options are labelled by letters or by numbers.
 */
package com.torrerix.education.data

enum class OptionSerialType {
    Letter,
    Number
}
