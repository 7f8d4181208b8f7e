/*
 * Lays out the example screen inside a standardRelativeLayout: a nav bar with a back button and a
 * title string, and one rounded button. It runs against the owning ExampleFragment, whose save
 * handles clicks and whose view lifecycle scopes the button's observation of the model's LiveData.
 */
package com.bellefen.development.magnustrainer.screens.example

import android.view.View

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.screens.games.gamecategory.standardRelativeLayout
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing

import androidx.lifecycle.Observer

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.sdk27.coroutines.onClick

class ExampleUI(val model: ExampleModel) : AnkoComponent<Any> {
    override fun createView(ui: AnkoContext<Any>): View {
        // The AnkoContext owner must be an ExampleFragment or this cast throws. The with block
        // lets attachNavBar, resources, save and viewLifecycleOwner resolve on that fragment.
        with(ui.owner as ExampleFragment) {
            return ui.standardRelativeLayout {
                attachNavBar(this, resources.getString(R.string.PushLesson1SubtitleOLD), navBarType = NavBarType.Back)
                newRoundedButton {
                    tryAddLetterSpacing()
                    // Clicks reach the fragment's save through the with receiver, not through the
                    // model.
                    onClick {
                        save()
                    }
                    // Observes with the fragment's view as lifecycle owner, so the button text follows
                    // every value posted to myLiveData while the fragment view is active.
                    model.myLiveData.observe(viewLifecycleOwner, Observer { text = it.toString() })
                    setPadding(wdip(20), 0, wdip(20), 0)
                }.lparams {
                    // The button sits at a fixed offset from the layout's top and stays
                    // horizontally centered.
                    topMargin = hdip(528)
                    centerHorizontally()
                    width = wdip(200)
                }
            }
        }
    }
}
