/*
 * Lets any java.nio Buffer be released through one call; buffers that are not DisposableBuffer are
 * left untouched.
 */
package unnamed

import java.nio.Buffer

fun Buffer.disposeIfDisposable() {
    if (this is DisposableBuffer) this.dispose()
}
