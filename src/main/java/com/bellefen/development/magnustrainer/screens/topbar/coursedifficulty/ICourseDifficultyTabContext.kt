/*
 * Lets a difficulty tab reach its hosting main activity and trigger session-related actions there.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.graphics.Point
import com.bellefen.development.magnustrainer.screens.main.MainActivity

interface ICourseDifficultyTabContext {
    fun activity(): MainActivity
    fun showSessionLocked()
    fun startSession(title: String, centerPt: Point, secondCircle: Boolean, width: Int, height: Int)
}
