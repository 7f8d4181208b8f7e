/*
 * Shows a circle background by loading a GradientDrawable through Glide into a custom target tied
 * to this ImageView, then passes each loaded drawable on to listeners. updateDrawable cancels any
 * earlier request before loading, so only the newest load reaches the target. cleanUp detaches
 * listeners, cancels the request and blanks the image.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.GlideApp

class CircleDrawableView(ctx: Context) : ImageView(ctx) {
    val resourceBinder = Binder<Drawable?>(null)

    private fun setDrawable(drawable: GradientDrawable): CustomViewTarget<ImageView, Drawable> =
        GlideApp.with(this@CircleDrawableView)
            .load(drawable).into(target)

    /**
     * Receives Glide results: the drawable is shown first and then published, so listeners see the
     * view already updated.
     */
    val target: CustomViewTarget<ImageView, Drawable> = object : CustomViewTarget<ImageView, Drawable>(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {}
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            this@CircleDrawableView.setImageDrawable(resource)
            resourceBinder.set(resource)
        }

        override fun onResourceCleared(placeholder: Drawable?) {}
    }

    private fun clearDrawable() {
        target.request?.clear()
    }

    fun updateDrawable(drawable: GradientDrawable) {
        clearDrawable()
        setDrawable(drawable)
    }

    fun onResourceSet(binding: (Drawable) -> Unit) {
        // Null values, such as the initial one, are filtered out, so listeners only run with a
        // real drawable.
        resourceBinder.bind { it?.let(binding) }
    }

    fun cleanUp() {
        resourceBinder.unBindAll()
        clearDrawable()
        this.setImageDrawable(null)
    }
}
