/*
 * Shows a rounded progress bar with a star marker at each goal count, and swaps a marker for an
 * animated gold star when the step counter reaches that goal. initWithStarValues sizes the bar
 * from this view's layout params and calls reset, which calls initStars; initStars first calls
 * cleanup, then lays out one marker per goal. Each iterate call advances the counter and the bar
 * by one step, and iterateThroughSteps repeats iterate on a Handler timer. scoreModel holds the
 * goals, the counter and the number of stars reached, while starViews and earnedStarViews hold the
 * added views.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.infrastructure.ScoreData
import org.jetbrains.anko.sameLeft
import unnamed.setClip

class StarBar : RelativeLayout {
    /**
     * Only this constructor creates progressBar, so the methods below, which all read it, need an
     * instance built through this one.
     */
    constructor(context: Context) : super(context) {
        id = layoutId
        progressBar = ProgressBar(context, ProgressType.Rounded)
        progressBar.setProgressPercent(0f)

        setClip(false)
        addView(progressBar)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    var currentProgress: Float = 0f
    /**
     * Fraction of the bar that one step fills: 1 divided by the last goal, so goals [3, 6, 10]
     * give 0.1.
     */
    var progressIteration: Float = 0f

    var layoutId = 1001
    lateinit var progressBar: ProgressBar

    val starGraphics = R.drawable.shape_star_filled
    val earnedStarGraphics = R.drawable.ic_shape_star_gold

    var scoreModel = ScoreData()

    var starViews = mutableListOf<ImageView>()
    var earnedStarViews = mutableListOf<ImageView>()

    fun initWithStarValues(starGoals: MutableList<Int>) {
        // Copies this view's own width and height, so layout params must already be set before
        // this call; star positions are later derived from these values.
        progressBar.layoutParams = RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height)

        scoreModel.starProgress = starGoals

        reset()
    }

    fun reset() {
        progressBar.progress(0f, false)

        initStars(scoreModel.starProgress)
    }

    fun cleanup() {
        scoreModel.currentValue = 0
        scoreModel.starReached = 0

        currentProgress = 0f

        starViews.forEach { it.removeFromSuperview() }
        starViews.clear()

        earnedStarViews.forEach { it.removeFromSuperview() }
        earnedStarViews.clear()
    }

    fun initStars(stars: MutableList<Int>) {
        cleanup()
        scoreModel.starProgress = stars
        // The last goal is treated as a full bar, so the list must be non-empty, end with its
        // largest value and not end in zero.
        progressIteration = 1f / stars.last()

        // With a bar height of 69 px, each marker is 50 px square.
        val starSize = (progressBar.layoutParams.height / 1.38).toInt()

        scoreModel.starProgress.forEach { starValue ->
            val imageView = ImageView(context)
            imageView.setBackgroundResource(starGraphics)
            // The goal value doubles as the view id, so duplicate goals give duplicate ids.
            imageView.id = starValue

            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(starSize, starSize))

            // Puts the marker just before the goal's point on the bar: width 300, goal 5 and step
            // 0.1 give 150 - 65 = 85 px for a 50 px star.
            params.leftMargin = ((progressBar.layoutParams.width * starValue * progressIteration).toDouble() - (starSize * 1.3)).toInt()
            // 0.138 is about (1 - 1/1.38) / 2, which centres the marker vertically: height 69
            // gives a 9 px top gap above a 50 px star.
            params.topMargin = (progressBar.layoutParams.height * 0.138f).toInt()

            imageView.layoutParams = params

            addView(imageView)

            starViews.add(imageView)
        }
    }

    fun iterate(withoutStarDuration: Long = 0, withStarDuration: Long = 0) {
        // Progress is capped at progressIteration times the last goal, which is 1.0 (a full bar),
        // but the counter below keeps counting past it.
        currentProgress = Math.min(currentProgress + progressIteration, progressIteration *
                scoreModel.starProgress.last().toFloat())

        ++scoreModel.currentValue

        // Once every star has been reached, further calls change only the counter and neither the
        // bar nor any star.
        if (scoreModel.starReached < scoreModel.starProgress.size) {
            progressBar.progress(currentProgress, true, withoutStarDuration)

            // Zero means the default of 700 ms, split evenly between the marker shrinking and the
            // gold star growing.
            val starDuration = if (withStarDuration == 0L) 700L else withStarDuration

            val buttonStarSize = (progressBar.layoutParams.height / 1.38f).toInt()
            val earnedStarSize = (progressBar.layoutParams.height * 2.0f).toInt()

            // Only the next unreached goal is checked, so at most one star is earned per call, and
            // goals must be ascending.
            if (scoreModel.currentValue >= scoreModel.starProgress[scoreModel.starReached]) {
                ++scoreModel.starReached

                val imageView = ImageView(context)
                imageView.setBackgroundResource(earnedStarGraphics)

                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams(earnedStarSize,
                        earnedStarSize))

                // The gold star is aligned to the left edge of the marker it replaces; the
                // negative margins then centre the larger image on it, e.g. 138 and 50 px give
                // -44.
                params.sameLeft(starViews[scoreModel.starReached - 1])

                val leftAmount = -(((earnedStarSize - buttonStarSize) / 2f).toInt())
                val topAmount = -(hdip(progressBar.layoutParams.height / 5f, 592))
                val bottomAmount = -(hdip(progressBar.layoutParams.height / 5f, 592))
                params.setMargins(leftAmount, topAmount, leftAmount, bottomAmount)

                imageView.layoutParams = params
                // Kept hidden until the marker has finished shrinking.
                imageView.visibility = View.INVISIBLE

                addView(imageView)

                earnedStarViews.add(imageView)

                // animate current button graphic
                val starView = starViews[scoreModel.starReached - 1]
                starView.animate()
                        .setDuration(starDuration / 2)
                        .scaleX(0f)
                        .scaleY(0f)
                        .withEndAction {
                            // The marker leaves the layout but stays in starViews, so the index
                            // starReached - 1 still points at the right entry for later calls.
                            starView.removeFromSuperview()

                            // Starts from zero scale so that it grows in while turning a full 360
                            // degrees.
                            imageView.scaleX = 0f
                            imageView.scaleY = 0f
                            imageView.visibility = View.VISIBLE

                            imageView.animate().setDuration(starDuration / 2)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .rotationBy(360f)
                                    .start()

                        }
                        .start()
            }
        }
    }

    fun iterateThroughSteps(remainingSteps: Int = -1) {
        // -1 starts a full run of last-goal steps; otherwise the count is reduced by one and
        // clamped to between 0 and the last goal. With a last goal of 10, steps goes 10, 9, down
        // to 1 and then 0, so iterate runs 11 times.
        val steps = if (remainingSteps == -1) scoreModel.starProgress.last() else Math.min(Math.max(0, remainingSteps - 1), scoreModel.starProgress.last())

        if (steps > 0) {
            iterate()

            // The delay is progressIteration seconds, e.g. 100 ms for a step of 0.1, so a full run
            // lasts about one second whatever the goal count. Handler() binds to the calling
            // thread's Looper, so this must run on a thread that has one.
            Handler().postDelayed({
                iterateThroughSteps(steps)
            }, (progressIteration * 1000).toLong())
        } else if (steps == 0) {
            iterate()
        }
    }
}
