/*
 * Builds the view tree for a Unity game screen and controls the overlays drawn above it. The Unity
 * player view fills a frame at the bottom of the stack. Above it sit two full-screen overlays: a
 * loading cover (misere) with a spinner and a get-ready title, and a quit/restart confirmation
 * panel (qor). createView must run before any other method, because it assigns layout, misere and
 * qor, which the other methods read. The fragment then drives the screen through showMisere,
 * gameReallyReady, showQor, hideQor, setRestart and resetOverlay. hasClicked makes only the first
 * tap on either panel button act until it is cleared.
 */
package com.bellefen.development.magnustrainer.unity

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.unity3d.player.UnityPlayer

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

import unnamed.setClip

/**
 * mUnityPlayer may be null, which leaves the player frame empty. A null level sends both panel
 * buttons down the activity paths instead of the fragment's quitGame and confirmGameAction.
 */
class UnityGamePlayerFragmentUI(
    var mUnityPlayer: UnityPlayer?,
    val gameId: GameIdentifier?,
    val level: Int?
) : AnkoComponent<UnityGamePlayerFragment> {

    /**
     * Set to the root view at the end of createView.
     */
    lateinit var layout: RelativeLayout
    /**
     * Reading this or qor before createView has run throws UninitializedPropertyAccessException.
     */
    lateinit var misere: MisereOverlay
    lateinit var qor: QorOverlay

    /**
     * Passed with every hdip call in createView, next to each design-space vertical measurement.
     */
    internal val zeplinHeight = 592

    /**
     * Checked with hasClicked in both panel click handlers; it is only ever reset to false here.
     */
    var doActionOnce = false
    /**
     * Set by the first tap on either panel button. It blocks further taps until gameReallyReady,
     * or hideQor with resetHasClicked, clears it.
     */
    var hasClicked = false
    var isRestart = false

    /**
     * Restores the secondary button, the lose-life line and the get-ready title to their defaults.
     * The confirm title and confirm button text are left to setRestart.
     */
    private fun resetTexts(f: UnityGamePlayerFragment) {
        qor.apply {
            giveUpButton.text = f.resources.getString(R.string.GameQuitDecline)
            lifeTitle.text = f.resources.getString(R.string.GameQuitTitleLose)
        }

        misere.title.text = f.resources.getString(R.string.GameCountdownTitle).toUpperCase()
    }

    /**
     * The misere cover is shown first so it hides the game while the panel is refreshed.
     * hideQor(0) only acts if the panel is visible, and even then GONE is set in the animation's
     * end callback rather than inline.
     */
    fun resetOverlay(f: UnityGamePlayerFragment) {
        isRestart = false

        showMisere(f)
        // This local shadows the layout field; it is the panel, not the root.
        val layout = qor.layout
        setLayoutBackground(layout, f)
        f.attachLivesBar(layout)
        hideQor(0)
        setRestart(false, f)
        resetTexts(f)
    }

    /**
     * Re-enables the panel buttons by clearing both flags, fades the cover out over 500 ms and
     * hides the title.
     */
    fun gameReallyReady() {
        hasClicked = false
        doActionOnce = false
        hideMisere()
        hideGetReady()
    }

    /**
     * Shows the title even when showMisere has just hidden it for lack of a background.
     */
    fun restartGame(f: UnityGamePlayerFragment) {
        hideQor()
        showMisere(f)
        showGetReady()
    }

    /**
     * true switches the panel to restart wording, false back to quit wording. resetOverlay calls
     * it with false.
     */
    fun setRestart(exp: Boolean, f: UnityGamePlayerFragment) {
        isRestart = exp
        if (exp) {
            qor.confirmTitle.text = f.resources.getString(R.string.GameRestartTitle).toUpperCase()
            qor.confirmButton.text = f.resources.getString(R.string.GameRestartAccept).toUpperCase()
        } else {
            qor.confirmTitle.text = f.resources.getString(R.string.GameQuitTitle).toUpperCase()
            qor.confirmButton.text = f.resources.getString(R.string.GameQuitAccept).toUpperCase()
        }
    }

    private fun showGetReady() {
        misere.title.visibility = View.VISIBLE
    }
    private fun hideGetReady() {
        misere.title.visibility = View.INVISIBLE
    }

    /**
     * The fade starts from the current alpha, so a half-faded layout continues from where it is.
     * Visibility stays VISIBLE until the end callback. A cancelled fade never sets GONE.
     */
    private fun hideLayout(layout: RelativeLayout, duration: Long) {
        val fadeOut = ValueAnimator.ofFloat(layout.alpha, 0f)

        fadeOut.apply {
            this.duration = duration
            addUpdateListener { layout.alpha = it.animatedValue as Float }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    layout.visibility = View.GONE
                    // Drops the alpha updater once the fade is done; the animator is not reused.
                    fadeOut.removeAllUpdateListeners()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Returns the background so callers can tell a real game background (non-null) from the black
     * fallback.
     */
    private fun setLayoutBackground(layout: RelativeLayout, f: UnityGamePlayerFragment): Drawable? {
        val bg = f.getGameBackground()

        if (bg != null)
            layout.background = bg
        else
            layout.setBackgroundColor(Color.BLACK)

        return bg
    }

    /**
     * alpha is reset to 1 because hideMisere leaves it at 0. The get-ready title appears only if
     * the fragment supplied a background.
     */
    fun showMisere(f: UnityGamePlayerFragment) {
        misere.layout.apply {
            visibility = View.VISIBLE
            alpha = 1f
            val bg = setLayoutBackground(this, f)

            if (bg != null) showGetReady()
            else hideGetReady()

            findViewById<ProgressBar>(R.id.game_loading).visibility = View.VISIBLE

        }
    }

    /**
     * The spinner is hidden at once, while the cover itself takes 500 ms to fade.
     */
    private fun hideMisere() {
        misere.layout.apply {
            hideLayout(this, 500)

            findViewById<ProgressBar>(R.id.game_loading).visibility = View.INVISIBLE
        }
    }

    /**
     * alpha is forced to 0 before ofFloat reads it, so every fade-in starts from fully
     * transparent, even if a fade-out is still running.
     */
    fun showQor(duration: Long = 200) {
        qor.layout.apply {
            visibility = View.VISIBLE
            alpha = 0f
            val fadeIn = ValueAnimator.ofFloat(alpha, 1f)
            val overlay = this
            fadeIn.apply {
                this.duration = duration
                addUpdateListener { overlay.alpha = it.animatedValue as Float }
                start()
            }
        }
    }

    /**
     * Returns false without touching anything if the panel is not VISIBLE. For example,
     * hideQor(200, true) on a visible panel starts the fade, clears hasClicked and returns true.
     */
    fun hideQor(duration: Long = 200, resetHasClicked: Boolean = false): Boolean {
        qor.layout.apply {
            if (visibility != View.VISIBLE)
                return false

            hideLayout(this, duration)

            if (resetHasClicked)
                hasClicked = false

            return true
        }
    }

    /**
     * Children are added bottom to top: the Unity frame, then the overlay container holding misere
     * and then qor, so the panel draws over the cover.
     */
    override fun createView(ui: AnkoContext<UnityGamePlayerFragment>): RelativeLayout = with(ui) {
        relativeLayout {
            setClip(false)
            // A clickable root takes any touch its children do not handle.
            isClickable = true

            frameLayout {
                id = R.id.fragment_unity_overlay
                backgroundColor = 0

                // With no player, the frame stays an empty transparent layer.
                mUnityPlayer?.let {
                    it.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    addView(it.view)
                }
            }

            relativeLayout {
                id = R.id.UnityOverlay
                setClip(false)
                // Non-clickable, so touches on this container are not consumed here.
                isClickable = false
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )

                relativeLayout {
                    id = R.id.UnityOverlayCacheMisere
                    setClip(false)
                    isClickable = false

                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )

                    val gameLoading = progressBar {
                        id = R.id.game_loading
                    }.lparams {
                        // width is set equal to height, giving a square spinner.
                        height = dip(resources.getInteger(R.integer.nav_bar_asset_diameter))
                        width = height
                        centerHorizontally()
                        topMargin = hdip(242, zeplinHeight)
                    }

                    // The themed context applies the title style to the view at creation.
                    val gameTitle = TextView(ContextThemeWrapper(context, R.style.NavBarTitleNormal)).apply {
                        text = resources.getString(R.string.GameCountdownTitle).toUpperCase()
                    }
                    addView(gameTitle)
                    // lparams is called after addView so the layout params are created for this
                    // RelativeLayout.
                    gameTitle.lparams {
                        width = RelativeLayout.LayoutParams.MATCH_PARENT
                        height = hdip(20, zeplinHeight)
                        centerHorizontally()
                        below(gameLoading)
                        topMargin = hdip(42, zeplinHeight)
                    }

                    // Keeps the cover, spinner and title together for the show and hide methods.
                    misere = MisereOverlay(this@relativeLayout, gameLoading, gameTitle)

                }

                relativeLayout {
                    id = R.id.UnityOverlayQuitRestart
                    // Starts hidden; only showQor makes it visible.
                    visibility = View.GONE
                    setClip(false)
                    // Clickable while shown, so taps on the panel are consumed instead of reaching
                    // the views beneath.
                    isClickable = true
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                    )

                    val confirmTitle = TextView(ContextThemeWrapper(context, R.style.CategoryTitleNormal))
                    addView(confirmTitle)
                    confirmTitle.apply {
                        id = R.id.UnityOverlayQuitRestartConfirmationTitle
                        text = resources.getString(R.string.GameQuitTitle).toUpperCase()
                    }
                    confirmTitle.lparams {
                        width = RelativeLayout.LayoutParams.MATCH_PARENT
                        height = hdip(20, zeplinHeight)
                        centerHorizontally()
                        topMargin = hdip(207, zeplinHeight)
                    }

                    val giveUp = TextView(ContextThemeWrapper(context, R.style.NavBarTitleNormal)).apply {
                        text = resources.getString(R.string.GameQuitTitleLose)
                    }
                    addView(giveUp)
                    giveUp.id = R.id.UnityOverlayQuitRestartLoseLifeText
                    giveUp.lparams {
                        width = RelativeLayout.LayoutParams.MATCH_PARENT
                        height = hdip(20, zeplinHeight)
                        centerHorizontally()
                        below(confirmTitle)
                        topMargin = hdip(7, zeplinHeight)
                    }

                    val giveUpButton = Button(ContextThemeWrapper(context, R.style.LinkTextNormal)).apply {
                        text = resources.getString(R.string.GameQuitDecline)
                        // Dims the link while it is pressed
                        setOnTouchListener { view, event ->
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> view.alpha = 0.5f
                                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1f
                            }
                            // Returning false lets the normal click handling still run after the
                            // alpha change.
                            false
                        }
                    }
                    addView(giveUpButton)
                    giveUpButton.apply {
                        textColor = Color.WHITE
                        id = R.id.UnityOverlayQuitRestartSecondaryButton
                        setPadding(0, 0, 0, 0)
                        // A transparent gradient replaces the default button background, leaving
                        // only text.
                        background = GradientDrawable().apply { colors = intArrayOf(0x0, 0x0) }

                        isAllCaps = false

                        onClick {
                            // If the activity is not a GameActivity, the safe cast gives null and
                            // nothing runs, yet hasClicked stays set.
                            if (!doActionOnce && !hasClicked) {
                                hasClicked = true
                                if (level == null) (ui.owner.activity as? GameActivity)?.quitProgressionMode(false)
                                else ui.owner.quitGame(false)
                            }
                        }
                    }
                    // Pinned to the bottom centre; the confirm button lines up against its left
                    // edge.
                    giveUpButton.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        width = wdip(200)
                        height = hdip(36f, zeplinHeight)
                        bottomMargin = hdip(72f, zeplinHeight)
                    }

                    val confirmButton = RoundedButton {
                        onClick {
                            // Without a level, the tap goes to the tutorial activity; otherwise
                            // confirmGameAction runs, whose action depends on the wording set by
                            // setRestart.
                            if (!doActionOnce && !hasClicked) {
                                hasClicked = true
                                if (level == null) (ui.owner.activity as? TutorialActivity)?.quitTutorial(false)
                                else ui.owner.confirmGameAction()
                            }
                        }
                    }.lparams {
                        alignParentBottom()
                        leftOf(giveUpButton)
                    }

                    // Keeps the panel and its four views so setRestart and resetTexts can reach
                    // them.
                    qor = QorOverlay(this, confirmTitle, giveUp, giveUpButton, confirmButton)

                }

            }

        }.apply { layout = this }

    }
}
