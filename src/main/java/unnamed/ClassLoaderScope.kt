/*
 * A closable scope owning a class loader, with an optional parent scope, that resolves types by
 * name.
 */
package unnamed

import java.io.Closeable

interface ClassLoaderScope : Closeable {
    fun getClassLoader(): ClassLoader
    fun getParent(): ClassLoaderScope?

    operator fun get(type: String): ResolvedType
}
