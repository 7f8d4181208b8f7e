package com.bellefen.development.magnustrainer.infrastructure

/**
 * A lesson's difficulty as the theory structure gives it (TheoryModel.difficulty), from 1 for
 * Basics to 9 for HardPlus.
 */
enum class TheoryDifficulty(val id: Int) {
    Basics(1),
    Easy(2),
    EasyPlus(3),
    MediumMinus(4),
    Medium(5),
    MediumPlus(6),
    HardMinus(7),
    Hard(8),
    HardPlus(9)
}
