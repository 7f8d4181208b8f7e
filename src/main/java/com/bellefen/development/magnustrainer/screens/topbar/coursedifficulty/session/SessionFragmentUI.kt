/*
 * Builds the session screen with Anko: a reveal layout wraps a gradient frame, which holds a
 * column with the nav bar, either an onboarding bubble or the session title, and a horizontal,
 * snapping list of theory and game cards. Card taps pass through a one-shot interaction gate. A
 * game tap blurs the frame and grows a copy of the tapped card to fill the screen before the
 * fragment enters the game. animateFromGame plays that in reverse, and its end listener clears the
 * blur and overlay, reopens the gate and scrolls to any pending card. createView must run first,
 * because it assigns sessionFragment, mainLayout and sessionRecyclerView, which the other methods
 * use.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.getAppScreenSize
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.remove
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.ElevatedImageView
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.shared.getMagnusDialogBubble
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionData
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerAdapter
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerView
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import io.codetail.widget.RevealFrameLayout

import jp.wasabeef.blurry.Blurry

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

import unnamed.setClip

class SessionFragmentUI(
        private val sessionModel: SessionModel
): AnkoComponent<SessionFragment> {

    /**
     * Interaction gate: reading interactionIsAllowed closes it, and it is reopened only by the
     * exit listener, fromLostAllLives and fromTheory.
     */
    internal var canInteract: Boolean = true

    private val gameCollection = sessionModel.gameCollection

    /**
     * Overlay copy of the tapped card, added to mainLayout during a game transition and removed
     * when the reverse animation ends.
     */
    private var expandingView: ElevatedImageView? = null

    /**
     * Non-null from the start of animateToGame until the exit listener runs, and animateFromGame
     * reverses it only while it is set.
     */
    private var gameAnimator: AnimatorSet? = null

    /**
     * Pending scroll target, used and then cleared by animateToCard.
     */
    private var animateToPosition: Int? = null

    lateinit var mainLayout: FrameLayout

    internal lateinit var sessionFragment: SessionFragment

    internal lateinit var sessionRecyclerView: SessionRecyclerView

    /**
     * Evaluated on first access and reads isOnboarding, which reads sessionFragment, so it must
     * not be touched before createView assigns that field.
     */
    private val onboardingBubble by lazy { if (isOnboarding) MagnusDialogBubbleModel( ) else null }

    private val isLoggedIn get() = sessionFragment.sessionTracker.isLoggedIn

    /**
     * True only for the starter collection while the course manager still reports onboarding.
     */
    private val isOnboarding get() = sessionModel.gameCollection.isStarterCollection && sessionFragment.courseManager.isOnboarding()

    /**
     * Reading this has a side effect: the first read returns true and closes the gate, and later
     * reads return null until canInteract is reset, so every passed check uses up the permission.
     */
    internal val interactionIsAllowed: Boolean? get() {
        return if (canInteract) {
            canInteract = false
            true
        } else {
            null
        }
    }

    /**
     * A given pos replaces any pending target, and with neither nothing is posted. The scroll runs
     * after delay ms on the current thread's looper, and only then is the target cleared.
     */
    private fun animateToCard(delay: Long = 0, pos: Int? = null) {
        if (pos != null) animateToPosition = pos
        animateToPosition?.let { animatePosition ->
            Handler().postDelayed({
                sessionRecyclerView.smoothScrollToPosition(animatePosition)
                animateToPosition = null
            }, delay)
        }
    }

    /**
     * Only a successful login changes anything: the adapter is told the user is logged in and only
     * its last item is rebound.
     */
    fun attemptedLogin(loggedIn: Boolean) {
        if (!loggedIn) return
        (sessionRecyclerView.adapter as? SessionRecyclerAdapter)?.let {
            it.isLoggedIn = true
            it.notifyItemChanged(it.itemCount - 1)
        }
    }

    /**
     * Makes the layout manager recycle its children when the list is detached, then lets the
     * adapter release its own resources.
     */
    fun cleanUp() {
        (sessionRecyclerView.layoutManager as LinearLayoutManager).setRecycleChildrenOnDetach(true)
        (sessionRecyclerView.adapter as SessionRecyclerAdapter).cleanUp()
    }

    /**
     * The getter builds a new listener on each access. On the end of the reverse run it undoes
     * what animateToGame set up and then goes to any card queued by cardWasClosed.
     */
    private val exitGameListener get() = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            Blurry.delete(mainLayout)
            gameAnimator?.remove()
            gameAnimator = null
            expandingView?.removeFromSuperview()
            expandingView = null
            canInteract = true
            sessionFragment.stopBlocking()
            animateToCard()
            return
        }
    }

    /**
     * Example: a 200×300 card on a 1080×1920 screen scales by 5.4 and 6.4, and ends at translation
     * (440, 810), which centres a view at the frame's origin. Scaling about the default centre
     * pivot then covers the screen.
     */
    internal fun animateToGame(
            img: ElevatedImageView, ctx: Context, gameId: GameIdentifier, level: Int,
            screenSize: Point
    ) {
        val location = IntArray(2)
        img.getLocationInWindow(location)
        val startX = location[0].toFloat()
        val startY = location[1].toFloat()
        val finishX = screenSize.x.toFloat()
        val finishY = screenSize.y.toFloat()
        // If blurring throws an Error it is ignored and the transition runs without blur.
        try {
            Blurry.with(mainLayout.context)
                    .radius(25)
                    .sampling(2)
                    .onto(mainLayout)
        } catch (e: kotlin.Error) {

        }

        // Only the overlay moves, while the card in the list stays in place behind it.
        val imageView = img.copy()
        imageView.x = startX
        imageView.y = startY

        mainLayout.addView(imageView)

        // The copy's drawable must be a RoundedBitmapDrawable, or this cast throws.
        val image = imageView.drawable as RoundedBitmapDrawable

        // The rounded corners flatten to 0, so the fully grown image is square-edged, and
        // reversing restores the radius.
        val gameCornerRadius = ObjectAnimator.ofPropertyValuesHolder(
                image,
                PropertyValuesHolder.ofFloat("cornerRadius", image.cornerRadius, 0f)
        )

        val translateImage = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofFloat("translationX", (finishX - img.width)/2),
                PropertyValuesHolder.ofFloat("translationY", (finishY - img.height)/2)
        )

        val growImage = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofFloat("scaleX", finishX/img.width),
                PropertyValuesHolder.ofFloat("scaleY", finishY/img.height)
        )

        val set = AnimatorSet()
        set.duration = SessionFragment.gameCardAnimationDuration
        set.addListener(object: AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // All listeners are dropped at the end of the forward run, so this enter-game
                // callback does not fire again when the set is later reversed.
                gameAnimator?.removeAllListeners()
                sessionFragment.enterGame(ctx, gameId, level)
            }
        })

        set.play(translateImage)
            .with(gameCornerRadius)
            .with(growImage)
        set.start()

        // Stored for animateFromGame to reverse and for the exit listener to remove.
        expandingView = imageView
        gameAnimator = set

    }

    /**
     * Returns true when a reverse has been started and false when no game transition is recorded.
     */
    fun animateFromGame(): Boolean {
        if (gameAnimator != null) {
            // AnimatorSet.reverse needs API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                gameAnimator?.let {
                    it.addListener(exitGameListener)
                    it.reverse()
                }
            }
            else {
                // On older APIs each child ObjectAnimator is reversed on its own. Every child
                // shares the set's duration, so the exit listener sits only on the first one, and
                // with no children the method returns false.
                val animator = this.gameAnimator?.childAnimations?.firstOrNull() ?: return false
                animator.addListener(exitGameListener)
                this.gameAnimator?.childAnimations?.forEach { (it as ObjectAnimator).reverse() }
            }
            return true
        }
        else {
            return false
        }
    }

    fun fromLostAllLives() {
        canInteract = true
    }

    /**
     * Reopens interaction and scrolls to any pending card after 250 ms.
     */
    fun fromTheory() {
        canInteract = true
        animateToCard(250)
    }

    /**
     * Only queues the target, the second value of nextCardIndex. The scroll happens on the next
     * animateToCard call, from the exit listener or fromTheory.
     */
    fun cardWasClosed() {
        animateToPosition = (sessionRecyclerView.adapter as SessionRecyclerAdapter).nextCardIndex().second
    }

    /**
     * Positions 0–3 select steps 1–4, and any other position selects step 5. Does nothing outside
     * onboarding, when the bubble is null.
     */
    fun onboardingSetText(ctx: Context, position: Int) {
        this.onboardingBubble?.description?.set ( when(position) {
            0 -> ctx.resources.getString(R.string.OnboardingDialogStep1)
            1 -> ctx.resources.getString(R.string.OnboardingDialogStep2)
            2 -> ctx.resources.getString(R.string.OnboardingDialogStep3)
            3 -> ctx.resources.getString(R.string.OnboardingDialogStep4)
            else -> ctx.resources.getString(R.string.OnboardingDialogStep5)
            }
        )
    }

    override fun createView(ui: AnkoContext<SessionFragment>): View = with(ui) {
        val layout = RevealFrameLayout(ctx)
        // Assigned before anything reads isOnboarding or isLoggedIn, since both go through the
        // fragment.
        sessionFragment = owner

        // Read once, so the adapter and the snap helper see the same value.
        val isOnboarding = isOnboarding

        mainLayout = frameLayout {
            id = R.id.session_container
            background = sessionModel.getGradientByCollection(gameCollection)
            // Makes the frame consume taps that reach it instead of passing them to views below.
            isClickable = true

            verticalLayout {

               setClip(false)

                // Runs from fully transparent at the top to translucent black at the bottom,
                // darkening the lower part of the column.
                val gradDrawable = GradientDrawable().apply {
                    val colors = IntArray(2) { index ->
                        if (index == 0) 0 else Color.argb(0x72, 0x00, 0x00, 0x00)
                    }
                    this.colors = colors
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM
                }

                this.backgroundDrawable = gradDrawable

                (ui.owner as SessionFragment).attachNavBar(this, showBackButton = true)

                // The onboarding bubble takes the place of the session title.
                if (onboardingBubble != null) {
                    val dialog = getMagnusDialogBubble(this.context, this@SessionFragmentUI.onboardingBubble!!)
                    dialog.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ).apply {
                        topMargin = hdip(9)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    addView(dialog)

                } else {

                    val sessionTitle = gameCollection.sessionTitle.toUpperCase()
                    val titleView = TextView(ContextThemeWrapper(context, R.style.InputLabelNormalText))
                    titleView.text = sessionTitle
                    addView(titleView)
                    titleView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {

                        gravity = Gravity.CENTER_HORIZONTAL

                        topMargin = hdip(resources.getInteger(R.integer.session_title_top_margin))
                    }
                }

                //One entry per published theory lesson of each game level, followed by the game itself;
                //unpublished lessons are reported instead of shown
                val sessionDataObjects = mutableListOf<SessionData>()
                // A theory with no model still gets an entry. Example: theories [a, b] with b
                // unpublished give entries a and then the game, and b is reported with
                // trackTheoryError(b, true).
                gameCollection.gameLevels.forEach { (gameId, name, theoryIds) ->
                    theoryIds.forEach theory@{ theoryId ->
                        val theoryModel = sessionModel.getTheoryModel(theoryId)
                        if (theoryModel == null || theoryModel.published) {
                            sessionDataObjects.add( SessionData(gameId, name, theoryId) )
                        } else {
                            sessionFragment.trackTheoryError(theoryId,true)
                        }
                    }

                    // The game entry has a null theory id.
                    sessionDataObjects.add( SessionData(gameId, name, null) )
                }

                // Receives whether the user is logged out.
                val recyclerView = SessionRecyclerView(context, !isLoggedIn)
                recyclerView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {

                    // Height is a fixed resource value in hdip, and width overrides WRAP_CONTENT
                    // with match-parent.
                    topMargin = hdip(resources.getInteger(R.integer.session_title_bottom_margin))
                    height = hdip(resources.getInteger(R.integer.session_card_height))
                    width = matchParent
                }
                sessionRecyclerView = recyclerView

                // If no lives are left, the gate stays closed until fromLostAllLives. Blocking
                // lasts twice the card animation so that it covers the transition.
                val onGameClick: (ElevatedImageView, GameIdentifier, Int) -> Unit = { imageView, gameId, level ->
                    if (interactionIsAllowed != null) {
                        // Only this branch starts the expand animation.
                        if (sessionFragment.lives.canPlay) {
                            sessionFragment.startBlocking(SessionFragment.gameCardAnimationDuration * 2)
                            animateToGame(
                                    imageView, ctx.applicationContext, gameId, level,
                                    getAppScreenSize()
                            )
                        } else {
                            sessionFragment.lostAllLives()
                        }
                    }
                }

                // A lesson with empty intro text shows a toast and a report without using the
                // gate. Otherwise the gate is used, and fromTheory reopens it on return.
                val onTheoryClick: (TheoryModel) -> Unit = {
                    if (it.intro_text.isNullOrEmpty()) {
                            val toast = Toast.makeText(ctx, "Something went wrong with this lesson, sending report...", Toast.LENGTH_SHORT)
                            toast.show()
                            sessionFragment.trackTheoryError(it.id,false)
                    } else {
                        if ( interactionIsAllowed != null )
                            sessionFragment.enterTheory(it)
                    }
                }

                val adapter = SessionRecyclerAdapter(
                        sessionDataObjects,
                        sessionModel,
                        sessionFragment.fontChangeCrawler,
                        isOnboarding,
                        isLoggedIn,
                        onGameClick,
                        onTheoryClick,
                        { sessionFragment.navigateBack() },
                        { sessionFragment.loginWithEmail() },
                        { sessionFragment.loginWithFacebook() }
                    )
                sessionRecyclerView.adapter = adapter
                sessionRecyclerView.layoutManager =  LinearLayoutManager(
                        ctx, LinearLayoutManager.HORIZONTAL, false
                )
                // During onboarding every snap lookup rebinds the bubble text to the snapped
                // adapter position, and negative positions such as NO_POSITION are skipped.
                object: LinearSnapHelper()
                {
                    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
                        val snapView = super.findSnapView(layoutManager)

                        if (isOnboarding && snapView != null) {
                            sessionRecyclerView.getChildAdapterPosition(snapView).takeIf {
                                it >= 0
                            }?.let { adapIdx ->
                                onboardingSetText(this@verticalLayout.context,adapIdx)
                            }
                        }
                        return snapView
                    }
                }.attachToRecyclerView(sessionRecyclerView)

                // Jumps without animation. The same position sets the first onboarding text, and
                // with no start position step 1 is shown.
                val startPosition = sessionModel.startPosition?.let { pos ->
                    sessionRecyclerView.scrollToPosition(pos)
                    pos
                }
                if (isOnboarding) {
                    onboardingSetText(this@verticalLayout.context, startPosition ?: 0)
                }

                addView(sessionRecyclerView)
            }

        }
        // mainLayout is placed inside the reveal layout, which is the returned root.
        layout.addView(mainLayout)
        layout
    }
}
