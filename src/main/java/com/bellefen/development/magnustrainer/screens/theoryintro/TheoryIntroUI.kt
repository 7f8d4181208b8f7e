/*
 * Builds the theory intro screen as an Anko view tree for a TheoryIntroFragment, which supplies
 * the category styling, nav bar, lesson start and membership purchase. A dialog bubble sits above
 * a button slot where a premium preview button and a start or resume button overlap, and the
 * model's unlocked flag decides which one shows; an unlock-lessons button below appears only while
 * locked. createView must run before resetButtons has anything to reset, since it stores both
 * start buttons. The nav bar is raised last so later children do not cover it.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.screens.shared.FancyButton
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.getMagnusDialogBubble

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.lparams
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

class TheoryIntroUI(val model: TheoryIntroModel,
                    private val bubbleModel: MagnusDialogBubbleModel) : AnkoComponent<TheoryIntroFragment> {
    /**
     * Both stay null until createView builds the buttons, so resetButtons called earlier does
     * nothing.
     */
    var roundedStartTheoryBtn: RoundedButton? = null
    var fancyStartTheoryBtn: RoundedButton? = null

    /**
     * The same throttle window goes to both start buttons, and resetButtons clears it on each.
     */
    private val clickInterval = 4000L

    fun resetButtons() {
        roundedStartTheoryBtn?.resetClickInterval()
        fancyStartTheoryBtn?.resetClickInterval()
    }

    override fun createView(ui: AnkoContext<TheoryIntroFragment>): LinearLayout = with(ui) {
        // The category is read once here and not bound, so a later change to categoryId does not
        // restyle this view.
        val categorySimple = GameCategoryIdentifier.from(model.categoryId.get().toInt())

        val layout = verticalLayout {
            // The preview and start buttons share this offset, so they occupy the same slot and
            // visibility alone separates them.
            val buttonTopOffset = hdip(492)
            background = owner.categoryManager.getBackgroundGradient(categorySimple)
            gravity = Gravity.TOP
            isClickable = true
            relativeLayout {
                // With no theory document loaded, the nav bar gets an empty title.
                owner.attachNavBar(this, owner.theoryDocumentModel?.name ?: "")

                val bubble = getMagnusDialogBubble(ctx, bubbleModel)
                val bubbleParams = RelativeLayout.LayoutParams(wrapContent, wrapContent)
                bubbleParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                bubbleParams.topMargin = hdip(132)
                bubble.layoutParams = bubbleParams
                addView(bubble)

                FancyButton(
                    R.drawable.inapp_premium,
                    R.string.TheoryOpenPreviewButton,
                    onClickFunction = owner::startLesson,
                    invisible = model.isUnlocked,
                    clickOnceEveryInterval = clickInterval) { btn ->
                    fancyStartTheoryBtn = btn
                }.lparams(wrapContent, wrapContent) {
                    topMargin = buttonTopOffset
                    centerHorizontally()
                }

                val startButton = RoundedButton(clickOnceEveryInterval = clickInterval) {
                    // A real id is required because the unlock button positions itself with
                    // below(startButton), which in a RelativeLayout resolves by id.
                    id = View.generateViewId()

                    bind(model.isResume) { isResume ->
                        text = TrainerApp.getStringById(if (isResume) R.string.TheoryOpenResumeButton else R.string.TheoryOpenStartButton)
                    }

                    // These bindings are the inverse of the unlock button's binding, so only one
                    // of the two is visible at a time.
                    bind(model.isUnlocked) {
                        visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }

                    onClick {
                        owner.startLesson()
                    }
                }.lparams {
                    topMargin = buttonTopOffset
                    bottomMargin = hdip(8)
                    centerHorizontally()
                }

                RoundedButton(R.string.TheoryIntroUnlockLessons, 0, -1) {
                    id = R.id.theory_intro_unlock_lessons
                    textSize = 14f
                    onClick { owner.purchaseMembership() }
                    setAllCaps(false)

                    bind(model.isUnlocked) {
                        visibility = if (it) View.INVISIBLE else View.VISIBLE
                    }
                }.lparams {
                    below(startButton)
                }

                // Stored after construction so resetButtons can reach it.
                roundedStartTheoryBtn = startButton
            }.lparams(width = matchParent, height = matchParent)
        }

        // Keep the navigation bar above the bubble and buttons
        layout.findViewById<RelativeLayout>(R.id.top_nav_bar)?.bringToFront()
        layout
    }
}
