package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

/**
 * Where a session circle sits in its row of the curriculum path: alone in the middle, or as the
 * right or left circle of a pair.
 */
enum class CirclePosition {
    Left,
    Center,
    Right
}
