package com.bellefen.development.magnustrainer.extensions

import kotlin.math.sqrt

/**
 * The side of a square that, turned by 45°, just fits in a box of the given size.
 */
fun reducedByRotation(size: Int): Int = (size / sqrt(2.0)).toInt()
