/*
 * Builds the special-offer screen with Anko as a black root layout that holds a centred column and
 * an optional disclaimer. Every title, hint, button and error text comes from
 * model.specialOfferType, so the same layout serves each offer type. The edit field reports
 * changes to owner::onEditTextChanged and receives model.code and model.status, while the button
 * receives model.buttonActive. A button click calls owner.activateTrial().
 */
package com.bellefen.development.magnustrainer.screens.specialoffer

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.customEditTextLayout
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationMessages
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class SpecialOfferUI(private val model: SpecialOfferModel) : AnkoComponent<SpecialOfferFragment> {
    override fun createView(ui: AnkoContext<SpecialOfferFragment>): RelativeLayout =
        with(ui) {
            // Texts for the field's validation states: the format and bad-code messages depend on
            // the offer type, and any other error shows the fixed Google purchase error text.
            val messages = TextValidationMessages(
                IllegalFormat = model.specialOfferType.invalidFormatResource,
                BadRequest = model.specialOfferType.codeInvalidResource,
                ExoticError = R.string.PurchaseErrorTextGoogle
            )

            relativeLayout {
                backgroundColor = Color.BLACK
                // A clickable root consumes touches on its empty areas, so they are not passed to
                // views underneath.
                isClickable = true

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    owner.attachNavBar(
                        this,
                        owner.getString(model.specialOfferType.titleResource),
                        navBarType = NavBarType.Close
                    )

                    customEditTextLayout(
                        owner::onEditTextChanged,
                        model.code,
                        model.status,
                        messages,
                        model.specialOfferType.hintResource
                    ).lparams(wdip(312)) {
                        topMargin = hdip(100)
                    }

                    // This wrapper gives the button RelativeLayout parameters, which is where its
                    // 27-unit top margin is applied.
                    relativeLayout {
                        RoundedButton(
                            model.specialOfferType.buttonResource,
                            validBinder = model.buttonActive
                        ) {
                            id = View.generateViewId()
                            onClick {
                                owner.activateTrial()
                            }
                        }.lparams { topMargin = hdip(27) }
                    }
                }.lparams {
                    centerHorizontally()
                }

                // The disclaimer is added only when the offer type supplies a resource; a null
                // value adds no view at all.
                model.specialOfferType.disclamerResource?.let {
                    textView(it) {
                        textColor = ContextCompat.getColor(ctx, R.color.medium_grey)
                        gravity = Gravity.CENTER
                        textSize = 10f
                        // Adds 2 pixels of extra space between lines, with a multiplier of 1, so
                        // normal spacing is kept.
                        setLineSpacing(2f, 1f)
                    }.lparams(wdip(304)) {
                            // The disclaimer is placed by a fixed margin from the root's top, not
                            // relative to the column above, so changes to the column's height do
                            // not move it.
                            topMargin = hdip(526)
                            centerHorizontally()
                        }
                }
            }
        }
}
