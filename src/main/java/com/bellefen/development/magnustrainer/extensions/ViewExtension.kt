/*
 * Helpers that size, build and animate Android views. Sizes come from wdip, hdip and the percent
 * helpers, which scale a design value against the usable screen size through scaleDip. diamond
 * stacks a rotated square, an image, a spinner and a checkmark in a RelativeLayout and hands them
 * to TheoryDiamond. pulsatingView copies the receiver's shape twice through getShapeView and
 * cloneParams and runs both copies through pulseAnimations in one AnimatorSet. The rest are
 * circular reveal animations, touch feedback and Anko layout shortcuts that add their views to the
 * receiving ViewGroup.
 */
package com.bellefen.development.magnustrainer.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawable

import com.google.android.material.tabs.TabLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.loadResource
import com.bellefen.development.magnustrainer.models.PulsatingView
import com.bellefen.development.magnustrainer.models.TheoryDiamond
import com.bellefen.development.magnustrainer.screens.shared.ExpandingScrollableTabLayout

import io.codetail.animation.ViewAnimationUtils

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view

/**
 * The percent is turned into a float before dividing, so 33 becomes 0.33 and not 0; a usable width
 * of 1080 at 50 gives 540, and the result is rounded.
 */
fun View.widthPercent(percent: Int) = Math.round(context.getAppUsableScreenSize().x * (percent.toFloat() / 100))
/**
 * Unlike widthPercent, this truncates, so 1920 at 33 percent gives 633.6, which becomes 633.
 */
fun View.heightPercent(percent: Int) = (context.getAppUsableScreenSize().y * (percent.toFloat() / 100)).toInt()

/**
 * Scales against a 360-unit reference width: on a 1080 px wide screen, wdip(20) = round(1080 * 20
 * / 360) = 60. The result follows the screen size, not the density.
 */
fun <T: View> T.wdip(targetWidth: Number, fullWidth: Int = 360) = context.wdip(targetWidth, fullWidth)
/**
 * Same as wdip but against a 592-unit reference height.
 */
fun <T: View> T.hdip(targetHeight: Number, fullHeight: Int = 592) = context.hdip(targetHeight, fullHeight)

fun Context.hdip(targetHeight: Number, fullHeight: Int) = scaleDip(getAppUsableScreenSize().y, targetHeight, fullHeight)

fun Context.wdip(targetWidth: Number, fullWidth: Int) = scaleDip(getAppUsableScreenSize().x, targetWidth, fullWidth)

/**
 * Multiplies before dividing, in float, so small targets keep their precision; full must be
 * non-zero.
 */
fun scaleDip(axis: Int, target: Number, full: Int) = Math.round(axis * target.toFloat() / full)

// returns the size of the display area available to the app
fun Context.getAppUsableScreenSize(): Point {
    // getSize reports the area given to the app, which can leave out system decorations, whereas
    // getAppScreenSize below uses getRealSize for the whole display.
    val size = Point()
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getSize(size)
    return size
}
fun <T> AnkoContext<out T>.getAppUsableScreenSize(): Point {
    val size = Point()
    val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getSize(size)

    return size
}
/**
 * getRealSize covers the whole physical display, decorations included.
 */
fun <T> AnkoContext<out T>.getAppScreenSize(): Point {
    val size = Point()
    val windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    windowManager.defaultDisplay.getRealSize(size)
    return size
}

/**
 * v must already be laid out with a non-zero size for its drawing cache to hold an image.
 */
fun <T: View> T.getScreenshot(v: View): Bitmap {
    val bitmap: Bitmap
    v.isDrawingCacheEnabled = true
    // The cache is copied because turning the cache off on the next line releases it.
    bitmap = Bitmap.createBitmap(v.drawingCache)
    v.isDrawingCacheEnabled = false
    return bitmap
}

/*
 * Diamonds are squares with rounded corners. They are then rotated 45 degrees to create the diamond visual effect.
 */
fun diamond(
        ctx: Context,
        gradient: GradientDrawable?,
        diameter: Int,
        checkmarkSize: Int,
        diamondImage: Int? = null,
        needsBlackOutline: Boolean = false
): TheoryDiamond {
    // One elevation value is shared by the container and all four children further down.
    val highElevation = ctx.resources.getDimensionPixelSize(R.dimen.high_elevation).toFloat()
    // One fifteenth of the diameter with a floor of 3 px: diameter 30 gives 2, raised to 3, while
    // 150 gives 10. The result is passed to TheoryDiamond.
    val minRadius = (diameter.toFloat() / 15).coerceAtLeast(3.0f) // always at least a little rounded corner factor
    // The container is a diameter-by-diameter square, and each child is centered in it or sized
    // inside it.
    val rl = RelativeLayout(ctx).apply {
        id = R.id.diamond_shape
        layoutParams = RelativeLayout.LayoutParams(diameter, diameter)
    }
    // first, add the diamond shape :)
    val shape: View = View(ctx).apply {
        // addView comes first so that the child has RelativeLayout params from the container
        // before the cast below reads them; the same order is kept for each child.
        rl.addView(this)
        rotation = 45.0f
        (layoutParams as RelativeLayout.LayoutParams).apply {
            // Width and height are kept equal so the shape stays a square under the 45-degree
            // rotation.
            width = reducedByRotation(diameter)
            height = width
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }
    // then add the image.
    val diamondImageView = ImageView(ctx).apply {
        // Children are drawn in the order they are added: shape, image, spinner, then checkmark on
        // top.
        rl.addView(this)
        (layoutParams as RelativeLayout.LayoutParams).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }
    // next, add the loading progress. it's over the image.
    val progressIndicator = ProgressBar(ctx).apply {
        rl.addView(this)
        id = R.id.progress_indicator
        visibility = View.INVISIBLE
        // mutate() gives this spinner its own drawable, so the white (-1) tint does not reach
        // other users of the same drawable.
        indeterminateDrawable = getIndeterminateDrawable().mutate().apply {
            setColorFilter(-1, PorterDuff.Mode.SRC_IN)
        }
        (layoutParams as RelativeLayout.LayoutParams).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
            // wdip here runs on the ProgressBar, so the spinner is 20/360 of the screen width on
            // each side.
            width = wdip(20)
            height = width
        }
    }
    // finally, add the checkmark. it can go on top, like the spinner is.
    val checkmark = ImageView(ctx).apply {
        visibility = View.INVISIBLE
        // No centering rule is added for the checkmark, so it sits at the container's top-left.
        loadResource(if (needsBlackOutline) R.drawable.ic_checkmark_solid_stroked else R.drawable.ic_checkmark_solid)
        rl.addView(this)
        (layoutParams as RelativeLayout.LayoutParams).apply {
            width = checkmarkSize
            height = width
        }
    }

    // Elevation exists only from Lollipop on, so older devices skip the whole block.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        shape.elevation = highElevation
        checkmark.elevation = highElevation
        diamondImageView.elevation = highElevation
        progressIndicator.elevation = highElevation
        rl.elevation = highElevation
    }

    // The gradient and image are applied after construction, and each only when given.
    val diamond = TheoryDiamond(rl, shape, diamondImageView, checkmark, minRadius, progressIndicator)
    gradient?.apply { diamond.applyGradient(this) }
    diamondImage?.apply { diamond.applyImage(this) }
    return diamond
}

/*
 * scale needs to be greater than 1.0.
 */
private fun View.pulseAnimations(
        scale: Float,
        fromOpacity: Float,
        expandDuration: Long = 1500,
        alphaDuration: Long = 1150
): Pair<ObjectAnimator, ObjectAnimator> {
    // Grows from normal size up to scale on both axes over 1500 ms by default, speeding up as it
    // goes.
    val scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 1.0f, scale),
            PropertyValuesHolder.ofFloat("scaleY", 1.0f, scale)
    ).apply {
        duration = expandDuration
        interpolator = AccelerateInterpolator()
    }
    // Fades from fromOpacity to fully transparent over 1150 ms by default.
    val alphaAnimation = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("alpha", fromOpacity, 0.0f)
    ).apply {
        duration = alphaDuration
        interpolator = AccelerateInterpolator()
    }
    // pulsatingView relies on this order: first is the scale animator and second is the alpha
    // animator.
    return scaleAnimation to alphaAnimation
}

/**
 * Builds a detached ImageView showing a white copy of the receiver's shape. It uses the ImageView
 * drawable if there is one, otherwise the background, and returns null when neither is a
 * GradientDrawable or a RoundedBitmapDrawable.
 */
private fun <T : View> T.getShapeView(): ImageView? {
    var view: ImageView? = null

    val drawable = when {
        this is ImageView && this.drawable != null -> this.drawable
        this.background != null -> this.background
        else -> null
    }

    drawable?.also { drawable ->
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        var shapeDrawable: GradientDrawable? = null
        // Two equal white stops give a solid white fill.
        val colors = intArrayOf(-1, -1)

        if (drawable is GradientDrawable) {
            // The constant-state copy is mutated, its callback is cleared and its bounds are
            // reset, so recoloring it leaves the original drawable and its view untouched.
            shapeDrawable = drawable.constantState!!.newDrawable().mutate() as GradientDrawable
            shapeDrawable!!.setCallback(null)
            shapeDrawable!!.setBounds(Rect())
            shapeDrawable!!.setColors(colors)
        } else if (drawable is RoundedBitmapDrawable) {
            shapeDrawable = GradientDrawable()
            shapeDrawable!!.setColors(colors)
            // Only the corner radius is carried over from a rounded bitmap; the bitmap itself is
            // not.
            shapeDrawable!!.cornerRadius = drawable!!.cornerRadius
        }

        if (shapeDrawable != null) {
            view = ImageView(context).apply {
                backgroundDrawable = shapeDrawable
                rotation = this@getShapeView.rotation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    elevation = this@getShapeView.elevation
                }
                // A width or height of zero or less (0, MATCH_PARENT or WRAP_CONTENT) falls back
                // to the source drawable's intrinsic size.
                layoutParams = this@getShapeView.cloneParams()
                if (layoutParams.width <= 0) {
                    layoutParams.width = width
                }
                if (layoutParams.height <= 0) {
                    layoutParams.height = height
                }
            }
        }
    }

    return view
}

/**
 * Builds a container holding two white copies of the receiver's shape: a faint backdrop at alpha
 * 0.3 and pulsing content at alpha 0.4, both centered. The receiver itself is not added. When no
 * size is given, the container is the backdrop size times scale, so 100x100 becomes 150x150.
 * Passing only width gives a square, because height defaults to width. Returns null when the
 * receiver has no usable shape.
 */
fun <T: View> T.pulsatingView(
        id: Int? = null,
        smallScale: Float = 1.35f,
        scale: Float = 1.5f,
        width: Int? = null,
        height: Int? = width,
        start: Boolean = true,
        doNotRemoveOnHidden: Boolean = false
): PulsatingView? {
    val background = this.getShapeView() // take the background, if it's a shape, to act as a shadow. as a plus, default white.
    if (background == null) return null else background.alpha = 0.3f
    val content = this.getShapeView() // copy the shape again, for the pulsing content.
    if (content == null) return null else content.alpha = 0.4f
    val parrentView = RelativeLayout(context).apply {
        scaleX = this@pulsatingView.scaleX
        scaleY = this@pulsatingView.scaleY
        // Inside apply, id is the parameter, which shadows the View property, so the container
        // only gets an id when one is passed.
        id?.also { this.id = it }
        this@apply.layoutParams = if (width != null && height != null) {
            RelativeLayout.LayoutParams(width, height)
        } else {
            val rippleWidth = (background.layoutParams.width * scale).toInt()
            val rippleHeight = (background.layoutParams.height * scale).toInt()
            RelativeLayout.LayoutParams(rippleWidth, rippleHeight)
        }
        addView(background)
        addView(content)
        (background.layoutParams as? RelativeLayout.LayoutParams)?.also { bkgLp ->
            (content.layoutParams as? RelativeLayout.LayoutParams)?.also { contenLp ->
                bkgLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
                contenLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
            }
        }
    }
    // The backdrop grows to smallScale (1.35 by default), which is less than the content's scale
    // of 1.5.
    val backgroundAnime = background.pulseAnimations(smallScale, background.alpha)
    val indicatorAnime = content.pulseAnimations(scale, content.alpha)
    // Timeline: the content grows at 0 ms and fades at 350 ms, and the backdrop grows at 500 ms
    // and fades at 850 ms. With the default durations, all four end at 2000 ms.
    val animation = AnimatorSet().apply {
        play(indicatorAnime.first)
        play(indicatorAnime.second).after(350)
        play(backgroundAnime.first).after(500)
        play(backgroundAnime.second).after(850)
        // repeat is given the receiver, a 1000 ms delay and the hidden flag before the set is
        // started.
        repeat(this@pulsatingView, repeatDelay = 1000, doNotRemoveOnHidden = doNotRemoveOnHidden)
        // When start is false, the set is returned without being started.
        if (start) start()
    }
    return PulsatingView(parrentView, animation)
}

// creates a copy of the LayoutParams for the target item
fun View.cloneParams(): ViewGroup.LayoutParams {
    // Only width and height are copied, so margins and layout rules are dropped. A view without
    // params yields 0x0, which getShapeView replaces with the drawable's intrinsic size.
    layoutParams?.also { lp ->
        return if (lp is RelativeLayout.LayoutParams) RelativeLayout.LayoutParams(lp.width, lp.height)
                else ViewGroup.LayoutParams(lp.width, lp.height)
    }
    return ViewGroup.LayoutParams(0, 0)
}

fun View.removeFromSuperview() {
    // Does nothing when the view has no parent or the parent is not a ViewGroup.
    val vp = this.parent as? ViewGroup
    vp?.removeView(this)
}

// NOTE: returns a new GradientDrawable filled with the given color; the receiver is left untouched.
fun GradientDrawable.roundedButtonDrawable(c: Int = Color.WHITE, radius: Float = 100.0f) = GradientDrawable().apply {
    // Two equal stops give a flat fill in the color c.
    colors = intArrayOf(c, c)
    cornerRadius = radius
}

/**
 * Simple feedback controller used to give the user some feedback on touch
 */
fun View.feedbackOnTouch(customColor: Int = Color.GRAY) {
    // Returning isEnabled means touches count as consumed only while the view is enabled.
    setOnTouchListener { _, event ->
        if (isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> background?.setColorFilter(customColor, PorterDuff.Mode.DARKEN)
                // A transparent source under DARKEN leaves the background's colors as they are,
                // which undoes the tint set on ACTION_DOWN.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> background?.setColorFilter(PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.DARKEN))
            }
        }
        isEnabled
    }
}
/*
 * animation functions
 */
fun View.enterWithCircularReveal(
        centerX: Int? = null,
        centerY: Int? = null,
        revealDuration: Long = 500,
        finished: () -> Unit = {}
) {
    // The view stays hidden until its first layout pass gives it a size. If the observer is no
    // longer alive, no listener is added and the view stays INVISIBLE.
    visibility = View.INVISIBLE
    val vto = viewTreeObserver
    if (vto.isAlive) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so the reveal runs only once; the observer is
                // fetched again here rather than reusing vto.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The reveal radius is the longer side, so a 200x400 view reveals out to 400 from
                // its pivot, which is the view center unless the pivot has been changed.
                val finalRadius = Math.max(width, height)
                val anim = ViewAnimationUtils.createCircularReveal(this@enterWithCircularReveal,
                        centerX ?: pivotX.toInt(), centerY ?: pivotY.toInt(), 0f, finalRadius.toFloat())
                anim.duration = revealDuration
                anim.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        anim.removeListener(this)
                        finished()
                    }
                })
                // The view is shown only just before the reveal starts, so it never appears
                // uncovered first.
                visibility = View.VISIBLE
                anim.start()
            }
        })
    }
}

fun View.exitWithCircularReveal(
        centerX: Int = pivotX.toInt(),
        centerY: Int = pivotY.toInt(),
        revealDuration: Long = 500,
        finished: () -> Unit = {}
) {
    // Shrinks from the longer side down to half of R.integer.sc_diameter, not to zero, and hides
    // the view when done. The view's current size and pivot are read at call time, so it should
    // already be laid out.
    val anim = ViewAnimationUtils.createCircularReveal(this, centerX, centerY, Math.max(width, height).toFloat(), resources.getInteger(R.integer.sc_diameter) / 2f)
    anim.duration = revealDuration
    anim.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            visibility = View.INVISIBLE
            anim.removeListener(this)
            finished()
        }
    })
    anim.start()
}

/*
 * view layout shortcuts
 */
fun ViewGroup.magnusCircle(
        size: Int = 52,
        animate: Boolean = true,
        animateDuration: Long = 350L,
        canEasterEgg: Boolean = false
): ImageView {
    // Anko's imageView adds the image to this ViewGroup; the intro bitmap is decoded and passed
    // through cropToCircle before display.
    val img = imageView {
        val bm = BitmapFactory.decodeResource(
            context.resources, // take the drawable for the passed in resource ID...
            R.drawable.magnusreaction_intro1
        ).cropToCircle() // crop the bitmap to fit the circle
        this@imageView.setImageDrawable(BitmapDrawable(context.resources, bm))
    }
    val lp = img.layoutParams
    // The side is size/360 of the screen width, so the default 52 gives 156 px on a 1080 px
    // screen.
    lp.width = wdip(size)
    lp.height = lp.width
    // Centering depends on the parent type; parents that are neither LinearLayout nor
    // RelativeLayout get only the size.
    if (lp is LinearLayout.LayoutParams) {
        lp.gravity = Gravity.CENTER_HORIZONTAL
    }
    if (lp is RelativeLayout.LayoutParams) {
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
    }

    if (animate) {
        img.animation = AnimationUtils.loadAnimation(context, R.anim.scale)
        // The duration loaded from R.anim.scale is overridden with animateDuration.
        img.animation.duration = animateDuration
    }
    return img
}
/**
 * For _RelativeLayout and _LinearLayout receivers, a plain magnusCircle() call picks these more
 * specific overloads, which set no size, centering or animation.
 */
fun _RelativeLayout.magnusCircle() = imageView {
    this@imageView.setImageDrawable(magnusCircleDrawable1(context))
}
fun _LinearLayout.magnusCircle() = imageView {
    this@imageView.setImageDrawable(magnusCircleDrawable1(context))
}

private fun magnusCircleDrawable1(context: Context) = magnusCircleDrawable(context, R.drawable.magnusreaction_intro1)
/**
 * Decodes the resource and passes it through cropToCircle to build a drawable for the overloads
 * above.
 */
private fun magnusCircleDrawable(context: Context, imageResource: Int): BitmapDrawable {
    val bm = BitmapFactory.decodeResource(
        context.resources, // take the drawable for the passed in resource ID...
        imageResource
    ).cropToCircle() // crop the bitmap to fit the circle
    return BitmapDrawable(context.resources, bm)
}

/*
 * Other low-level view functions that shotcut views
 */
fun <T: ViewGroup> T.expandingScrollableTabLayout(
        viewId: Int,
        textColor: Int = Color.WHITE,
        reselected: ((TabLayout.Tab) -> Unit)? = null,
        unselected: ((TabLayout.Tab) -> Unit)? = null,
        selected: ((TabLayout.Tab) -> Unit)? = null
): ExpandingScrollableTabLayout {
    // Side effect: the receiving ViewGroup's own background turns black.
    this.backgroundColor = Color.BLACK
    return ExpandingScrollableTabLayout(context, viewId, textColor, reselected, unselected, selected).apply {
        this@expandingScrollableTabLayout.addView(this)
    }
}

/**
 * The divider is one density-independent pixel tall and fills the parent's width. lp runs last, so
 * callers can override either value or add margins.
 */
fun _LinearLayout.greyDividerLine(lp: LinearLayout.LayoutParams.() -> Unit = {}) {
    val divider = view {
        this.backgroundColor = ContextCompat.getColor(this.context, R.color.dark_grey)
    }
    divider.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        this.height = context.dip(1)
        this.width = matchParent
        lp()
    }
}

/**
 * The same divider for RelativeLayout parents, where lp can also add layout rules.
 */
fun _RelativeLayout.greyDividerLine(lp: RelativeLayout.LayoutParams.() -> Unit = {}) {
    val divider = view {
        this.backgroundColor = ContextCompat.getColor(this.context, R.color.dark_grey)
    }
    divider.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        this.height = context.dip(1)
        this.width = matchParent
        lp()
    }
}
