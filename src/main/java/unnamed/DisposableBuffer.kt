package unnamed

/**
 * 持有需要手动释放的资源的缓冲区
 */
interface DisposableBuffer {
    fun dispose()
}
