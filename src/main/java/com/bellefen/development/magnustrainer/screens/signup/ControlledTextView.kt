package com.bellefen.development.magnustrainer.screens.signup

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.custom.ankoView

/**
 * Colour resources for text, by level.
 */
object ColorLevels {
    object ResColors {
        val resGreyDark = R.color.medium_dark_grey
    }
}

/**
 * Text sizes (sp) and weights for plain text links.
 */
enum class TextStyles(val size: Float, val bold: Boolean) {
    ResDelta(14f, false)
}

/**
 * A text view whose size and weight follow its [style].
 */
class ControlledTextView(ctx: Context) : TextView(ctx) {
    var style: TextStyles? = null
        set(value) {
            field = value
            value?.let {
                textSize = it.size
                setTypeface(typeface, if (it.bold) Typeface.BOLD else Typeface.NORMAL)
            }
        }
}

/**
 * A text view with the same [padding] on every side, the background colour
 * [backgroundColorController] and the text colour resource [textColorId].
 */
fun ViewManager.controlledTextView(
        padding: Int,
        backgroundColorController: Int,
        textColorId: Int,
        init: ControlledTextView.() -> Unit
): ControlledTextView = ankoView({ ControlledTextView(it) }, 0) {
    setPadding(padding, padding, padding, padding)
    setBackgroundColor(backgroundColorController)
    setTextColor(ContextCompat.getColor(context, textColorId))
    init()
}

/**
 * The colour of the view's plain background; transparent when it has none.
 */
fun View.backgroundColor(): Int = (background as? ColorDrawable)?.color ?: Color.TRANSPARENT
