/*
 * Builds the black full-screen screen shown after the placement test, using Anko. A vertical
 * column holds a circle view, an uppercase title naming the difficulty and a body text, and a
 * white rounded button sits below that column. Everything shown depends on the owning fragment's
 * isHard and difficulty. The button passes control back to the fragment through startCourse.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.below
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.textView

class PlacementTestOutroUI : AnkoComponent<PlacementTestOutroFragment> {

    override fun createView(ui: AnkoContext<PlacementTestOutroFragment>): View {
        with(ui) {

            relativeLayout {
                // A clickable root takes touches on empty areas itself, so they don't pass through
                // to views behind this layout.
                isClickable = true
                backgroundColor = Color.BLACK
                lparams(width = matchParent, height = matchParent)


                val topView = verticalLayout {

                    // The column needs an id because the button's below(topView) rule in the
                    // surrounding RelativeLayout refers to it by id.
                    id = View.generateViewId()

                    (magnusCircle().layoutParams as LinearLayout.LayoutParams).apply {
                        // The circle sits inside this vertical LinearLayout, so its params can be
                        // cast to LinearLayout.LayoutParams to push it down by the top margin.
                        topMargin = hdip(192)
                    }

                    // A hard result always shows Medium in the title, even if owner.difficulty is
                    // something else. Otherwise the fragment's difficulty appears unchanged.
                    val difficulty = if (owner.isHard) CurriculumDifficulty.Medium else owner.difficulty

                    // The title is built reflectively so the category style is applied through a themed context
                    val titleView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                            .newInstance(ContextThemeWrapper(context, R.style.CategoryTitleNormal))
                    // The difficulty fills the localized template through its string form, and
                    // then the whole title is uppercased.
                    titleView.text = String.format(TrainerApp.getStringById(R.string.PlacementTestOutroTitleAt), difficulty).toUpperCase()
                    // This view is created by hand rather than through an Anko builder, so it must
                    // be attached to the column explicitly.
                    addView(titleView)
                    titleView.apply {
                        textColor = Color.WHITE
                        gravity = Gravity.CENTER_HORIZONTAL
                    }.lparams(width = matchParent) { topMargin = hdip(19) }

                    val text: String
                    // A hard result uses its own fixed text with no difficulty in it, so the
                    // Medium substitution above affects only the title.
                    if (owner.isHard) {
                        text = TrainerApp.getStringById(R.string.PlacementTestOutroTextHard)
                    }
                    else {
                        // This text uses owner.difficulty directly, not the value used in the
                        // title.
                        text = String.format(TrainerApp.getStringById(R.string.PlacementTestOutroTextAt), owner.difficulty)
                    }

                    textView(text) {
                        textColor = Color.WHITE
                        textSize = 15f
                        gravity = Gravity.CENTER_HORIZONTAL
                        // Adds no extra spacing but scales line height by 1.4.
                        setLineSpacing(0f, 1.4f)
                    }.lparams {
                        topMargin = hdip(11)
                        leftMargin = wdip(40)
                        // Copies the left margin so the centered text keeps equal 40-unit insets
                        // on both sides.
                        rightMargin = leftMargin
                    }


                }.lparams(width = matchParent, height = wrapContent)

                RoundedButton(R.string.LoginButtonFinish, color = Color.WHITE).apply {
                    onClick {
                        // The button's only action is to hand off to the fragment.
                        owner.startCourse()
                    }
                }.lparams {
                    below(topView)
                    topMargin = hdip(22)
                }
            }
        }
        return ui.view
    }
}
