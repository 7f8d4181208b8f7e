/*
 * Builds a top navigation bar whose child views are driven by a NavBarModel. Each model property
 * is bound with the model's bindId to a callback that sets a child's image, text, visibility or
 * enabled state. The main constructor lays out a back/close button on the left, then either a
 * LivesBar or a centered title, then a progress bar and a next button, both anchored right. The
 * public setters write to the model, not to the views, so they do nothing when model is null, as
 * in the attribute-set constructors. cleanUp releases the lives bar and the model before detaching
 * the view.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch
import com.bellefen.development.magnustrainer.extensions.wdip
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

@SuppressLint("ViewConstructor")
class NavBar : RelativeLayout {
    /**
     * Child views are built only here. The attribute-set constructors leave progressBar and
     * nextButton uninitialised, so reading them on such a bar throws.
     */
    constructor(context: Context, model: NavBarModel?, navigateBack: () -> Unit) : super(context) {
        id = R.id.top_nav_bar
        this.model = model
        val assetPadding = resources.getInteger(R.integer.nav_bar_asset_offset)
        relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                width = matchParent
                // Fills the width; the height comes from navBarHeight passed through hdip.
                height = hdip(navBarHeight)
            }

            val backPadding = hdip(assetPadding)
            // An anonymous subclass, so that isShown, onTouchEvent and performClick can be
            // overridden for this one button.
            val backButton = object : ImageButton(context) {
                init {
                    // The icon follows navBarType, with each type supplying its own imageResource.
                    model?.navBarType?.bind(model.bindId) {
                        imageResource = it.imageResource
                    }
                    backgroundDrawable = null
                    model?.backButtonVisibility?.bind(model.bindId) {
                        // INVISIBLE rather than GONE keeps the button's space in the
                        // RelativeLayout.
                        visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }
                }

                // Re-enables the button (disabled by a click) once its shown state is queried
                override fun isShown(): Boolean {
                    val shown = super.isShown()
                    if (!isEnabled) {
                        // A hidden button stays disabled. The first query made while it is shown
                        // enables it again.
                        isEnabled = shown
                    }
                    return shown
                }

                override fun onTouchEvent(event: MotionEvent?): Boolean {
                    // Touch feedback is given by changing alpha according to the event action
                    // before normal handling.
                    setAlphaBasedOnTouch(event?.action)
                    return super.onTouchEvent(event)
                }

                override fun performClick(): Boolean {
                    // Disabling before navigating stops a second tap from calling navigateBack
                    // again until isShown re-enables the button.
                    isEnabled = false
                    // Only Back and Close navigate. Any other type, or a null model, just runs the
                    // default click handling.
                    when (model?.navBarType?.get()) {
                        NavBarType.Back, NavBarType.Close -> navigateBack()
                        else -> {}
                    }
                    return super.performClick()
                }
            }
            backButton.setPadding(backPadding, backPadding, backPadding, backPadding)
            backButton.layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            addView(backButton)

            // The lives bar and the title are exclusive: only one of them is added.
            if(model?.attachLivesFragment == true) {
                livesBar = LivesBar(context)
                livesBar?.let { view ->
                    addView(view)
                }
            } else {
                // Built through a ContextThemeWrapper so that the NavBarTitleNormal style supplies
                // the view's themed attributes.
                val titleView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                        .newInstance(ContextThemeWrapper(context, R.style.NavBarTitleNormal))
                titleView.text = ""
                addView(titleView)
                titleView.apply {
                    model?.title?.bind(model.bindId) { title ->
                        text = title
                    }

                    model?.titleVisibility?.bind(model.bindId) {
                        visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }

                    // The title is shown in capitals whatever case the model text uses.
                    setAllCaps(true)

                    layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }
            }

            // The progress bar and the next button share the same right-edge, vertically centered
            // rules, so they occupy the same spot and their visibility bindings decide what is
            // seen.
            progressBar = progressBar {
                id = R.id.progress_indicator
                model?.progressBarVisibility?.bind(model.bindId) {
                    visibility = if (it) View.VISIBLE else View.INVISIBLE
                }
                layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    height = context.dip(resources.getInteger(R.integer.nav_bar_asset_diameter))
                    // Kept square: the width copies the height taken from the diameter resource.
                    width = height
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    // The progress bar is offset by a margin, while the next button gets
                    // equivalent padding instead.
                    rightMargin = wdip(assetPadding)
                }
            }

            nextButton = imageButton {
                id = R.id.navBarNext_button
                backgroundDrawable = null
                val padding = hdip(assetPadding)
                setPadding(padding, padding, padding, padding)
                model?.nextButtonVisibility?.bind(model.bindId) {
                    visibility = if (it) View.VISIBLE else View.INVISIBLE
                }
                // A disabled next button delivers no clicks.
                model?.nextButtonActive?.bind(model.bindId) {
                    isEnabled = it
                }
                onClick {
                    // nextButtonPressed is read at click time, so a later setNextButtonPressed
                    // takes effect without rebinding.
                    model?.nextButtonPressed?.invoke()
                }
                setImageResource(R.drawable.ic_check_selector)
                layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        model = null
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        model = null
    }

    lateinit var progressBar: ProgressBar
        private set

    lateinit var nextButton: ImageButton
        private set

    var livesBar: LivesBar? = null

    /**
     * Assigned in every constructor; null for bars created from attributes.
     */
    val model: NavBarModel?

    fun setProgressBarVisibility(visibility: Boolean) {
        // Goes through the model's binding to reach the view; with a null model the call is a
        // no-op.
        model?.progressBarVisibility?.set(visibility)
    }

    fun setNextButtonVisibility(visibility: Boolean) {
        model?.nextButtonVisibility?.set(visibility)
    }

    fun setNextButtonActive(active: Boolean) {
        model?.nextButtonActive?.set(active)
    }

    fun setNextButtonPressed(nextButtonPressed: (() -> Unit)?) {
        model?.nextButtonPressed = nextButtonPressed
    }

    fun changeNavBarTitle(newTitle: String){
        model?.title?.set(newTitle)
    }

    fun cleanUp() {
        // Releases the lives bar and the model's bindings before the bar is detached from its
        // parent.
        livesBar?.cleanUp()
        model?.cleanUp()
        removeFromSuperview()
    }

    companion object {
        /**
         * A unit count handed to hdip, not pixels.
         */
        const val navBarHeight: Int = 56
    }
}
