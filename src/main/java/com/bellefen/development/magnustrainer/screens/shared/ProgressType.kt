package com.bellefen.development.magnustrainer.screens.shared

/**
 * The shape of a ProgressBar's track and fill; Rounded gives both fully rounded ends.
 */
enum class ProgressType {
    Rounded
}
