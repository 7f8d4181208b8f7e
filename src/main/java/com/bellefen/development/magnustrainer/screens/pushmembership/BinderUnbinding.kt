package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * Drops what was bound under the view id; an id with nothing bound is left as it is.
 */
fun <T> Binder<T>.tryToUnbind(id: Int) = unBind(id)

@JvmName("tryToUnbindFrom")
fun <T> tryToUnbind(binder: Binder<T>, id: Int) = binder.tryToUnbind(id)
