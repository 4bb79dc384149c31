package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 树形列表的节点，即 BRVAH 的 BaseNode
 */
typealias NodeItem = BaseNode
