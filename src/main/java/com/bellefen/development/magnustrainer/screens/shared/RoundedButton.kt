package com.bellefen.development.magnustrainer.screens.shared

import android.annotation.SuppressLint
import android.content.Context
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * The pill-shaped button of NewRoundedButton, set up from the arguments of ViewManager.RoundedButton.
 * A text of 0 leaves the button without text; width and height are the least size in dip (scaled
 * like wdip/hdip), and a value of 0 or below, such as wrapContent, sets none. While validBinder
 * holds false the button is disabled and dimmed.
 */
@SuppressLint("ViewConstructor")
class RoundedButton(
    context: Context,
    text: Int,
    color: Int,
    textColor: Int,
    borderStrokeColor: Int,
    width: Int,
    height: Int,
    clickOnce: Boolean,
    clickOnceEveryInterval: Long,
    validBinder: Binder<Boolean>?,
    sidePadding: Int
) : NewRoundedButton(context) {
    init {
        this.color = color
        this.borderStrokeColor = borderStrokeColor
        // Setting the fill redraws the background with the stroke colour above.
        fillColor = color
        if (text != 0) setText(text)
        setTextColor(textColor)
        this.clickOnce = clickOnce
        this.clickOnceEveryInterval = clickOnceEveryInterval
        if (width > 0) minWidth = wdip(width)
        if (height > 0) {
            minHeight = hdip(height)
            minimumHeight = minHeight
        }
        setPadding(wdip(sidePadding), 0, wdip(sidePadding), 0)
        tryAddLetterSpacing()
        validBinder?.bind { valid ->
            isEnabled = valid
            alpha = if (valid) 1f else 0.5f
        }
    }
}

object RoundedButtonDefaults {
    /**
     * No binder: the button stays enabled.
     */
    val validBinder: Binder<Boolean>? = null
}
