/*
 * Builds the scrolling course screen: a header with a title, a description and a next-difficulty
 * button, followed by a column of session circles joined by path views. Each emission of the
 * course data clears and redraws every circle. The circles are drawn from the last collection to
 * the first, arranged as centered circles and left/right pairs, and linked to their predecessors
 * by paths. Each circle's open and completion callbacks recolor it, move the model's current index
 * and adjust the scroll position. `drawnElements` and `paths` hold what `reset` must tear down,
 * and the index into `drawnElements` is the same number stored in `courseModel.currentIndex` and
 * `lastIndex`.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.infrastructure.loadResource
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.screens.shared.CurriculumButtonPathView
import com.bellefen.development.magnustrainer.screens.shared.CurriculumPathView
import com.bellefen.development.magnustrainer.screens.shared.PathView
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionFragment

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.sameRight
import org.jetbrains.anko.sameTop
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

import unnamed.clip

class CourseDifficultyTabUI(model: CourseModel): AnkoComponent<CourseDifficultyTabFragment>{
    private val courseModel: CourseModel = model
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    lateinit var mainLayout: LinearLayout
    private lateinit var ankoContext: AnkoContext<CourseDifficultyTabFragment>

    /**
     * Circles in the order they were drawn. The position in this list is the index compared
     * against `courseModel.currentIndex`, so the first drawn circle (the last collection) is index
     * 0.
     */
    internal var drawnElements = mutableListOf<CircleViewData>()
    /**
     * Every connecting path added by `circle`, kept so `reset` can detach them from their parent.
     */
    var paths = mutableListOf<PathView>()
    /**
     * Counter for view ids of collections whose title is not numeric. `reset` sets it back to 1
     * before each redraw.
     */
    var basicIndex = 1
    /**
     * Numeric titles map past the basic collections: with 4 basic collections, title "3" gets id
     * 7. Any other title takes the next `basicIndex` value (1, 2, 3, and so on) and advances it.
     */
    private fun getElementId(element: GameCollectionModel): Int {
        return element.title.toIntOrNull()?.plus(courseModel.getNumBasicCollections()) ?: basicIndex++
    }

    private val topIndex = R.id.top_index
    var title: TextView? = null
    var body: TextView? = null
    var nextButton: RoundedButton? = null
    private var courseImage: ImageView? = null
    var scrollLayout: ScrollView? = null

    /**
     * Height of the strip the background image is shifted up by, and the limit for the overscroll
     * bounce. On a 1920 px tall screen this is 256.
     */
    private val topOffset get() = screenHeight / 7.5

    /**
     * Returns the scroll position that centers the current circle, plus whether the scroll view
     * can still move toward it. Returns null when there is no scroll view or no circle at
     * `currentIndex`.
     */
    private fun getCurrentScrollOffset(): Pair<Int, Boolean>? {
        return scrollLayout?.let { layout ->
            drawnElements.getOrNull(courseModel.currentIndex)?.layout?.let { childLayout ->
                val targetY = childLayout.y.toInt() - layout.height / 2 + childLayout.height / 2
                // The sign of the difference gives the direction to test. For example, a circle at
                // y 1200 and 200 tall in a 1000 tall scroll view gives a target of 800. If scrollY
                // is 300, the code checks whether it can scroll down.
                val canScroll = layout.canScrollVertically(targetY - layout.scrollY)
                Pair(targetY, canScroll)
            }
        }
    }

    /**
     * Jumps straight to the current circle with no animation.
     */
    internal fun updateScrollOffset(view: View) {
        // Deferred to the next animation frame, so the circle's y and the scroll view's height are
        // read after the views have been laid out.
        view.postOnAnimation {
            getCurrentScrollOffset()?.let { (yOffset, canScroll) ->
                if (canScroll) {
                    scrollLayout?.scrollY = yOffset
                }
            }
        }
    }
    
    private val nextCircleAnimationDuration = 750L
    /**
     * Animates scrollY to the current circle. `completion` receives true when the animation ends,
     * false when the view cannot scroll that way, and null when no circle exists at
     * `currentIndex`. If `scrollLayout` is null, nothing is called.
     */
    private fun scrollToCurrentCircle(duration: Long, completion: (Boolean?) -> Unit = { }) {
        scrollLayout?.run {
            getCurrentScrollOffset()?.let { (targetY, canScroll) ->
                if (canScroll) {
                    ObjectAnimator.ofInt(this, "scrollY", targetY).apply {
                        this.duration = duration
                        interpolator = AccelerateDecelerateInterpolator()
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}

                            override fun onAnimationEnd(animation: Animator) {
                                completion(true)
                            }

                            override fun onAnimationCancel(animation: Animator) {}

                            override fun onAnimationRepeat(animation: Animator) {}
                        })
                        start()
                    }
                } else {
                    completion(false)
                }
            } ?: completion(null)
        }
    }

    /**
     * Anchors a circle below the circle at `index`, which defaults to the last one drawn. With no
     * circle at that index, the circle is anchored below the next-difficulty button instead.
     */
    private fun putBelow(params: RelativeLayout.LayoutParams, index: Int = drawnElements.size - 1) {
        drawnElements.getOrNull(index)?.apply {
            params.below(layout)
        } ?: params.addRule(RelativeLayout.BELOW, R.id.course_next_difficulty_button)
    }

    private val pulsatingExpandDuration = 1700L
    private val pulsatingFadeDuration = 2000L
    /**
     * 1700 + 2000 - 700 = 3000 ms for the open animation of a newly reached circle.
     */
    private val circleOpenedAnimationDuration get() = pulsatingExpandDuration + pulsatingFadeDuration - 700
    fun removePulsating() {
        drawnElements.forEach {
            it.removePulsating()
        }
    }

    /**
     * Animates only when `currentIndex` has moved since the last sync. Setting `lastIndex` first
     * makes repeated calls do nothing until the index changes again.
     */
    fun fromSession(continueButtonPressed: Boolean) {
        if (courseModel.lastIndex != courseModel.currentIndex) {
            courseModel.lastIndex = courseModel.currentIndex
            // After scrolling, the circle that is now current starts pulsating and fades in its
            // gradient, whether or not the scroll actually ran.
            scrollToCurrentCircle(nextCircleAnimationDuration) { scrollCompleted ->
                with(drawnElements[courseModel.currentIndex]) {
                    startPulsating()
                    animateOpenNewCircle(courseModel.getGradient(model.gameCollectionModel), circleOpenedAnimationDuration)
                }
            }
        }
    }

    /**
     * Creates one circle, its title, its checkmark and its connecting paths inside the content
     * layout, then appends the result to `drawnElements`. `isStarterCircle` scrolls to it once
     * laid out. `isSecondSession` is passed to `startSession` when the circle is tapped.
     */
    internal fun _RelativeLayout.circle(circleModel: CircleViewModel, isStarterCircle: Boolean = false, isSecondSession: Boolean = false): CircleViewData {
        val diameter = wdip(resources.getInteger(R.integer.sc_diameter))
        val circleSize = diameter
        val gameCollection = circleModel.gameCollectionModel
        val elementId = getElementId(gameCollection)
        val position = circleModel.position
        // Captured before this circle is appended, so it equals this circle's final position in
        // `drawnElements`.
        val index = drawnElements.lastIndex + 1

        val backgroundCircle = CircleDrawableView(context).lparams {
            width = circleSize
            height = width
        }
        val image = ImageView(context).apply {
            // The image stays inside the background circle, centered in it.
            loadResource(courseModel.getCircleImage(gameCollection), Int.MIN_VALUE)
        }.lparams {
            centerInParent()
        }
        val circleLayout = relativeLayout {
            id = elementId
            clip = false
            isClickable = true
            addView(backgroundCircle)
            addView(image)
            // The callback may fire more than once, since open state and completion protocol can
            // change after drawing.
            circleModel.onOpen { isOpen, completionProtocol ->
                if (isOpen) {
                    // A circle reached through `Played` keeps its previous look here. In that case
                    // `fromSession` later reveals it with `animateOpenNewCircle`.
                    if (completionProtocol != CompletedProtocol.Played) {
                        backgroundCircle.updateDrawable(courseModel.getGradient(gameCollection))
                        image.alpha = 1f
                    }
                    // Update current index
                    if (index < courseModel.currentIndex) {
                        ankoContext.owner.updateCurriculumCompletionTracking(circleModel.gameCollectionModel.title)
                        Ln.e("CourseDifficultyTabUI", "New circle ${circleModel.gameCollectionModel.title}")
                        courseModel.currentIndex = index
                        if (completionProtocol == CompletedProtocol.Update) {
                            updateScrollOffset(this)
                        }
                        // `Played` and `Traverse` leave `lastIndex` behind, so the next
                        // `fromSession` sees a difference and runs the scroll and open animation.
                        // Other protocols sync both indices, so no animation follows.
                        if (completionProtocol != CompletedProtocol.Played && completionProtocol != CompletedProtocol.Traverse) {
                            courseModel.lastIndex = courseModel.currentIndex
                        }
                    }
                } else {
                    // Locked circles get the locked gradient and a dimmed image.
                    backgroundCircle.updateDrawable(courseModel.getLockedGradient())
                    image.alpha = .4f
                }
            }
            if (isStarterCircle) {
                updateScrollOffset(this)
            }
        }

        // Position and connecting paths
        circleLayout.lparams {
            // A left circle shares its row with the right circle drawn just before it. It is
            // therefore anchored below the element two back, or below the button when the right
            // circle was the first one drawn.
            if (position == CirclePosition.Left) {
                putBelow(this, drawnElements.size - 2)
                // Side circles sit outside the invisible centered anchor, one on each side of it.
                addRule(RelativeLayout.LEFT_OF, topIndex)
            } else {
                putBelow(this)
                if (position == CirclePosition.Right) {
                    addRule(RelativeLayout.RIGHT_OF, topIndex)
                } else {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }

            // `drawnElements` does not contain this circle yet, so `lastOrNull` is the circle
            // drawn just before it, which the path connects to.
            drawnElements.lastOrNull()?.run {
                val previousPosition = model.position
                val previousCircleLayout = layout
                // True only while drawing the second circle. This adds the one path from the
                // next-difficulty button to the first circle, and it is skipped on the Hard
                // course, where the button is hidden.
                if (drawnElements.size == 1 && courseModel.course != CurriculumDifficulty.Hard) {
                    // Add button path
                    val buttonPath = CurriculumButtonPathView(context).lparams {
                        // The negative margin cancels the button's bottom margin, so the path
                        // starts at the button's edge.
                        topMargin = -hdip(resources.getInteger(R.integer.sc_button_bottom_margin))
                        below(R.id.course_next_difficulty_button)
                        leftMargin = screenWidth / 2
                        sameRight(previousCircleLayout)
                        sameBottom(previousCircleLayout)
                    }

                    // Index 0 places paths behind every circle already added.
                    addView(buttonPath, 0)
                    paths.add(buttonPath)
                }

                // The path's box spans horizontally from one circle to the other and vertically
                // from the top of the previous circle to the bottom of this one.
                val path = CurriculumPathView(context, position, previousPosition).lparams {
                    if (position == CirclePosition.Left) {
                        sameLeft(elementId)
                        sameRight(previousCircleLayout)
                    } else {
                        sameLeft(previousCircleLayout)
                        sameRight(elementId)
                    }
                    sameTop(previousCircleLayout)
                    sameBottom(elementId)
                }

                addView(path, 0)
                paths.add(path)
            }

            topMargin = hdip(resources.getInteger(R.integer.sc_top_margin))
            width = circleSize
            height = width
        }

        // Circle title
        val textLayout = relativeLayout {
            // The TextView is created through its Context constructor with a themed context, so
            // the text takes its appearance from the style.
            TextView::class.java.getDeclaredConstructor(Context::class.java)
                .newInstance(ContextThemeWrapper(context, R.style.InputLabelNormalText)).apply {
                    text = circleModel.gameCollectionModel.sessionTitle
                    addView(this)
                    // The title turns white when the circle is open and medium grey when it is
                    // locked.
                    circleModel.onOpen { isOpen, _ ->
                        textColor = ContextCompat.getColor(context, if (isOpen) R.color.white else R.color.medium_grey)
                    }
                }.lparams {
                    centerHorizontally()
                    alignParentTop()
                    if (isStarterCircle) {
                        bottomMargin = hdip(resources.getInteger(R.integer.sc_bottom_margin))
                    }
                }
        }.lparams {
            below(elementId)
            // Half the screen wide, so a side title stays within its half of the column.
            width = screenWidth / 2

            // Align the title with the circle's side
            when (position) {
                CirclePosition.Center -> {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                CirclePosition.Left -> {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
                else -> { // CirclePosition.Right
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
            height = wrapContent
        }

        // Checkmark
        val sessionCheckmark = imageView {
            loadResource(R.drawable.ic_checkmark_solid_stroked)
            // INVISIBLE rather than GONE, so the checkmark keeps its place at the circle's
            // top-left corner.
            circleModel.onCompletion { isCompleted, _ ->
                visibility = if (isCompleted) View.VISIBLE else View.INVISIBLE
            }
        }.lparams {
            sameTop(elementId)
            sameLeft(elementId)
            width = wdip(resources.getInteger(R.integer.sc_checkmark_diameter))
            height = width
        }

        // Click handlers for open and locked circles
        drawnElements.add(CircleViewData(circleModel, circleLayout, textLayout, backgroundCircle, image, sessionCheckmark, { title, point ->
            with(ankoContext.owner) {
                // While a blocking period is active, taps are ignored. A session start blocks for
                // twice the session animation duration.
                if (!isBlocking()) {
                    val animationDuration = SessionFragment.sessionAnimationDuration * 2
                    startBlocking(animationDuration)
                    // `this@circle` selects the layout receiver, because inside `with` the
                    // implicit receiver is the fragment.
                    val width = this@circle.wdip(this@circle.resources.getInteger(R.integer.session_card_width))
                    val height = this@circle.hdip(this@circle.resources.getInteger(R.integer.session_card_height))
                    startSession(title, point, isSecondSession, width, height)
                }
            }
        }, {
            with(ankoContext.owner) {
                if (!isBlocking()) {
                    showSessionLocked()
                }
            }
        }))
        return drawnElements.last()
    }

    /**
     * Reads the screen size first, because the anchor width, the title widths and the top offset
     * are all derived from it.
     */
    override fun createView(ui: AnkoContext<CourseDifficultyTabFragment>): View = ui.run {
        ankoContext = this
        val windowManager = ui.ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
        screenWidth =  displayMetrics.widthPixels

        // Vertical layout holding a scroll view, whose single relative layout holds the header and
        // all the circles.
        mainLayout = verticalLayout {
            backgroundColor = Color.BLACK
            isClickable = true
            gravity = Gravity.TOP
            clip = false

            scrollLayout = scrollView {
                backgroundColor = Color.BLACK
                clip = false

                relativeLayout {
                    this@CourseDifficultyTabUI.run {
                        // Applies to the enclosing vertical layout
                        orientation = LinearLayout.VERTICAL
                        clip = false

                        courseImage = imageView {
                            id = R.id.course_background_image
                            scaleType = ImageView.ScaleType.FIT_START
                            loadResource(R.drawable.course_background)
                        }.lparams {
                            // Shifts the background image up by `topOffset`. For example, a screen
                            // 1920 px tall gives a margin of -256.
                            topMargin = -topOffset.toInt()
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }

                        // Invisible anchor the side circles are placed next to
                        relativeLayout {
                            id = topIndex
                        }.lparams {
                            centerHorizontally()
                            height = 0
                            width = screenWidth / 2 - wdip(resources.getInteger(R.integer.sc_diameter))
                        }

                        // Title
                        val stayTuned = resources.getString(R.string.CurriculumStayTuned).toUpperCase()
                        title = TextView::class.java.getDeclaredConstructor(Context::class.java)
                            .newInstance(ContextThemeWrapper(context, R.style.NavBarTitleNormal)).apply {
                                text = stayTuned
                                addView(this)
                                id = R.id.course_info_title
                            }.lparams {
                                topMargin = hdip(resources.getInteger(R.integer.sc_top_title_margin))
                                addRule(RelativeLayout.CENTER_HORIZONTAL)
                            }

                        // Info
                        val description = resources.getString(R.string.CurriculumStayTunedDescription)
                        body = TextView::class.java.getDeclaredConstructor(Context::class.java)
                            .newInstance(ContextThemeWrapper(context, R.style.LinkTextNormal)).apply {
                                text = description
                                addView(this)
                                id = R.id.course_info_description
                            }.lparams {
                                below(R.id.course_info_title)
                                addRule(RelativeLayout.CENTER_HORIZONTAL)
                                width = screenWidth / 2
                                topMargin = hdip(resources.getInteger(R.integer.sc_top_info_margin))
                            }

                        // Next button
                        nextButton = RoundedButton(R.string.CurriculumNextDifficultyButton, textColor = Color.WHITE, borderStrokeColor = Color.WHITE) {
                            id = R.id.course_next_difficulty_button
                            // On the Hard course the button stays INVISIBLE rather than GONE, so
                            // the content below it keeps the same spacing.
                            visibility = if (courseModel.course != CurriculumDifficulty.Hard) View.VISIBLE else View.INVISIBLE
                            onClick {
                                // Tapping the button asks the model for the next page.
                                courseModel.nextPage()
                            }
                        }.lparams {
                            below(R.id.course_info_description)
                            topMargin = hdip(resources.getInteger(R.integer.sc_button_top_margin))
                            bottomMargin = hdip(resources.getInteger(R.integer.sc_button_bottom_margin))
                        }

                        // Runs on every emission of the course data and rebuilds the column from
                        // scratch.
                        bind(courseModel.getCourseData()) { data ->
                            val hasSchoolLicense = ankoContext.owner.hasSchoolLicense()

                            // Clears the previous circles, their paths and the background image
                            // before anything is redrawn.
                            this@CourseDifficultyTabUI.reset()
                            val remaining = data.toMutableList()
                            remaining.firstOrNull()?.run {
                                // The first collection is always marked open with `Init`.
                                isOpen()?.set(Pair(true, CompletedProtocol.Init))
                            }
                            while (remaining.size > 0) {
                                // Computed before removal, and collections are taken from the end.
                                // For 5 collections: sizes 5 and 4 give centered circles (the 5th
                                // and 4th collections), size 3 gives a right/left pair (3rd and
                                // 2nd), and size 1 gives the centered starter circle for the 1st.
                                val index = remaining.size % 3
                                val element = drawnElements.lastOrNull()
                                val previousElement = element?.model?.gameCollectionModel
                                val collection = remaining.removeAt(remaining.lastIndex)

                                if (index != 0) {
                                    // Single centered circle
                                    val model = CircleViewModel(collection, previousElement, CirclePosition.Center, hasSchoolLicense)
                                    // Links the previously drawn circle's model to the one being
                                    // added.
                                    drawnElements.lastOrNull()?.model?.preCircleModel = model
                                    // The last collection drawn, which is the first in the data,
                                    // is the starter circle the view scrolls to.
                                    circle(model, remaining.size == 0, remaining.size == 1)
                                } else {
                                    // Right circle
                                    val model = CircleViewModel(collection, previousElement, CirclePosition.Right, hasSchoolLicense)
                                    drawnElements.lastOrNull()?.model?.preCircleModel = model
                                    circle(model, isSecondSession = remaining.size == 1)
                                    // Left circle
                                    val nextModel = CircleViewModel(remaining.removeAt(remaining.lastIndex), collection, CirclePosition.Left, hasSchoolLicense)
                                    model.preCircleModel = nextModel
                                    circle(nextModel, isSecondSession = remaining.size == 1)
                                }
                            }
                            // Re-adds the background image, which `reset` removed, at index 0 so
                            // it is drawn behind every circle and path.
                            addView(courseImage, 0)
                        }

                    }
                }
            }

            // Keep the bounce from pulling the content further down than the top offset
            VerticalOverScrollBounceEffectDecorator(ScrollViewOverScrollDecorAdapter(scrollLayout))
                .setOverScrollUpdateListener { decor, currentlyOverScrolled, touchTranslation ->
                    (decor.view as ScrollView).run {
                        // Once the pull passes `topOffset`, the translation is held at
                        // `topOffset`.
                        if (touchTranslation >= topOffset) {
                            translationY = topOffset.toFloat()
                        }
                    }
                }
        }
        view
    }

    /**
     * Stops pulsating before removing the circles, then empties both lists and resets the id
     * counter, so the next `circle` calls start from index 0 and id 1.
     */
    internal fun reset() {
        removePulsating()

        basicIndex = 1
        drawnElements.forEach {
            it.remove()
        }
        paths.forEach {
            it.removeFromSuperview()
        }
        drawnElements = mutableListOf()
        paths = mutableListOf()
        courseImage?.removeFromSuperview()
    }

    /**
     * Tears down everything drawn by the data binding.
     */
    fun cleanUp() {
        reset()
    }

    /**
     * Re-reads the header strings and the session titles so they update after a language change,
     * without redrawing the circles.
     */
    fun localize() {
        title?.text = TrainerApp.getStringById(R.string.CurriculumStayTuned).toUpperCase()
        body?.text = TrainerApp.getStringById(R.string.CurriculumStayTunedDescription)
        nextButton?.text = TrainerApp.getStringById(R.string.CurriculumNextDifficultyButton)

        drawnElements.forEach { element ->
            element.model.apply {
                element.textLayout.apply {
                    // Every TextView child of a title layout is set to the collection's session
                    // title.
                    for (i in 0 until childCount) {
                        (getChildAt(i) as? TextView)?.text = gameCollectionModel.sessionTitle
                    }
                }
            }
        }
    }
}
