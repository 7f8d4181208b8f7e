package com.bellefen.development.magnustrainer.unity

import com.bellefen.development.magnustrainer.screens.main.UnityActivity

/**
 * An activity that plays Unity's tutorial, where the game player has no level. The quit overlay's
 * confirm button ends the tutorial through it instead of through the game player fragment.
 */
abstract class TutorialActivity : UnityActivity() {
    abstract fun quitTutorial(completed: Boolean)
}
