/*
 * Builds a black column, centred across the screen, whose picture, title and subtitle take their
 * values through bind from the model's fields. Its two buttons call back into the owning
 * TheoryOutroFragment, through endLesson or backToLesson; the screen changes nothing else itself.
 */
package com.bellefen.development.magnustrainer.screens.theoryoutro

import android.graphics.Color
import android.view.Gravity
import android.view.View

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The screen after the last page of a lesson: Magnus' reaction, the feedback the model picked,
 * and the way on (end the lesson) or back into it.
 */
class TheoryOutroUI(val model: TheoryOutroModel) : AnkoComponent<TheoryOutroFragment> {

    /**
     * with(ui) makes ui the receiver, so owner below is the fragment this view is created for.
     */
    override fun createView(ui: AnkoContext<TheoryOutroFragment>): View = with(ui) {
        verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.CENTER_HORIZONTAL
            // Consumes touches so they do not reach the lesson underneath.
            isClickable = true

            // Both sides go through wdip, so width and height get the same value and the image
            // stays square.
            imageView {
                bind(model.magnusImage) { setImageResource(it) }
            }.lparams(wdip(160), wdip(160)) { topMargin = hdip(120) }

            textView {
                textSize = 21f
                textColor = Color.WHITE
                gravity = Gravity.CENTER_HORIZONTAL
                bind(model.titleMessage) { setText(it) }
            }.lparams(wrapContent, wrapContent) { topMargin = hdip(24) }

            textView {
                textSize = 15f
                textColor = Color.WHITE
                gravity = Gravity.CENTER_HORIZONTAL
                bind(model.subTitleMessage) { setText(it) }
            }.lparams(wrapContent, wrapContent) { topMargin = hdip(11) }

            // Both buttons are 200 by 36 with the same scaling, so they line up in the centred
            // column; gaps come only from topMargin.
            newRoundedButton {
                textResource = R.string.ButtonContinue
                setOnClickListener { owner.endLesson() }
            }.lparams(wdip(200), hdip(36)) { topMargin = hdip(40) }

            // This button has the same shape as the one above, but its black fill with white
            // border and text draws it as an outline on the black screen.
            newRoundedButton {
                textResource = R.string.TheoryOutroBackToLesson
                fillColor = Color.BLACK
                borderStrokeColor = Color.WHITE
                textColor = Color.WHITE
                setOnClickListener { owner.backToLesson() }
            }.lparams(wdip(200), hdip(36)) { topMargin = hdip(16) }
        }
    }
}
