/*
 * Builds a black, top-aligned column of buttons, each asking the owning DevelopmentContext to
 * navigate to a fixed screen.
 */
package com.bellefen.development.magnustrainer.screens.development

import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.signup.PersonalDetailsFragment
import com.bellefen.development.magnustrainer.screens.signup.SignUpBasicsFragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.verticalLayout

class DevelopmentUI<T>(val model: DevelopmentModel) : AnkoComponent<T> {

  private lateinit var ankoContext: AnkoContext<DevelopmentContext>
  override fun createView(ui: AnkoContext<T>): View {
    // Relies on ui's owner implementing DevelopmentContext, as DevelopmentFragment does by passing
    // itself; this is reassigned on each createView call.
    ankoContext = ui as AnkoContext<DevelopmentContext>
    with(ui) {
      verticalLayout {
        backgroundColor = Color.BLACK
        gravity = Gravity.TOP

        // A clickable layout consumes touches on empty space rather than passing them to views
        // underneath.
        isClickable = true


        button {
          onClick {
            // Each click builds a new fragment instance.
            ankoContext.owner.navigate(LostAllLivesFragment.newInstance())
          }

          text = "LostAllLives"
        }

        button {
          onClick {
            ankoContext.owner.navigate(SignUpBasicsFragment())
          }

          text = "SignUpBasics"
        }

        button {
          onClick {
            ankoContext.owner.navigate(PersonalDetailsFragment())
          }

          text = "PersonalDetails"
        }


      }

    }
    // This is the root verticalLayout that Anko registered as ui's view.
    return ui.view
  }

}
