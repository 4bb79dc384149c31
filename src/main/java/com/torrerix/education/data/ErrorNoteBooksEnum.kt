/*
 * Gives the two values that ErrorNoteBooksData.recordWay can take.
 */
package com.torrerix.education.data

enum class ErrorNoteBooksEnum {
    NATIVE_LOAD,
    NET_LOAD
}
