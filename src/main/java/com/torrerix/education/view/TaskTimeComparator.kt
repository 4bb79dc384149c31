/*
 * Orders tasks by their time text, which is split on a separator into hour and minute fields and
 * compared as total minutes, so 9 and 30 gives 570.
 */
package com.torrerix.education.view

import com.torrerix.education.data.TaskData
import unnamed.StringDecryptor

class TaskTimeComparator: Comparator<TaskData> {
    override fun compare(o1: TaskData, o2: TaskData): Int {
        // The first two fields must parse with toInt, or the comparison throws; fields after the
        // second are ignored.
        val firstTime = o1.time.split(StringDecryptor.decrypt("fQ==")).map { it.toInt() }
        val firstMinutes = firstTime[0] * 60 + firstTime[1]
        val secondTime = o2.time.split(StringDecryptor.decrypt("fQ==")).map { it.toInt() }
        val secondMinutes = secondTime[0] * 60 + secondTime[1]
        return compareValues(firstMinutes, secondMinutes)
    }
}
