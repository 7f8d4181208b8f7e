/*
 * Lets a view bind to a Binder under its own id, so unBind on the view drops every binding it
 * added.
 */
@file:JvmName("BinderKt")

package com.bellefen.development.magnustrainer.infrastructure

import android.view.View

fun <T> View.bind(binder: Binder<T>, binding: (T) -> Unit) = binder.bind(this.id, binding)

/**
 * This needs its own JVM name because it compiles to the same signature as the extension above.
 */
@JvmName("bindToView")
fun <T> bind(view: View, binder: Binder<T>, binding: (T) -> Unit) = view.bind(binder, binding)

fun <T> View.unBind(binder: Binder<T>) = binder.unBind(this.id)
