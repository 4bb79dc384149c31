/*
 * Rotation adds up modulo 360, so 350 plus 20 gives 10 while a negative sum stays negative;
 * extendBy multiplies the radius.
 */
package unnamed

/**
 * 以原点为中心的正多边形，外接圆半径初始为 1，第一个顶点在 x 轴上。
 * 子类可以旋转它、按比例放大它。
 */
open class RotatedShapeBase(val sides: Int) {
    /** 旋转角度（度） */
    var rotation: Float = 0f
        private set

    /** 外接圆半径 */
    var radius: Float = 1f
        private set

    fun rotate(degrees: Float) {
        rotation = (rotation + degrees) % 360f
    }

    fun extendBy(factor: Float) {
        radius *= factor
    }
}
