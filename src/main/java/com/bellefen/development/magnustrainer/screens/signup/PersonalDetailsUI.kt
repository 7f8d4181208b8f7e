/*
 * Builds the signup personal-details screen as a black vertical column of views: a nav bar, an
 * info text, the country, gender and year spinners, a save button and a skip button. The
 * `CountryGenderYearModel` given to the constructor goes straight to the spinners, so they read
 * from and write to the same model. Taps on the save and skip buttons call `save()` and `skip()`
 * on the owning fragment.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.CountryGenderYearModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ICountryGenderYearFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.countryGenderYearSpinners
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PersonalDetailsUI(val model: CountryGenderYearModel): AnkoComponent<PersonalDetailsFragment> {

    /**
     * Wrapping the body in `with(ui.owner)` makes the fragment the implicit receiver, so
     * `attachNavBar`, `save`, `skip` and `resources` resolve against it.
     */
    override fun createView(ui: AnkoContext<PersonalDetailsFragment>): View = with(ui.owner) {
        ui.verticalLayout {
            backgroundColor = Color.BLACK
            gravity = Gravity.TOP
            // A clickable root consumes touches, so they do not reach views behind this screen.
            isClickable = true
            // This later assignment replaces `Gravity.TOP`, so children end up centred
            // horizontally.
            gravity = Gravity.CENTER_HORIZONTAL
            attachNavBar(this, resources.getString(R.string.PersonalDetailsTitle))

            textView {
                textSize = 15f
                textColor = ContextCompat.getColor(context, R.color.medium_grey)
                gravity = Gravity.CENTER
                setLineSpacing(9f, 1.0f)
                setText(R.string.SignupDetailsInfoText)
            }.lparams(wrapContent, wrapContent) {
                // `wdip(312)` replaces the `wrapContent` width passed to `lparams`, giving the
                // text a fixed width so it wraps across lines.
                width = wdip(312)
                topMargin = hdip(22)
            }

            // The cast throws `ClassCastException` unless the owning fragment implements
            // `ICountryGenderYearFragment`.
            countryGenderYearSpinners((ui.owner as ICountryGenderYearFragment), model).lparams(wrapContent, wrapContent) {
                topMargin = hdip(47)
            }

            // The relative layout wraps the rounded button so that the button's fixed 200 width is
            // applied inside it.
            relativeLayout {
                RoundedButton(R.string.SavePersonalDetails) {
                    // Anko's coroutine `onClick` runs the handler as a coroutine on the UI thread.
                    onClick {
                        save()
                    }
                }.lparams {
                    width = wdip(200)
                }
            }.lparams(wrapContent, wrapContent) {
                topMargin = hdip(106)
            }

            button {
                textSize = 14f
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                setLineSpacing(6f, 1.0f)
                // Clearing the background and turning off all-caps makes this button look like
                // plain text.
                background = null
                isAllCaps = false
                onClick {
                    skip()
                }
                setText(R.string.SummarySkipLevelSkipNow)
            }.lparams(wrapContent, wrapContent) {
                topMargin = hdip(8)
            }
        }
    }
}
