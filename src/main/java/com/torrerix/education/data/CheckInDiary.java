/*
 * Holds a diary task and whether it is finished, with value equality over both fields.
 */
package com.torrerix.education.data;

import java.util.Objects;

public class CheckInDiary {

    private boolean isFinish;

    private String task;

    /**
     * The no-argument form starts unfinished with an empty task.
     */
    public CheckInDiary() {
        this(false, "");
    }

    public CheckInDiary(boolean isFinish, String task) {
        this.isFinish = isFinish;
        this.task = task;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof accepts subclasses, so a subclass instance with the same fields compares
        // equal.
        if (!(o instanceof CheckInDiary)) return false;
        CheckInDiary that = (CheckInDiary) o;
        return isFinish == that.isFinish && Objects.equals(task, that.task);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal diaries hash alike.
        return Objects.hash(isFinish, task);
    }
}
