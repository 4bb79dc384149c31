/*
 * Queues each task on the main looper through one shared instance; an Exception thrown by the task
 * calls onError, while other Throwables still escape.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 在主线程执行任务，出错时回调
 */
class TaskDispatcher private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun post(task: () -> Unit, onError: () -> Unit) {
        handler.post {
            try {
                task()
            } catch (e: Exception) {
                onError()
            }
        }
    }

    companion object {
        @JvmStatic
        val dispatcher = TaskDispatcher()
    }
}
