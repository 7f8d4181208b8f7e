// Stands in for Anko (org.jetbrains.anko), which no registry serves: the layouts of the DSL, whose children
// take their layout params through lparams, and the RelativeLayout rules.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    /** Gives the receiver new layout params of [width] by [height], set up by [init]; returns the receiver. */
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _RadioGroup(ctx: Context) : RadioGroup(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RadioGroup.LayoutParams.() -> Unit = {}
    ): T {
        layoutParams = RadioGroup.LayoutParams(width, height).apply(init)
        return this
    }
}

/**
 * _GridLayout has no lparams in this stub, unlike Anko's, which builds GridLayout.LayoutParams; a
 * child's lparams call here can only reach the top-level one below and gets plain
 * MarginLayoutParams.
 */
open class _GridLayout(ctx: Context) : GridLayout(ctx)

/** For a view outside any of the layouts above: plain margin layout params. */
inline fun <T : View> T.lparams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    init: ViewGroup.MarginLayoutParams.() -> Unit = {}
): T {
    layoutParams = ViewGroup.MarginLayoutParams(width, height).apply(init)
    return this
}

// RelativeLayout rules. A rule that names a sibling view refers to it by id, so that view needs one.

private fun RelativeLayout.LayoutParams.rule(verb: Int, view: View) {
    // A view with no id throws IllegalArgumentException in this stub, whereas Anko throws its own
    // AnkoException.
    require(view.id != View.NO_ID) { "$view has no id, so no RelativeLayout rule can refer to it" }
    addRule(verb, view.id)
}

fun RelativeLayout.LayoutParams.below(view: View) = rule(RelativeLayout.BELOW, view)
fun RelativeLayout.LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun RelativeLayout.LayoutParams.above(view: View) = rule(RelativeLayout.ABOVE, view)
fun RelativeLayout.LayoutParams.rightOf(view: View) = rule(RelativeLayout.RIGHT_OF, view)
fun RelativeLayout.LayoutParams.leftOf(view: View) = rule(RelativeLayout.LEFT_OF, view)
fun RelativeLayout.LayoutParams.alignLeft(view: View) = rule(RelativeLayout.ALIGN_LEFT, view)
fun RelativeLayout.LayoutParams.alignBottom(view: View) = rule(RelativeLayout.ALIGN_BOTTOM, view)
fun RelativeLayout.LayoutParams.sameLeft(view: View) = rule(RelativeLayout.ALIGN_LEFT, view)
fun RelativeLayout.LayoutParams.sameLeft(id: Int) = addRule(RelativeLayout.ALIGN_LEFT, id)
fun RelativeLayout.LayoutParams.sameRight(view: View) = rule(RelativeLayout.ALIGN_RIGHT, view)
fun RelativeLayout.LayoutParams.sameRight(id: Int) = addRule(RelativeLayout.ALIGN_RIGHT, id)
fun RelativeLayout.LayoutParams.sameTop(view: View) = rule(RelativeLayout.ALIGN_TOP, view)
fun RelativeLayout.LayoutParams.sameTop(id: Int) = addRule(RelativeLayout.ALIGN_TOP, id)
fun RelativeLayout.LayoutParams.sameBottom(view: View) = rule(RelativeLayout.ALIGN_BOTTOM, view)
fun RelativeLayout.LayoutParams.sameBottom(id: Int) = addRule(RelativeLayout.ALIGN_BOTTOM, id)
fun RelativeLayout.LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentLeft() = addRule(RelativeLayout.ALIGN_PARENT_LEFT)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
