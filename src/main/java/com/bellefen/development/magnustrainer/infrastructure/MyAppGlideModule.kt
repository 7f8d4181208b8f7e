/*
 * Registers the app's Glide module and adds helpers that load images through the generated
 * GlideApp. Both ImageView loaders pass through one private generic load, so size handling sits in
 * one place. downloadRoundedBitmapDrawable instead fetches a bitmap synchronously and then rounds
 * it.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.bellefen.development.magnustrainer.screens.shared.round
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/** Glide's annotation processor writes GlideApp and GlideRequest from this module. */
@GlideModule
class MyAppGlideModule : AppGlideModule()

/**
 * The override applies only when both width and height are given; a width or a height on its own
 * is ignored.
 */
private fun <T> ImageView.load(item: T, width: Int? = null, height: Int? = null) {
    var request = GlideApp.with(this).load(item)

    // Override size if provided
    if (width != null && height != null) {
        request = request.override(width, height)
    }
    /**
     * into starts an asynchronous load, so the image can arrive after this function returns.
     */
    request.into(this)
}

/**
 * Load a drawable resource into this imageview
 */
fun ImageView.loadResource(resId: Int, width: Int? = null, height: Int? = null) {
    load(resId, width, height)
}

fun ImageView.loadDrawable(drawable: Drawable, width: Int? = null, height: Int? = null) {
    load(drawable, width, height)
}

/**
 * get blocks until the bitmap is ready, so call this off the main thread. Any failure, including
 * Glide refusing to block on the main thread, returns null.
 */
fun Context.downloadRoundedBitmapDrawable(path: String): RoundedBitmapDrawable? {
    return try {
        val bitmap = GlideApp.with(this)
                               .asBitmap()
                               .load(path)
                               .submit()
                               .get()
        bitmap.round(resources)
    } catch (exception: Exception) {
        null
    }
}
