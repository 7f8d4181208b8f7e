package com.bellefen.development.magnustrainer.screens.shared

/**
 * A point on a canvas; the difference of two points is the vector between them.
 */
data class FloatPoint(val x: Float, val y: Float) {
    operator fun minus(other: FloatPoint) = FloatPoint(x - other.x, y - other.y)
}
