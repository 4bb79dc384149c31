/*
 * Abstract base for providers of node items; its getAdapter override returns the superclass's
 * adapter unchanged.
 */
package unnamed

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.provider.BaseNodeProvider

/**
 * 带有节点的item的基类
 */
abstract class BaseNodeItemProvider : BaseNodeProvider() {
    override fun getAdapter(): BaseNodeAdapter? {
        return super.getAdapter()
    }
}
