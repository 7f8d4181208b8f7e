/*
 * Shortcuts that resolve color and drawable resource ids through ContextCompat for a Context, a
 * Fragment or an AnkoContext. The Fragment versions use requireContext(), so they throw when the
 * fragment is not attached; the drawable versions assert non-null with !!, so they throw if
 * ContextCompat returns null.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import org.jetbrains.anko.AnkoContext

fun Context._getColor(@ColorRes resourceId: Int) = ContextCompat.getColor(this, resourceId)
fun Fragment.getColor(@ColorRes resourceId: Int) = ContextCompat.getColor(requireContext(), resourceId)
fun <T>AnkoContext<T>.getColor(@ColorRes resourceId: Int) = ContextCompat.getColor(ctx, resourceId)
fun Context.getDrawable(@DrawableRes resourceId: Int) = ContextCompat.getDrawable(this, resourceId)!!
fun Fragment.getDrawable(@DrawableRes resourceId: Int) = ContextCompat.getDrawable(requireContext(), resourceId)!!
fun <T>AnkoContext<T>.getDrawable(@DrawableRes resourceId: Int) = ContextCompat.getDrawable(ctx, resourceId)!!
