package com.bellefen.development.magnustrainer.screens.shared

import androidx.annotation.DrawableRes
import com.bellefen.development.magnustrainer.R

/**
 * The nav bar's left button: Back goes one step back, Close returns to the start.
 */
enum class NavBarType(@DrawableRes val imageResource: Int) {
    Back(R.drawable.ic_navbar_back),
    Close(R.drawable.ic_navbar_close)
}
