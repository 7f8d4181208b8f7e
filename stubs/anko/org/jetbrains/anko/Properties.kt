// Stands in for Anko (org.jetbrains.anko), which no registry serves: sizes, and view properties set by value or
// by resource id. The write-only ones can't be read: their getters are compile errors.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

private const val NO_GETTER = "write-only property"

private fun noGetter(): Nothing = throw UnsupportedOperationException(NO_GETTER)

/** [value] density-independent pixels in pixels on this display. */
fun Context.dip(value: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun Context.dip(value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

/** The dimension resource [resource] in whole pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
fun View.dimen(resource: Int): Int = context.dimen(resource)

var View.backgroundColor: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setBackgroundColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var View.backgroundResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setBackgroundResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Sets the text colour from the colour resource [colorId]. */
var TextView.textColorResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setTextColor(context.getColor(value))

@JvmName("applyTextColorResource")
fun TextView.setTextColorResource(colorId: Int) = setTextColor(context.getColor(colorId))

var TextView.textResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setText(value)

var ImageView.imageResource: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setImageResource(value)

var LinearLayout.gravity: Int
    get() = getGravity()
    set(value) = setGravity(value)

var View.padding: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setPadding(value, value, value, value)

var View.horizontalPadding: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    @Deprecated(NO_GETTER, level = DeprecationLevel.ERROR) get() = noGetter()
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

/** Runs [f] on this view and, if it is a ViewGroup, on every view below it; returns this view. */
fun <T : View> T.applyRecursively(f: (View) -> Unit): T {
    applyTo(this, f)
    return this
}

private fun applyTo(view: View, f: (View) -> Unit) {
    f(view)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) applyTo(view.getChildAt(i), f)
    }
}

/** The menu's items in order. */
fun Menu.itemsSequence(): Sequence<MenuItem> = (0 until size()).asSequence().map { getItem(it) }
