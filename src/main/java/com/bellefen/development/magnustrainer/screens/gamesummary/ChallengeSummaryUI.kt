/*
 * Builds the end-of-round summary screen for the weekly puzzle challenge as a single Anko
 * RelativeLayout, driven by a ChallengeSummaryModel and the fragment that owns it. createView
 * derives the weekly totals from the model's old and new counts. It then stacks two stat lines at
 * the top right, a logo and three result lines in the centre, and two buttons at the bottom.
 * Building the view also plays a win or lose sound. View fields and the stored context are only
 * set inside createView, and button clicks call back into the owning fragment.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.infrastructure.NumberFormatter
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textView

import unnamed.setClip

/**
 * Keeps the model plus references to every view it creates, so they are only usable after
 * createView has run.
 */
class ChallengeSummaryUI(val model: ChallengeSummaryModel) : AnkoComponent<ChallengeSummaryFragment> {
    /**
     * Set in createView from whether the round earned any tickets; it selects both the feedback
     * line and the sound.
     */
    private var isWin = false
    /**
     * Stored so that click handlers, which run later, can reach the owning fragment.
     */
    private lateinit var ankoContext: AnkoContext<ChallengeSummaryFragment>
    private lateinit var mainButton: Button
    /**
     * Passed as the second argument to most hdip calls for vertical sizes; the puzzles-solved top
     * margin calls hdip without it.
     */
    internal val zeplinHeight = 639
    private val winSound = R.raw.game_score
    private val lostSound = R.raw.game_lose
    private lateinit var puzzlesSolvedText: TextView
    private lateinit var ticketsText: TextView
    private lateinit var secondaryButton: Button
    private lateinit var titleText: TextView
    private lateinit var feedbackText: TextView
    private lateinit var subText: TextView

    /**
     * Worked example: oldTickets 3 and tickets 2 gives isWin true and a weekly total of 5. With
     * oldTickets -1 the weekly line shows the loading label, and tickets is still computed as 0 +
     * 2 but not displayed.
     */
    override fun createView(ui: AnkoContext<ChallengeSummaryFragment>): RelativeLayout = with(ui) {
        ankoContext = ui
        isWin = model.tickets > 0
        // Weekly puzzle total, e.g. oldTotalPuzzles 40 plus puzzlesSolved 5 shows 45.
        val puzzles = model.oldTotalPuzzles.plus(model.puzzlesSolved)
        // An oldTickets of -1 marks that the previous ticket count is not yet known.
        val isLoading = model.oldTickets == -1
        // Clamps the -1 marker to 0 so it never subtracts from the new tickets.
        val maxTickets = Math.max(0, model.oldTickets)
        val tickets = maxTickets.plus(model.tickets)
        // Muted colour shared by the stat templates and the title line.
        val color = ContextCompat.getColor(ankoContext.ctx, R.color.white_60_percent)
        relativeLayout {
            // A clickable root consumes taps so they do not reach views underneath the summary.
            isClickable = true
            setClip(false)
            backgroundDrawable = owner.getBackground()
            // GONE rather than INVISIBLE, so a hidden summary also takes no layout space.
            bind(owner.hideSummary) { visibility = if (it) View.GONE else View.VISIBLE }

            run {
                val printPuzzles = resources.getString(R.string.Game23IntroTotalPuzzlesAt)
                val formatted = printPuzzles.formatWithColors(
                    color,
                    arrayOf(Color.WHITE),
                    arrayOf(NumberFormatter.format(puzzles)), true)
                puzzlesSolvedText = textView {
                    // The spannable buffer keeps the colour spans produced by formatWithColors on
                    // the text.
                    setText(formatted, TextView.BufferType.SPANNABLE)
                    // A fixed id is required because ticketsText is positioned below this view,
                    // and RelativeLayout rules refer to views by id.
                    id = R.id.game_summary_best_score_label
                    textSize =
                            resources.getInteger(R.integer.game_best_stats_size).toFloat()
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                }.lparams {
                    alignParentTop()
                    alignParentRight()
                    topMargin =
                            hdip(resources.getInteger(R.integer.game_best_stats_top_margin))
                    rightMargin =
                            wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
                }
            }

            run {
                val printTickets = resources.getString(R.string.Game23IntroTicketsThisWeekAt)
                val formatted = printTickets.formatWithColors(
                    color,
                    arrayOf(Color.WHITE),
                    if (isLoading) {
                        arrayOf(
                            resources.getString(R.string.LoadingLabel)
                        )
                    } else {
                        arrayOf(NumberFormatter.format(tickets))
                    }, true)
                ticketsText = textView {
                    setText(formatted, TextView.BufferType.SPANNABLE)
                    // Generated ids give each view a unique id that the relative rules of later
                    // views can reference.
                    id = View.generateViewId()
                    textSize =
                            resources.getInteger(R.integer.game_best_stats_size).toFloat()
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                }.lparams {
                    below(puzzlesSolvedText)
                    alignParentRight()
                    topMargin =
                            hdip(6, zeplinHeight)
                    rightMargin =
                            wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
                }
            }

            // The challenge logo has a separate Russian version
            val language = owner.simpleStorage.load<String>("DefaultLanguage") ?: ""
            // Any other language, or no stored value, falls through to the default logo.
            val drawableId = when (language) {
                "ru" -> R.drawable.game_weeklypuzzlechallenge_logo_ru
                else -> R.drawable.game_weeklypuzzlechallenge_logo
            }
            val logo = imageView {
                id = View.generateViewId()
                setImageResource(drawableId)
            }.lparams {
                centerHorizontally()
                height = hdip(120, zeplinHeight)
                width = wdip(208)
                topMargin = hdip(116, zeplinHeight)
            }
            // Formats this round's puzzlesSolved into the title; it is shown for wins and losses
            // alike.
            titleText = textView(resources.getString(R.string.Game23SummaryWinText1At).format(model.puzzlesSolved)) {
                isAllCaps = true
                id = View.generateViewId()
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                textSize = 15f
                setTextColor(color)
            }.lparams {
                centerHorizontally()
                below(logo)
                width = matchParent
                height = hdip(24f, zeplinHeight)
                topMargin = hdip(18f, zeplinHeight)
            }
            feedbackText = textView {
                id = View.generateViewId()
                isAllCaps = true
                // On a win this shows only the tickets from this round, e.g. 2, not the weekly
                // total shown at the top.
                text = if (isWin) {
                    resources.getString(R.string.Game23SummaryWinText2At).format(model.tickets)
                } else {
                    resources.getString(R.string.Game23SummaryLoseText2)
                }
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                textSize = 21f
                setTextColor(Color.WHITE)
            }.lparams {
                below(titleText)
                centerHorizontally()
                width = matchParent
                height = hdip(24f, zeplinHeight)
                topMargin = hdip(4f, zeplinHeight)
            }
            subText = textView {
                id = View.generateViewId()
                isAllCaps = true
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                textSize = 15f
                setTextColor(Color.WHITE)
                setText(R.string.Game23SummaryText3)
            }.lparams {
                below(feedbackText)
                centerHorizontally()
                width = matchParent
                height = hdip(24f, zeplinHeight)
                topMargin = hdip(5f, zeplinHeight)
            }
            // Must be created before mainButton, because mainButton is laid out above it and needs
            // its id to exist.
            secondaryButton = styledTextView<Button>(
                resources.getString(R.string.GameOverSummaryExitGame),
                R.style.LinkTextNormal) {
                setTextColor(Color.WHITE)
                id = R.id.game_summary_secondary_button
                padding = 0
                // A gradient with two transparent colours replaces the default button background,
                // so only the text shows.
                backgroundDrawable = GradientDrawable().apply {
                    colors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
                }
                isAllCaps = false
                onClick {
                    // Leaves the game group through the fragment, rather than starting another
                    // round.
                    ankoContext.owner.exitGameGroup()
                }
            }.lparams {
                // Pinned to the bottom edge, so this button sets the vertical position of the
                // whole button pair.
                alignParentBottom()
                centerHorizontally()
                width = wdip(200)
                height = hdip(36f, zeplinHeight)
                bottomMargin = hdip(116f, zeplinHeight)
            }
            // Only height and margins are set here, so the width comes from RoundedButton itself.
            mainButton = RoundedButton(R.string.Game23NewRound) {
                id = R.id.game_summary_main_button
                onClick {
                    // Starts a new round through the owning fragment.
                    ankoContext.owner.playAgain()
                }
            }.lparams {
                above(secondaryButton)
                height = hdip(36f, zeplinHeight)
                bottomMargin = hdip(4f, zeplinHeight)
            }
            // The sound plays every time createView runs, so rebuilding the view plays it again.
            val playAudio = isWin
            ankoContext.owner.playSound(if (playAudio) {
                winSound
            } else {
                lostSound
            })
        }
    }
}
