package com.bellefen.development.magnustrainer.models

/**
 * The states of a TheoryDiamond.
 */
enum class TheoryDiamondState {
    Idle,
    Loading,
    Error,
    OK
}
