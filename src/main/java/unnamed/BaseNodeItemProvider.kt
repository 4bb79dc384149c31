package unnamed

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * 带有节点的item的基类
 */
abstract class BaseNodeItemProvider : BaseItemProvider<NodeItem>() {
    override fun getAdapter(): BaseNodeAdapter? {
        return super.getAdapter() as? BaseNodeAdapter
    }
}
