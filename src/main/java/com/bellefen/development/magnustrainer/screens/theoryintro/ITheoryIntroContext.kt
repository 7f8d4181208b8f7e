package com.bellefen.development.magnustrainer.screens.theoryintro

/**
 * The intro screen's two buttons: open the lesson, or go to the membership offer when it is
 * locked.
 */
interface ITheoryIntroContext {
    fun startLesson()
    fun purchaseMembership()
}
