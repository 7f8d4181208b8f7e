package com.bellefen.development.magnustrainer.screens

/**
 * A screen that handles the back button itself. MainActivity asks the top screen first and goes
 * back as usual only when this returns false.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
