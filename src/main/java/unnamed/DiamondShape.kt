package unnamed

import kotlin.math.sqrt

/**
 * A four-sided shape rotated by 45 degrees and extended by the square root of two.
 */
open class DiamondShape : RotatedShapeBase(4) {
    init {
        rotate(45.0F)
        extendBy((sqrt(2.0)).toFloat())
    }
}
