/*
 * Gives the four values of Exam.examAction, which defaults to Answer.
 */
package com.torrerix.education.data

enum class ExamAction {
    Answer,
    Note,
    Star,
    Wrong
}
