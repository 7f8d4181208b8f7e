/*
 * Wraps a diamond's layout, shape, optional image, checkmark and progress bar, and tracks whether
 * it is idle, loading, failed or OK. Loading and error states show the locked gradient from the
 * injected category manager and stop any pulse, while the OK state only hides the spinner and
 * keeps the current background. Pulsing is allowed only in the OK state: it adds an enlarged
 * pulsating view behind the diamond and removes any earlier one first. The category manager is
 * injected in `init`, before any state method can use it.
 */
package com.bellefen.development.magnustrainer.models

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.loadResource

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.backgroundDrawable

data class TheoryDiamond(val layout: RelativeLayout,
                         val diamondShape: View,
                         val diamondImage: ImageView?,
                         val checkmark : ImageView,
                         val cornerRadius: Float,
                         val progressBar: ProgressBar,
                        val pulsatingScale: Float = 1.2f) : Pulsating {

    var pulsatingView: PulsatingView? = null
    private var state : TheoryDiamondState

    @Inject @Named("categoryManager")
    lateinit var categoryManager : CategoryManager

    /**
     * Injection must happen here, because `applyLockedGradient` reads the lateinit
     * `categoryManager` and would throw if it were unset. The state starts as Idle, so `pulsate`
     * returns false until `setOKState` is called.
     */
    init {
        TrainerApp.graph.inject(this)
        this.state = TheoryDiamondState.Idle
    }

    private fun applyLockedGradient() {
        val lockedGradient = categoryManager.getLockedGradient()
        applyGradient(lockedGradient)
        stopPulsating()
    }

    fun setLoadingState() {
        progressBar.visibility = View.VISIBLE
        applyLockedGradient()
        this.state = TheoryDiamondState.Loading
    }

    fun setErrorState() {
        progressBar.visibility = View.INVISIBLE
        applyLockedGradient()
        this.state = TheoryDiamondState.Error
    }

    /**
     * Leaves the background as it is, so any locked gradient from an earlier loading or error
     * state stays until `applyGradient` is called.
     */
    fun setOKState() {
        progressBar.visibility = View.INVISIBLE
        this.state = TheoryDiamondState.OK
    }

    fun isOKState() = this.state == TheoryDiamondState.OK

    /**
     * True only for Loading and Error; both Idle and OK give false.
     */
    fun isInproperState() = this.state == TheoryDiamondState.Loading || this.state == TheoryDiamondState.Error

    fun applyGradient(gradient: Drawable) {
        // On this branch the drawable is mutated so that the orientation and corner radius changes
        // stay off other drawables that share its state. The cast throws if the gradient is not a
        // `GradientDrawable`. Older versions get the drawable unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
            val background = gradient.mutate() as GradientDrawable
            background.apply {
                setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                setCornerRadius(cornerRadius)
            }
            diamondShape.backgroundDrawable = background
        } else {
            diamondShape.background = gradient
        }
    }

    fun applyImage(imageResource: Int) {
        // Does nothing when the diamond has no image view.
        diamondImage?.loadResource(imageResource, Int.MIN_VALUE)
    }

    override fun pulsate(): Boolean {
        // The else branch and a null `pulsatingView` both give false. For example, a layout width
        // of 100 with the default scale 1.2 gives a pulse 120 wide.
        return if ((layout.getLayoutParams() != null) && (state == TheoryDiamondState.OK)) {
            val scaledWidth = (layout.getLayoutParams().width * pulsatingScale).toInt()
            val view = diamondShape

            // Removes the previous pulse first, so at most one pulsating view is attached at a
            // time.
            stopPulsating()
            pulsatingView = view.pulsatingView(width = scaledWidth)

            pulsatingView?.let {
                // Index 0 puts the pulse first among the layout's children, so it is drawn beneath
                // the diamond.
                layout.addView(it.viewGroup, 0)
                true
            }
        } else {
            false
        } ?: false
    }

    /**
     * Clearing the field lets `pulsate` attach a fresh view afterwards, and calling this with
     * nothing attached only sets null again.
     */
    override fun stopPulsating() {
        pulsatingView?.remove()
        pulsatingView = null
    }
}
