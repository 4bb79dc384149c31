package com.torrerix.component.data

/**
 * 事件总线上传递的事件
 */
data class BaseEventData(val event: String)
