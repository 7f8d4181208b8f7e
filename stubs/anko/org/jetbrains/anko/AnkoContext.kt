// Stands in for Anko (org.jetbrains.anko), which no registry serves: the layout DSL's component and context.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** A piece of UI that builds its views for an owner through an [AnkoContext]. */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/**
 * The root of a layout DSL: the context the views are made with, the owner they are made for, and the
 * single root view added to it.
 */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()
    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

/** Holds the root view; with [setContentView], it also becomes the content of the owning Activity. */
open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var root: View? = null

    override val view: View
        get() = root ?: throw IllegalStateException("No view has been added to this AnkoContext")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(root == null) { "AnkoContext already holds a view: $root" }
        root = view
        if (setContentView) {
            val activity = ctx as? Activity ?: throw IllegalStateException("$ctx is not an Activity")
            activity.setContentView(view)
        }
    }
}

/** Builds the component's views and makes them the activity's content. */
fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View =
    createView(AnkoContextImpl(activity, activity, true))
