/*
 * Holds intro title parts and the description as strings; category, unlocked and resume state sit
 * in Binders.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import com.bellefen.development.magnustrainer.infrastructure.Binder

class TheoryIntroModel
{
    var titleWhite = ""
    var titleBlack = ""
    var titleSite = ""
    var description = ""

    var categoryId = Binder(1)

    var isUnlocked = Binder(true)
    var isResume = Binder(false)
}
