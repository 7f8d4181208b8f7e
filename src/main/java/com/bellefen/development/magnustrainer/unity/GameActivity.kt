package com.bellefen.development.magnustrainer.unity

import com.bellefen.development.magnustrainer.screens.main.UnityActivity

/**
 * An activity that plays Unity's progression mode, where the game player has no level. The quit
 * overlay's decline button hands the choice to it instead of to the game player fragment.
 */
abstract class GameActivity : UnityActivity() {
    abstract fun quitProgressionMode(quit: Boolean)
}
