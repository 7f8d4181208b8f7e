/*
 * Builds a lives indicator in code: a centred row of five heart images above a styled text line,
 * all inside a vertical layout. The hearts and the text are refreshed through callbacks registered
 * on a LivesBarModel, which passes them on to the injected Lives object. Changes to the lives
 * count or to the infinite flag redraw every heart, and the time pair rewrites the text. Only the
 * single-Context constructor builds children and binds callbacks. cleanUp unregisters those
 * callbacks and detaches the view.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class LivesBar : RelativeLayout {
    val model = LivesBarModel()

    constructor(context: Context) : super(context) {

        id = R.id.top_lives_bar

        val livesEmpty = ContextCompat.getDrawable(context, R.drawable.ic_lives_empty)
        val livesFull = ContextCompat.getDrawable(context, R.drawable.ic_lives_full)

        val infiniteLives = ContextCompat.getDrawable(context, R.drawable.ic_lives_infinite)

        // Chooses each heart's drawable by index. The infinite flag overrides everything;
        // otherwise the first `lives` hearts are full. For example, lives=3 gives full, full,
        // full, empty, empty, and lives of 0 or less leaves every heart empty.
        fun updateHearts(hearts: List<ImageView>, lives: Int, hasInfiniteLives: Boolean = false) {

            hearts.forEachIndexed { i, heartView ->
                val heartDrawable = when {
                    hasInfiniteLives -> infiniteLives
                    i < lives -> livesFull
                    else -> livesEmpty
                }

                heartView.setImageDrawable(heartDrawable)
            }
        }

        verticalLayout {

            lparams {
                height = wrapContent
                width = matchParent
            }

            // Hearts are added in creation order, so index 0 is the leftmost heart, which matches
            // updateHearts' i < lives test.
            val heartViews = arrayListOf<ImageView>()

            linearLayout {
                for (i in 1..5) {

                    imageView {
                        // Hearts start blank until the model bindings below fill them.
                        setImageDrawable(null)
                    }.lparams(width = wrapContent, height = matchParent) {
                        weight = 1f
                    }.apply {
                        heartViews.add(this)
                    }
                }
            }.lparams(width = wdip(resources.getInteger(R.integer.lives_bar_star_diameter)
                    .times(5).plus(resources.getInteger(R.integer.lives_bar_star_offset).times(4)))) {

                // The row is five diameters plus four offsets wide, so diameter 20 and offset 5
                // give 120 dip. Its height is one diameter, and each heart's weight of 1 splits
                // the width equally.
                height = wdip(resources.getInteger(R.integer.lives_bar_star_diameter))
                topMargin = hdip(resources.getInteger(R.integer.lives_bar_top_margin))
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // Each binder reads the other value back from the model, so whichever one changes, the
            // hearts reflect both the current count and the infinite flag.
            model.bindLives { updateHearts(heartViews, it, model.hasInfiniteLives()) }
            model.bindHasInfiniteLives { updateHearts(heartViews, model.currentLives, it) }

            // Created through a themed context so the style's attributes apply
            val timerView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                    .newInstance(ContextThemeWrapper(this@verticalLayout.context, R.style.FormStepsMutedCentered))

            timerView.text = ""

            addView(timerView)

            timerView.isAllCaps = true

            // Both numbers of the pair are zero-padded to two digits and joined by a colon, so (4,
            // 7) becomes "04:07" and is inserted into NextLifeInAt. At 5 or more lives, or with
            // infinite lives, the max-lives message is shown instead.
            val livesTimer: (Pair<Int, Int>) -> Unit = {

                val timerText = when {
                    model.currentLives < 5 && !model.hasInfiniteLives() -> {
                        val time = String.format("%02d:%02d", it.first, it.second)
                        timerView.resources.getString(R.string.NextLifeInAt).format(time)
                    }
                    else -> {
                        timerView.resources.getString(R.string.GameOverMaxLives)
                    }
                }

                if (timerText != timerView.text) {
                    timerView.text = timerText
                }
            }

            model.bindTimeLeft(livesTimer)

            // Runs after addView, and the width from lives_bar_title_width replaces wrapContent.
            timerView.lparams(width = wrapContent, height = wrapContent) {

                gravity = Gravity.CENTER_HORIZONTAL
                width = wdip(resources.getInteger(R.integer.lives_bar_title_width))
            }
        }
    }

    /**
     * This constructor and the next build no children and bind nothing, though the model field is
     * still created and injected.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Unbinds before removal, so no callback touches these views once they are detached.
     */
    fun cleanUp() {
        model.unBind()
        removeFromSuperview()
    }
}
