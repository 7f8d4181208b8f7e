/*
 * Builds the pre-game intro screen as one Anko RelativeLayout whose owner is a GameIntroFragment.
 * The Binder arguments drive it after creation: hideIntro shows or hides the nav bar, stats lines,
 * dialog bubble, play button and rules link together, showProgress toggles a spinner, and model
 * binders refill the stats text. model.isChallenge decides at build time which views exist: a
 * tickets line and a rules link in challenge mode, an info icon otherwise. Clicks go back to the
 * owning fragment through startGame, clickedOnInfoButton and contestDetails.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.extensions.toRoundedBitmapDrawable
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.NumberFormatter
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.getMagnusDialogBubble

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sameRight
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.sdk27.coroutines.onClick

import unnamed.setClip

/**
 * Assembles the intro layout from a game model, a bubble model and two visibility binders; only
 * hideIntro is visible outside the class.
 */
class GameIntroUI(
    val model: GameIntroModel,
    private val bubbleModel: MagnusDialogBubbleModel,
    internal val hideIntro: Binder<Boolean>,
    private val showProgress: Binder<Boolean>) : AnkoComponent<GameIntroFragment> {

    /**
     * Passed as the second argument to hdip for several vertical margins and the rules link
     * height; other hdip calls here leave it out.
     */
    internal val zeplinHeight = 639
    override fun createView(ui: AnkoContext<GameIntroFragment>): RelativeLayout =
        with(ui) {
            relativeLayout {
                // A clickable root consumes touches, so taps on empty areas of the screen are not
                // passed to views underneath.
                isClickable = true

                backgroundDrawable = owner.getBackgroundDrawable()

                val navBar = owner.attachNavBar(this)
                // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so
                // siblings positioned relative to them stay put; the other hideIntro bindings
                // follow the same rule.
                hideIntro bind { navBar.visibility = if (it) View.INVISIBLE else View.VISIBLE }

                progressBar {
                    id = R.id.game_loading
                    // Unlike hideIntro, true here means the spinner is shown.
                    showProgress bind { visibility = if (it) View.VISIBLE else View.INVISIBLE }
                }.lparams {
                    // The spinner is square and takes its diameter from the nav bar asset integer
                    // resource.
                    height = dip(this@relativeLayout.resources.getInteger(R.integer.nav_bar_asset_diameter))
                    width = height
                    centerHorizontally()
                    topMargin = hdip(242)
                }

                val color = ContextCompat.getColor(ui.ctx, R.color.white_60_percent)

                val totalPuzzlesSolved = textView {
                    hideIntro bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }

                    // The text is rebuilt on every emission, but only challenge mode shows the
                    // emitted value; otherwise model.bestScore is read instead, so the best score
                    // appears only when totalPuzzlesSolved emits.
                    model.totalPuzzlesSolved bind {
                        setText(if (model.isChallenge) {
                            resources.getString(R.string.Game23IntroTotalPuzzlesAt).formatWithColors(color, arrayOf(Color.WHITE), arrayOf(NumberFormatter.format(it)), true)
                        }
                        else {
                            resources.getString(R.string.GameOverSummaryBestScoreAt).formatWithColors(color, arrayOf(Color.WHITE), arrayOf(NumberFormatter.format(model.bestScore)), true)
                        }, TextView.BufferType.SPANNABLE)
                    }
                    // RelativeLayout rules such as below(totalPuzzlesSolved) need the anchor view
                    // to have an id.
                    id = View.generateViewId()
                    textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                }.lparams {
                    alignParentTop()
                    alignParentRight()
                    topMargin = hdip(this@relativeLayout.resources.getInteger(R.integer.game_best_stats_top_margin))
                    rightMargin = wdip(this@relativeLayout.resources.getInteger(R.integer.game_best_stats_right_margin))
                }

                if (model.isChallenge) {
                    textView {
                        hideIntro bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
                        model.ticketsThisWeek bind {
                            // An emitted -1 shows the loading label in place of a count; for
                            // example, 3 is shown as NumberFormatter.format(3).
                            setText(resources.getString(R.string.Game23IntroTicketsThisWeekAt).formatWithColors(color, arrayOf(Color.WHITE), if (it == -1) arrayOf(resources.getString(R.string.LoadingLabel)) else arrayOf(NumberFormatter.format(it)), true), TextView.BufferType.SPANNABLE)
                        }
                        id = View.generateViewId()
                        textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
                        textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    }.lparams {
                        // Stacks under the stats line at the right edge, 6 scaled units lower.
                        below(totalPuzzlesSolved)
                        alignParentRight()
                        topMargin = hdip(6, zeplinHeight)
                        rightMargin = wdip(this@relativeLayout.resources.getInteger(R.integer.game_best_stats_right_margin))
                    }
                }

                // The bubble container gets an id so the play button can be placed below it.
                val bubbleLayout = relativeLayout {
                    id = View.generateViewId()

                    setClip(false)

                    hideIntro bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
                    val b = getMagnusDialogBubble(ui.ctx, bubbleModel)
                    addView(b)

                    if (!model.isChallenge) {
                        // The icon's intrinsic width is used for both sides of its container,
                        // giving a square hit area sized to the icon.
                        val asset = ContextCompat.getDrawable(context, R.drawable.ic_info)!!.toRoundedBitmapDrawable(context, true)
                        val assetSize = asset.intrinsicWidth

                        relativeLayout {
                            setClip(false)

                            val image = imageView {
                                setImageDrawable(asset)
                            }
                            // Pulse the info icon until the player has opened it once
                            if (!model.hasClickedInfoButton.get()) {
                                // Index 0 puts the pulse first in drawing order, so it is drawn
                                // behind the icon; pulse may be null, and then nothing is added.
                                val pulse = image.pulsatingView()
                                addView(pulse?.viewGroup, 0)
                                // The pulse exists only if the flag was false at build time; this
                                // binding hides it once the flag becomes true.
                                bind(model.hasClickedInfoButton) { pulse?.viewGroup?.visibility = if (it) View.GONE else View.VISIBLE }

                            }
                            // The click handler is on the whole square container, not only the
                            // image.
                            onClick { ui.owner.clickedOnInfoButton() }
                        }.lparams {
                            height = assetSize
                            width = assetSize
                            topMargin = hdip(8)
                            rightMargin = topMargin
                            // Lines up the icon's right edge with the bubble's, then insets it by
                            // the same 8 scaled units used for the top margin.
                            sameRight(b)
                        }
                    }

                }.lparams {
                    centerHorizontally()
                    topMargin = hdip(76, zeplinHeight)
                }

                // Only its vertical position is set here, 39 scaled units under the bubble
                // container.
                val playButton = RoundedButton(R.string.IntroScreenPlay) {
                    setAllCaps(true)
                    id = View.generateViewId()
                    hideIntro bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
                    onClick { owner.startGame() }

                }.lparams {
                    topMargin = hdip(39, zeplinHeight)
                    below(bubbleLayout)
                }

                if (model.isChallenge) {
                    // A button styled as a text link, shown only in challenge mode.
                    styledTextView<Button>(resources.getString(R.string.Game23IntroDetailsAndRules), R.style.LinkTextNormal) {
                        hideIntro bind { visibility = if (it) View.INVISIBLE else View.VISIBLE }
                        textColor = Color.WHITE
                        setPadding(0, 0, 0, 0)
                        // A gradient with both colors transparent replaces the button's default
                        // background, and zero padding keeps just the text visible.
                        backgroundDrawable = GradientDrawable().apply {
                            colors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
                        }
                        isAllCaps = false
                        onClick { owner.contestDetails() }
                    }.lparams {
                        centerHorizontally()
                        topMargin = hdip(12, zeplinHeight)
                        below(playButton)
                        width = wdip(200)
                        // The height uses the float overload of hdip with the same reference
                        // height as the other margins.
                        height = hdip(36f, zeplinHeight)
                    }
                }
            }
        }
}
