package com.bellefen.development.magnustrainer.screens.createreminders

import android.view.Gravity
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.textView

/**
 * Header style: 20sp, all caps, with letter spacing where supported.
 */
fun _LinearLayout.headerText(init: TextView.() -> Unit): TextView {
    return typicalText {
        setTextSize(20f)
        setAllCaps(true)
        tryAddLetterSpacing(this, 1f)
        init()
    }
}

fun _LinearLayout.bodyText(init: TextView.() -> Unit): TextView {
    return typicalText {
        // Adds 9 extra pixels between lines at normal spacing.
        setLineSpacing(9f, 1f)
        init()
    }
}

fun _LinearLayout.smallText(init: TextView.() -> Unit): TextView {
    return typicalText {
        setTextSize(14f)
        setLineSpacing(6f, 1f)
        init()
    }
}

/**
 * Base style of 15sp, white and centred; init runs last so callers can override any of it.
 */
fun _LinearLayout.typicalText(init: TextView.() -> Unit): TextView {
    return textView {
        textSize = 15f
        setTextColorResource(R.color.white)
        gravity = Gravity.CENTER_HORIZONTAL
        init()
    }
}
