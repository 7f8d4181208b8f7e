/*
 * Builds the end-of-game summary screen in code with Anko, then plays its timed reveal. createView
 * lays out a best-score label and a column holding the optional big stars, title, subtitle, star
 * bar and score. It then adds either the win block (new-best badge, goal and bonus texts, two
 * buttons) or the loss block (lives bar, play again, optional skip-level and a secondary button).
 * Many views start INVISIBLE or scaled up, and a Runnable posted 1000 ms later runs the win or
 * loss animation. That animation reads fields such as stars, scoreText, bonusScoreText,
 * newBestScore and starBar, which are filled during layout, so createView must run first.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.NumberFormatter
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.StarBar
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

import unnamed.setClip

import org.joda.time.Duration

/**
 * Keeps the views created in createView so the delayed animations can reach them later; the model
 * values below are read once, at construction.
 */
class GameSummaryUI(val model: GameSummaryModel, private val reactiveModel: GameSummaryReactiveModel, val gameSummaryResources: GameSummaryResources) : AnkoComponent<GameSummaryFragment> {
    /**
     * Delay in ms, counted from createView, before the win or loss animation Runnable runs.
     */
    private val animationDelay = 1000L
    /**
     * Set at the start of createView; the builders, bonus texts and buttonClick read owner and ctx
     * from it, so none of them may run before createView.
     */
    private lateinit var ankoContext: AnkoContext<GameSummaryFragment>

    /**
     * Passed as the second argument to hdip for the star bar height and for the text animation
     * offset.
     */
    private val zeplinHeight = 592

    private val isWin = model.isWin
    private val filledStar = R.drawable.shape_star_filled
    private val emptyStar = R.drawable.shape_star_empty
    private val finalScore = model.finalScore

    /**
     * Null until createView; runWinAnimations dereferences it with !!, and the count-up animation
     * rewrites its text.
     */
    private var scoreText: TextView? = null

    /**
     * Assigned only on a win whose finalScore beats oldBestScore; runWinAnimations touches it only
     * under that same condition, so any new use needs the same guard.
     */
    private lateinit var newBestScore: RoundedButton

    /**
     * After threeBigStars this holds only the first model.stars stars from the left, which are the
     * filled ones, not every star; runWinAnimations times the score text from its count.
     */
    private var stars: MutableList<ImageView> = mutableListOf()
    /**
     * Bonus-score lines in display order, filled by goalTexts and faded in one by one by
     * runWinAnimations.
     */
    private val bonusScoreText: MutableList<TextView> = mutableListOf()

    /**
     * Assigned only when gameSummaryResources.showStarBar is true; lossAnimationTask checks the
     * same flag before using it.
     */
    private lateinit var starBar: StarBar

    /**
     * The score text starts at the base score; on a win it counts up to finalScore, and on a loss
     * it stays at the base score.
     */
    private val newScoreString = NumberFormatter.format(model.baseScore)
    /**
     * The label shows whichever is higher, e.g. a final 800 against an old best of 1000 shows
     * 1000, so a new best appears in the label at once.
     */
    private val bestScore = Math.max(finalScore, model.oldBestScore)
    private val bestScoreString = NumberFormatter.format(bestScore)

    override fun createView(ui: AnkoContext<GameSummaryFragment>) = with(ui) {
        ankoContext = ui

        // Resolved once and shared by the best-score label and the posted animation tasks.
        val alphaWhite = ContextCompat.getColor(ctx, R.color.white_60_percent)

        relativeLayout {
            // A clickable root consumes touches, so they do not reach the views beneath the
            // summary.
            isClickable = true

            setClip(false)

            backgroundDrawable = owner.getBackground()

            // hideSummaryListener switches this root between GONE and VISIBLE following the
            // owner's hideSummary value.
            bind(owner.hideSummary, hideSummaryListener(this))
            topRightScoreView(alphaWhite, bestScoreString)
            verticalLayout {
                // A generated id is needed because the win views below are placed with below(it),
                // which refers to this layout by id.
                id = View.generateViewId()
                // Lets the big stars, snapped to four times their size, draw outside this column
                // without being clipped.
                clipChildren = false

                gravity = Gravity.CENTER_HORIZONTAL
                // Big stars are only built on a win, so on a loss the stars field stays empty.
                if (model.isWin) {
                    threeBigStars()
                }
                makeTitle()
                makeSubtitleIfApplicable()

                if (gameSummaryResources.showStarBar) {
                    starBar = ankoView({ StarBar(it) }, 0) {
                        id = R.id.game_summary_starbar
                        // INVISIBLE rather than GONE keeps the bar's space, so the score below
                        // sits at the same height for every game type.
                        visibility = if (model.isRoundsType) View.VISIBLE else View.INVISIBLE
                    }.lparams(wdip(180), hdip(12, zeplinHeight)) {
                        topMargin = hdip(14)
                    }
                    // The bar's marks come from the star requirements, passed as a mutable copy.
                    starBar.initWithStarValues(model.starRequirements.toMutableList())
                }

                // This second lparams replaces the one set inside scoreText, so the score ends up
                // wrap-content wide with a 6 dip top margin.
                scoreText = scoreText(newScoreString).lparams {
                    topMargin = hdip(6)
                    width = wrapContent
                }
            }.lparams {
                width = matchParent
                topMargin = hdip(gameSummaryResources.topMargin1)
                centerHorizontally()
            }.also {
                if (model.isWin) {
                    // The badge appears only when the final score strictly beats the old best; a
                    // tie gets none.
                    if (finalScore > model.oldBestScore) {
                        newBestScore = newBestScoreBadge().lparams {
                            topMargin = hdip(11)
                            height = hdip(20)
                            below(it)
                            centerHorizontally()
                        }
                    }
                    // Placed 50 dip below the column, which leaves room for the 20 dip badge
                    // sitting 11 dip below it.
                    goalTexts().lparams {
                        below(it)
                        topMargin = hdip(50)
                        centerHorizontally()
                    }

                    // Button groups use a fixed top margin from the root, not a position relative
                    // to the texts above them.
                    winButtonGroup().lparams { topMargin = hdip(400); centerHorizontally() }
                    // Handler() binds to the looper of the thread running createView; the task
                    // fires animationDelay ms later, while the big stars have already started
                    // their own animation.
                    Handler().postDelayed(winAnimationTask(ui, this@GameSummaryUI, alphaWhite), animationDelay)
                } else {
                    lossButtonGroup().lparams { topMargin = hdip(324); centerHorizontally() }
                    Handler().postDelayed(lossAnimationTask(this@GameSummaryUI, alphaWhite), animationDelay)
                }
            }
        }
    }

    /**
     * The title resource is a format pattern filled with model.level.
     */
    private fun _LinearLayout.makeTitle() {
        textView {
            id = R.id.game_summary_title
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            isAllCaps = true
            textSize = gameSummaryResources.titleTextSize
            this.text = resources.getString(gameSummaryResources.titleStringResource).format(model.level)
            textColor = ContextCompat.getColor(ankoContext.ctx, gameSummaryResources.titleColor)
        }
    }

    private fun _LinearLayout.makeSubtitleIfApplicable() {

        // Shown only when a subtitle resource is configured, but the text comes from the owner's
        // loss-text key, not from that resource.
        gameSummaryResources.subtitleStringResource?.let { subtitleStringResource ->

            val firstStarGoalAchieved = ankoContext.owner.getLossText(model.isRoundsType)

            // Fills in how many goals remain to reach the first star, e.g. a first requirement of
            // 10 with 7 goals achieved gives 3; first() needs starRequirements to be non-empty.
            val stringResource = TrainerApp.getStringByKey(firstStarGoalAchieved).format(model.starRequirements.first() - model.goalsAchieved)

            textView {
                id = R.id.game_summary_subtitle
                textSize = 15f
                textColor = Color.WHITE
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                text = stringResource
            }.lparams {
                width = matchParent
                topMargin = hdip(7f)
            }
        }
    }

    /**
     * Starts INVISIBLE and is revealed by newBestScoreAnimation; tapping it shows a short toast.
     */
    private fun ViewGroup.newBestScoreBadge(): RoundedButton {
        val bgColor = ContextCompat.getColor(context, R.color.black_30_percent)
        return RoundedButton(R.string.GameOverSummaryNewBestScore, bgColor, Color.WHITE, width = wrapContent) {
            textSize = 10f
            visibility = View.INVISIBLE
            onClick { Toast.makeText(ankoContext.ctx, R.string.GameOverSummaryFeedbackSubtitleStar2_1, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Starts INVISIBLE; fadeIn makes it visible when the animation runs.
     */
    private fun _LinearLayout.scoreText(newScoreString: String) =
            textView {
                id = R.id.game_summary_score
                textSize = 36f
                textColor = Color.WHITE
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                visibility = View.INVISIBLE
                setLineSpacing(12f, 1f)
                text = newScoreString
            }.lparams {
                topMargin = hdip(1)
                width = matchParent
            }

    private fun _RelativeLayout.goalTexts(): LinearLayout {
        return verticalLayout {
            textView {
                id = R.id.game_summary_goal_reached
                // The goal line fills the owner's win-text key with goalsAchieved.
                text = TrainerApp.getStringByKey(ankoContext.owner.getWinText(model.isRoundsType)).format(model.goalsAchieved)
            }.lparams {
                width = matchParent
            }

            val allBonusScores = mutableListOf<BonusScore>()

            // Bonus scores of the same type are merged into a single entry
            for (bonusScore in model.bonusScores) {

                // Entries are combined by type in order of first appearance, e.g. A 50, B 20, A 30
                // becomes A 80, B 20.
                if (allBonusScores.map { it.type }.contains(bonusScore.type)) {

                    val scoreWithSameType = allBonusScores.find { it.type == bonusScore.type }
                    if (scoreWithSameType == null) {
                        allBonusScores.add(bonusScore)
                        continue
                    }

                    // The sum is written into the first BonusScore of that type, which is the same
                    // object taken from model.bonusScores, so the model's entry changes too.
                    allBonusScores
                            .first { it.type == bonusScore.type }
                            .score += bonusScore.score
                } else {
                    allBonusScores.add(bonusScore)
                }
            }

            for (bonusScore in allBonusScores) {

                val bonusScoreTextView = textView {
                    id = View.generateViewId()
                    text = ankoContext.bonusScoreTextViewText(bonusScore)
                }.lparams {
                    width = matchParent
                    bottomMargin = hdip(4)
                }
                // Kept for runWinAnimations, which fades these lines in in this order.
                bonusScoreText.add(bonusScoreTextView)
            }

            // Styles every TextView in this group, the goal line included, and hides them all
            // until they are animated.
            applyRecursively {
                if (it is TextView) {
                    it.setLineSpacing(6f, 1f)
                    it.textSize = 14f
                    it.textColor = Color.WHITE
                    it.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    it.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Builds a centred row of stars: one large middle star plus size / 2 pairs added outward, e.g.
     * 3 requirements give 1 pair and 3 stars, while 4 or 5 give 2 pairs and 5 stars.
     */
    private fun _LinearLayout.threeBigStars(): RelativeLayout {

        val star0Size = wdip(34)
        val starNSize = wdip(26)

        val starRequirementsMinusFirst = model.starRequirements.size / 2

        return relativeLayout {
            gravity = Gravity.CENTER

            var stars = listOf(star(star0Size).lparams {
                width = star0Size
                height = star0Size
                centerHorizontally()
            })

            repeat(starRequirementsMinusFirst) {
                // Each pass adds a star left of the current leftmost star and one right of the
                // current rightmost, so the list stays ordered left to right.
                stars = listOf(starBeside(stars.first(), starNSize, -1))
                        .plus(stars)
                        .plus(starBeside(stars.last(), starNSize, 1))
            }

            // Because the list runs left to right, the first model.stars stars from the left
            // become the filled ones.
            this@GameSummaryUI.stars = stars.take(model.stars) as MutableList<ImageView>

            this@GameSummaryUI.stars.forEach {
                it.setImageResource(filledStar)
            }

            // Every star, filled or empty, snaps at once to four times its size and alpha 0, then
            // starEndAction shrinks it back with a delay set by its left-to-right index.
            stars.forEachIndexed { index, imageView ->
                imageView.animate()
                        .setDuration(0)
                        .scaleX(4f)
                        .scaleY(4f)
                        .alpha(0f)
                        .withEndAction { starEndAction(imageView, index, 400, 100) }
                        .start()
            }
        }.lparams {
            width = matchParent
            bottomMargin = hdip(18)
        }
    }

    /**
     * Places a new star beside the given one with the same bottom edge: on the left when
     * relativePosition is negative, otherwise on the right, separated by margin.
     */
    private fun _RelativeLayout.starBeside(star: ImageView, size: Int, relativePosition: Int, margin: Int = wdip(16)): ImageView {
        val newStar = star(size)
        // These new wrap-content params replace the ones star() set, so the new star is placed
        // only by the rules below.
        newStar.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
            sameBottom(star)
            if (relativePosition < 0) {
                leftOf(star)
                rightMargin = margin
            } else {
                rightOf(star)
                leftMargin = margin
            }
        }
        return newStar
    }

    /**
     * Each star gets its own id because the side stars refer to it in leftOf, rightOf and
     * sameBottom.
     */
    private fun _RelativeLayout.star(size: Int): ImageView {
        val star0 = imageView() {
            id = View.generateViewId()
            setImageResource(emptyStar)

        }.lparams {
            width = size
            height = width
            centerHorizontally()
        }
        return star0
    }

    private fun _RelativeLayout.topRightScoreView(alphaWhite: Int, bestScoreString: String) {
        val descriptionText = resources.getString(R.string.GameOverSummaryBestScoreAt)

        // formatWithColors receives alphaWhite, white and bestScoreString; the result is set as
        // SPANNABLE so its styling is kept.
        val stringBuilder = descriptionText.formatWithColors(alphaWhite, arrayOf(Color.WHITE), arrayOf(bestScoreString), true)

        textView {
            setText(stringBuilder, TextView.BufferType.SPANNABLE)

            id = R.id.game_summary_best_score_label
            // Size and margins come from integer resources, so they can differ by device
            // configuration.
            textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
            textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        }.lparams {
            alignParentTop()
            alignParentRight()
            topMargin = hdip(resources.getInteger(R.integer.game_best_stats_top_margin))
            rightMargin = wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
        }
    }

    /**
     * The main button leaves the game group; the secondary button plays again through
     * buttonClick(false).
     */
    private fun _RelativeLayout.winButtonGroup() =
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                ankoView({ NewRoundedButton(it) }, 0) {
                    tryAddLetterSpacing()
                    textResource = gameSummaryResources.mainButtonTextResource
                    onClick { ankoContext.owner.exitGameGroup() }
                    setPadding(wdip(20), 0, wdip(20), 0)
                }.lparams {
                    height = hdip(36)
                    width = wdip(200)
                }

                getSecondaryButton().lparams {
                    width = wdip(200)
                    height = hdip(36)
                    topMargin = hdip(8)
                }
            }

    fun runWinAnimations(duration: Long = 400L, animationYOffset: Float) {
        // Waits for the filled stars, one every 500 ms with the defaults, minus the last gap, plus
        // 300 ms; e.g. 3 stars give 3*500 - 100 + 300 = 1700, and no stars give 200.
        var totalDelay: Long = (stars.count() * (duration + 100) - 100) + 100 + 100 + 100

        scoreText!!.fadeIn(totalDelay, animationYOffset, 100L)
        // Adds 300 ms before the first bonus line, e.g. 1700 becomes 2000.
        totalDelay += 100 + (2 * 100)

        bonusScoreText.forEach {
            // Lines follow 100 ms apart, e.g. at 2000, 2100 and 2200; indexOf finds the right
            // index because each TextView is a distinct object.
            it.fadeIn(bonusScoreText.indexOf(it) * 100L + totalDelay, animationYOffset, 100L)
        }
        // With two lines, 2000 + 200 + 100 = 2300 is when the count starts.
        totalDelay += (bonusScoreText.count() * 100L) + 100

        // Counts the score text up from baseScore to finalScore.
        val countAnimation = ValueAnimator.ofInt(model.baseScore, finalScore).apply {
            startDelay = totalDelay
            // One ms per point, capped at 1300 ms, e.g. counting from 500 to 800 lasts 300 ms.
            setDuration(Math.min(1300L, (finalScore - model.baseScore).toLong()))

            addUpdateListener { valueAnimator -> scoreText!!.text = NumberFormatter.format(valueAnimator.animatedValue as Number) }

            start()
        }

        if (finalScore > model.oldBestScore) {
            // The badge waits until the count ends plus 500 ms, e.g. 300 + 2300 + 500 = 3100.
            totalDelay = countAnimation.duration + totalDelay + 500
            // Snaps the badge to four times its size and alpha 0 in zero time; its end action then
            // shows it and shrinks it into place.
            newBestScore.standardAnimation(0, 0, 4f, 4f, 0f, newBestScoreAnimation(newBestScore, this, 0, totalDelay))
        }
    }

    /**
     * After totalDelay the text jumps down by animationYOffset and to alpha 0 in zero time, and
     * the end action then makes it visible and slides it up. Setting alpha first keeps the
     * INVISIBLE text from flashing when it becomes visible.
     */
    private fun TextView.fadeIn(totalDelay: Long, animationYOffset: Float, appearDuration: Long) {
        animate()
                .setStartDelay(totalDelay)
                .setDuration(0)
                .translationY(animationYOffset)
                .alpha(0f)
                .withEndAction(endAction1(this, appearDuration))
                .start()
    }

    private fun endAction1(bonus: TextView, appearDuration: Long): () -> Unit {
        return fadeEndAction(bonus, appearDuration)
    }

    /**
     * endAction defaults to a no-op, so callers with nothing to chain can leave it out.
     */
    private fun View.standardAnimation(startDelay: Long, duration: Long, scaleX: Float, scaleY: Float, alpha: Float, endAction: () -> Unit = {}) {
        animate()
                .setStartDelay(startDelay)
                .setDuration(duration)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .alpha(alpha)
                .withEndAction(endAction)
                .start()
    }

    /**
     * A matching outcome and button kind exits, anything else plays again: on a win the secondary
     * button (false) plays again, and on a loss it exits.
     */
    fun buttonClick(isMain: Boolean) {
        if (isWin == isMain) {
            ankoContext.owner.exitGameGroup()
        } else {
            ankoContext.owner.playAgain()
        }
    }

    private fun _RelativeLayout.lossButtonGroup() =
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                // Receives this group before any button is added, so anything the owner adds
                // during this call comes first in the column.
                ankoContext.owner.attachLivesBar(this)

                playAgainAfterLossButton()

                // The skip option is offered only for a level never won before.
                if (!reactiveModel.hasWonThisGameLevelBefore)
                    skipLevelButton()

                getSecondaryButton()
            }

    private fun _LinearLayout.playAgainAfterLossButton() {
        ankoView({ NewRoundedButton(it) }, 0) {
            tryAddLetterSpacing()
            textResource = R.string.GameOverSummaryPlayAgain
            onClick { ankoContext.owner.playAgain() }
            setPadding(wdip(20), 0, wdip(20), 0)
        }.lparams {
            height = hdip(36)
            width = wdip(200)
            topMargin = hdip(29)
        }
    }

    /**
     * Puts a button and an icon side by side in a relative layout; each is updated by its own
     * subscription to the owner's skip-level timer.
     */
    private fun _LinearLayout.skipLevelButton() {
        relativeLayout {
            id = View.generateViewId()
            gravity = Gravity.START

            ankoView({ NewRoundedButton(it) }, 0) {
                tryAddLetterSpacing()

                ankoContext.owner.subscribeToTimeToSkipLevel {
                    // it.first is the state type that sets the text, colors and icon; it.second
                    // holds the clock fields that are shown, and it.third is the Duration that
                    // picks the format.
                    val type = it.first

                    // A type with its own text resource shows that text filled with attemptsLeft;
                    // otherwise a countdown is shown.
                    val buttonText = if (type.textResource != null)
                        resources.getString(type.textResource).format(reactiveModel.attemptsLeft)
                    else {
                        val duration = it.third
                        val gtHour = duration >= Duration.standardHours(1)

                        // One hour or more shows hours:minutes, otherwise minutes:seconds, each
                        // padded to two digits, e.g. 01:05 or 04:07.
                        val durationText = if (gtHour) listOf(it.second.hours, it.second.minutes) else listOf(it.second.minutes, it.second.seconds)

                        durationText.joinToString(":") {
                            "%02d".format(it)
                        }
                    }

                    text = buttonText

                    textColor = ContextCompat.getColor(context, type.textColor)
                    fillColor = ContextCompat.getColor(context, type.backgroundColor)

                    // Redraws the button so the new fillColor shows.
                    invalidate()
                }

                onClick { ankoContext.owner.skipLevel() }
                setPadding(wdip(20), 0, wdip(20), 0)
            }.lparams {
                width = wdip(200)
                height = hdip(36)
                leftMargin = wdip(6)
                rightMargin = wdip(6)
                centerVertically()
            }

            imageView {
                id = View.generateViewId()
                isClickable = false

                ankoContext.owner.subscribeToTimeToSkipLevel {
                    val resource = it.first.imageResource

                    // A type without an image clears the icon, because setImageDrawable receives
                    // null.
                    val drawable = resource?.let { ContextCompat.getDrawable(context, it) }

                    setImageDrawable(drawable)

                }

                // Sets the skip-level image directly; later updates from the subscription above
                // replace it.
                setImageResource(R.drawable.inapp_skiplevel)
            }.lparams {
                height = hdip(48)
                width = height
            }

        }.lparams {
            topMargin = hdip(10)
        }
    }

    /**
     * The text follows the outcome, play again after a win and exit after a loss, which matches
     * what buttonClick(false) does.
     */
    private fun ViewGroup.getSecondaryButton(): Button =
            styledTextView<Button>(if (isWin) resources.getString(R.string.GameOverSummaryPlayAgain) else resources.getString(R.string.GameOverSummaryExitGame), R.style.LinkTextNormal) {
                textColor = Color.WHITE
                id = R.id.game_summary_secondary_button
                setPadding(0,0,0,0)
                // A transparent gradient replaces the default button background, so only the
                // link-styled text shows.
                backgroundDrawable = GradientDrawable().apply {
                    colors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
                }
                isAllCaps = false
                onClick { buttonClick(false) }
            }

    /**
     * Adds a + prefix for scores above zero and nothing otherwise, e.g. 250 fills the type's
     * pattern with + and 250.
     */
    private fun AnkoContext<GameSummaryFragment>.bonusScoreTextViewText(bonusScore: BonusScore): String {
        val scoreText = NumberFormatter.format(bonusScore.score)
        return ctx.getString(bonusScore.type.bonusScoreTextViewResource).format((if (bonusScore.score > 0) "+" else ""), scoreText)
    }

    /**
     * Hides the whole summary while a new game starts from it.
     */
    private fun hideSummaryListener(summary: View): (Boolean) -> Unit = { hide ->
        summary.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * Runs the win animations, the texts rising by about 20 units into place.
     */
    private fun winAnimationTask(ui: AnkoContext<GameSummaryFragment>, summaryUI: GameSummaryUI, alphaWhite: Int) = Runnable {
        // Uses the default 400 ms duration, the same 400 ms and 100 ms gap that starEndAction
        // gets, so the text timing lines up with the stars.
        summaryUI.runWinAnimations(animationYOffset = ui.ctx.hdip(20, zeplinHeight).toFloat())
    }

    /**
     * Shows the score and fills the star bar with the goals reached, one step at a time.
     */
    private fun lossAnimationTask(summaryUI: GameSummaryUI, alphaWhite: Int) = Runnable {
        // On a loss only the score fades in, with no delay beyond the post; scoreText supplies the
        // context for hdip.
        summaryUI.scoreText?.fadeIn(0, summaryUI.scoreText!!.hdip(20, zeplinHeight).toFloat(), 100L)
        // This is the same flag that guarded starBar's assignment, so the lateinit is set here;
        // rounds games with no goals skip the fill.
        if (gameSummaryResources.showStarBar && model.isRoundsType && model.goalsAchieved > 0) {
            summaryUI.starBar.iterateThroughSteps(model.goalsAchieved)
        }
    }

    /**
     * After the stars snap to four times their size, each one shrinks into place in turn, one
     * every duration + gap ms from the left.
     */
    private fun starEndAction(star: ImageView, index: Int, duration: Long, gap: Long) {
        // With 400 and 100, indices 0, 1 and 2 start after 0, 500 and 1000 ms.
        star.animate()
                .setStartDelay(index * (duration + gap))
                .setDuration(duration)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .start()
    }

    /**
     * The new-best-score badge appears after startDelay + totalDelay ms, shrinking into place.
     */
    private fun newBestScoreAnimation(badge: View, summaryUI: GameSummaryUI, startDelay: Long, totalDelay: Long): () -> Unit = {
        badge.visibility = View.VISIBLE
        badge.standardAnimation(startDelay + totalDelay, 400, 1f, 1f, 1f)
    }

    /**
     * Brings a faded-out text back into place over appearDuration ms.
     */
    private fun fadeEndAction(text: TextView, appearDuration: Long): () -> Unit = {
        text.visibility = View.VISIBLE
        text.animate()
                .setStartDelay(0)
                .setDuration(appearDuration)
                .translationY(0f)
                .alpha(1f)
                .start()
    }
}
