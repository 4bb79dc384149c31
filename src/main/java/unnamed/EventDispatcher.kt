package unnamed

import org.greenrobot.eventbus.EventBus

/**
 * 事件分发，基于 EventBus
 */
class EventDispatcher private constructor(private val bus: EventBus) {

    fun register(subscriber: Any) {
        bus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        bus.unregister(subscriber)
    }

    fun post(event: Any) {
        bus.post(event)
    }

    companion object {
        private val default = EventDispatcher(EventBus.getDefault())

        @JvmStatic
        fun getDefault(): EventDispatcher = default
    }
}
