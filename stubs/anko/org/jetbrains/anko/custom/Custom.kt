// Stands in for Anko (org.jetbrains.anko), which no registry serves: adding any view to a layout DSL.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoContextImpl

/**
 * Makes a view with [factory] in the manager's context (wrapped in [theme] unless it is 0), runs [init] on it
 * and adds it to the manager: to a ViewGroup as its last child, to an [AnkoContext] as its root view.
 */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(themed(managerContext(this), theme))
    view.init()
    addToManager(this, view)
    return view
}

/** The same for a bare context: the view becomes the root of a new [AnkoContext] and is returned. */
inline fun <T : View> Context.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T =
    AnkoContextImpl(this, this, false).ankoView(factory, theme, init)

@PublishedApi
internal fun managerContext(manager: ViewManager): Context = when (manager) {
    is ViewGroup -> manager.context
    is AnkoContext<*> -> manager.ctx
    else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
}

@PublishedApi
internal fun themed(ctx: Context, theme: Int): Context = if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

@PublishedApi
internal fun addToManager(manager: ViewManager, view: View) = when (manager) {
    is ViewGroup -> manager.addView(view)
    else -> manager.addView(view, null)
}
