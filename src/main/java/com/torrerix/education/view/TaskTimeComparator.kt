package com.torrerix.education.view

import com.torrerix.education.data.TaskData
import unnamed.StringDecryptor

class TaskTimeComparator: Comparator<TaskData> {
    override fun compare(o1: TaskData, o2: TaskData): Int {
        val thisTime = o1.time.split(StringDecryptor.decrypt("fQ==")).map { it.toInt() }
        val thisMinutes = thisTime[0] * 60 + thisTime[1]
        val oldTime = o2.time.split(StringDecryptor.decrypt("fQ==")).map { it.toInt() }
        val oldMinutes = oldTime[0] * 60 + oldTime[1]
        return compareValues(thisMinutes, oldMinutes)
    }
}
