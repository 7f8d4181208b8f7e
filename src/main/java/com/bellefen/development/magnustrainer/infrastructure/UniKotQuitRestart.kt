/*
 * Two independent boolean flags, so all four combinations can be represented.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotQuitRestart(
    val isRestart: Boolean,
    val overrideScreen: Boolean
)
