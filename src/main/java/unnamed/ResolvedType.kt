package unnamed

/**
 * 按名称在类加载器中找到的类型
 */
data class ResolvedType(val name: String, val type: Class<*>)
