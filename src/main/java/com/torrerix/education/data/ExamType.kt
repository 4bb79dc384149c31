/*
 * Gives the three exam kinds; Exam.examType defaults to None.
 */
package com.torrerix.education.data

enum class ExamType {
    None,
    Computer,
    Teacher
}
