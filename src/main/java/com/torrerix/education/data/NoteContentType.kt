/*
 * Kinds of note content block: text, table or image.
 */
package com.torrerix.education.data

enum class NoteContentType {
    TEXT,
    TABLE,
    IMAGE
}
