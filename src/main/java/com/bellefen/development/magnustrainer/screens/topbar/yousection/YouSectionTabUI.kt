/*
 * Builds a black vertical layout holding one centered gray text view that shows the owning
 * fragment's position number. The owner inside the AnkoContext must implement
 * IYouSectionTabContext, because both the stored context and the text depend on that cast.
 */
package com.bellefen.development.magnustrainer.screens.topbar.yousection

import android.graphics.Color
import android.view.Gravity
import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class YouSectionTabUI<T> : AnkoComponent<T> {
    private var ankoContext: AnkoContext<IYouSectionTabContext>? = null

    override fun createView(ui: AnkoContext<T>): View {
        @Suppress("UNCHECKED_CAST")
        ankoContext = ui as AnkoContext<IYouSectionTabContext>
        with(ui) {
            verticalLayout {
                backgroundColor = Color.BLACK
                gravity = Gravity.TOP
                isClickable = true
                // For the second tab, position 1, the text reads "1".
                textView((owner as IYouSectionTabContext).position.toString()) {
                    gravity = Gravity.CENTER
                    textSize = 32f
                    textColor = Color.GRAY
                }
            }
        }

        return ui.view
    }
}
