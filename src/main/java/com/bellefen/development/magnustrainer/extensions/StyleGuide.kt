/*
 * Creates styled TextViews in code and attaches them to a parent. Each helper builds the requested
 * TextView subclass T through its one-argument Context constructor, found by reflection. It wraps
 * the parent's context in a ContextThemeWrapper for a style resource, so that style shapes the new
 * view's defaults. The view then gets its text, an optional maxLines and ellipsize, and for two
 * helpers a press-dimming touch listener; it is added to the receiver ViewGroup last and returned.
 * The named helpers differ only in their fixed style, apart from linkTextNormal's clickable flag.
 * styledTextView takes the style id and an init block, styledText fixes T to TextView, and
 * checkMyStuffDotCom stands apart and only logs.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R

/**
 * Reified T lets T::class.java name the subclass at run time, which is why every helper here is
 * inline. T must declare a constructor taking just a Context, or getDeclaredConstructor throws
 * NoSuchMethodException. For example, parent.xlText<TextView>("Score", maxLines = 1, ellipsis =
 * TextUtils.TruncateAt.END) yields a one-line TextView styled by R.style.XlText and already inside
 * parent.
 */
inline fun <reified T : TextView> ViewGroup.xlText(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.XlText))
        .also {
            // The text is set before addView, so the view enters the hierarchy with its text
            // already in place.
            it.text = text
            // A null maxLines keeps whatever line limit the style or the view's defaults set,
            // rather than overriding it.
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                // Ellipsizing only shows once the text is cut short, for instance by the maxLines
                // above.
                it.ellipsize = ellipsis
            }
            // With no layout params passed, addView keeps any the view already has or asks the
            // parent for its defaults, and the child goes after the existing children. The also
            // block then returns this same view, typed as T.
            addView(it)
        }


/**
 * Same create, configure and add steps as xlText, with R.style.LevelNumberInactiveUniversal2 as
 * the theme overlay.
 */
inline fun <reified T : TextView> ViewGroup.levelNumberInactiveUniversal2(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.LevelNumberInactiveUniversal2))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * Same steps, themed by R.style.LevelNumberActiveUniversal.
 */
inline fun <reified T : TextView> ViewGroup.levelNumberActiveUniversal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.LevelNumberActiveUniversal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.CategoryTitleNormal variant; passing neither maxLines nor ellipsis leaves both as the
 * style defines them.
 */
inline fun <reified T : TextView> ViewGroup.categoryTitleNormal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.CategoryTitleNormal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.InputLabelNormalLeftAligned variant; whatever that style sets stays in force unless the
 * caller passes maxLines or ellipsis.
 */
inline fun <reified T : TextView> ViewGroup.inputLabelNormalLeftAligned(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.InputLabelNormalLeftAligned))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.InputLabelNormalText variant of the same sequence.
 */
inline fun <reified T : TextView> ViewGroup.inputLabelNormalText(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.InputLabelNormalText))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.InputLabelHintText variant; the string goes into the view's text like every other helper
 * here.
 */
inline fun <reified T : TextView> ViewGroup.inputLabelHintText(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.InputLabelHintText))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.NavBarTitleNormal variant; the returned view is already a child of the receiver.
 */
inline fun <reified T : TextView> ViewGroup.navBarTitleNormal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.NavBarTitleNormal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.ButtonLabelNormal variant; it adds no click handling of its own.
 */
inline fun <reified T : TextView> ViewGroup.buttonLabelNormal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.ButtonLabelNormal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.ButtonLabelInactive variant; the view stays enabled, and only the style differs from
 * buttonLabelNormal.
 */
inline fun <reified T : TextView> ViewGroup.buttonLabelInactive(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.ButtonLabelInactive))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * This is the only named helper with a touch listener. clickable defaults to true here, so callers
 * pass false to get a static label.
 */
inline fun <reified T : TextView> ViewGroup.linkTextNormal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null,
        clickable: Boolean = true
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.LinkTextNormal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            // Because the listener returns true for every action, the TextView's own onTouchEvent
            // never runs. Its click listener therefore fires only through the performClick call
            // below.
            if (clickable) {
                // Dim the view while it is pressed and click it on release
                it.setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                            // MOVE keeps the dimmed state, so alpha stays at 0.5 from press until
                            // release or cancel.
                            v.alpha = 0.5f
                            true
                        }
                        MotionEvent.ACTION_UP -> {
                            // performClick runs before alpha returns to 1f, so a click handler
                            // still sees the view at 0.5 alpha.
                            v.performClick()
                            v.alpha = 1f
                            true
                        }
                        MotionEvent.ACTION_CANCEL -> {
                            // A cancelled gesture, such as a parent taking over the touch,
                            // restores full opacity without clicking.
                            v.alpha = 1f
                            true
                        }
                        else -> true
                    }
                }
            }
            addView(it)
        }


/**
 * R.style.LinkTextMuted variant; unlike linkTextNormal it has no touch listener or clickable
 * parameter.
 */
inline fun <reified T : TextView> ViewGroup.linkTextMuted(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.LinkTextMuted))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.FormStepsTextMuted variant.
 */
inline fun <reified T : TextView> ViewGroup.formStepsTextMuted(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.FormStepsTextMuted))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.HelperTextError variant; the error look comes from the style alone, not from
 * TextView.setError.
 */
inline fun <reified T : TextView> ViewGroup.helperTextError(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.HelperTextError))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.HelperTextNormal variant.
 */
inline fun <reified T : TextView> ViewGroup.helperTextNormal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.HelperTextNormal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.FormStepsTextNormal variant.
 */
inline fun <reified T : TextView> ViewGroup.formStepsTextNormal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.FormStepsTextNormal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.FormStepsTextInactive variant.
 */
inline fun <reified T : TextView> ViewGroup.formStepsTextInactive(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.FormStepsTextInactive))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.FormStepsMutedCentered variant; any centering comes from the style, since no gravity is
 * set here.
 */
inline fun <reified T : TextView> ViewGroup.formStepsMutedCentered(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.FormStepsMutedCentered))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.KingOfTheHillNumbersInverted variant; text is a String, so a number must be converted by
 * the caller first.
 */
inline fun <reified T : TextView> ViewGroup.kingOfTheHillNumbersInverted(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.KingOfTheHillNumbersInverted))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.TabBarLabelNormal variant.
 */
inline fun <reified T : TextView> ViewGroup.tabBarLabelNormal(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.TabBarLabelNormal))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.TabBarLabelActive variant; switching a label between tab states means building a new
 * view, since the style is fixed at construction.
 */
inline fun <reified T : TextView> ViewGroup.tabBarLabelActive(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.TabBarLabelActive))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }


/**
 * R.style.TabBarLabelInverted variant.
 */
inline fun <reified T : TextView> ViewGroup.tabBarLabelInverted(
        text: String,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, R.style.TabBarLabelInverted))
        .also {
            it.text = text
            if (maxLines != null) {
                it.maxLines = maxLines
            }
            if (ellipsis != null) {
                it.ellipsize = ellipsis
            }
            addView(it)
        }

/**
 * Turns any non-null value into its string with toString and passes it to Ln.e along with "any".
 */
fun checkMyStuffDotCom(a: Any) {
    Ln.e("any", a.toString())
}

/**
 * General form of the helpers above, with the style passed in. maxLines and ellipsis default to
 * null, which keeps the view's own values, and init sets the view up before it is added. Unlike
 * linkTextNormal, clickable defaults to false.
 */
inline fun <reified T : TextView> ViewGroup.styledTextView(
        text: String,
        styleId: Int,
        maxLines: Int? = null,
        ellipsis: TextUtils.TruncateAt? = null,
        clickable: Boolean = false,
        init: T.() -> Unit = {}
) = T::class.java
        .getDeclaredConstructor(Context::class.java)
        .newInstance(ContextThemeWrapper(context, styleId))
        .apply {
            // The explicit this is required, because inside apply the bare name text would refer
            // to the parameter.
            this.text = text
            if (maxLines != null) {
                this.maxLines = maxLines
            }
            if (ellipsis != null) {
                this.ellipsize = ellipsis
            }
            // Same press-dimming listener as linkTextNormal, but only attached when clickable is
            // passed as true.
            if (clickable) {
                // Dim the view while it is pressed and click it on release
                this.setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                            v.alpha = 0.5f
                            true
                        }
                        MotionEvent.ACTION_UP -> {
                            v.performClick()
                            v.alpha = 1f
                            true
                        }
                        MotionEvent.ACTION_CANCEL -> {
                            v.alpha = 1f
                            true
                        }
                        else -> true
                    }
                }
            }
            // init runs after the text, limits and listener are set, so it can override any of
            // them. It also runs before addView, so layout params it sets are the ones the parent
            // receives.
            init()
            // The apply block returns the view itself, so the caller receives it already attached.
            addView(this)
        }

/**
 * styledTextView for a plain TextView.
 */
fun ViewGroup.styledText(text: String, styleId: Int, init: TextView.() -> Unit = {}): TextView =
        styledTextView<TextView>(text, styleId, init = init)
