/*
 * Rasterises a drawable into a BitmapDrawable at its intrinsic size, optionally wrapping it as a
 * rounded drawable with a full-circle or custom corner radius.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

fun Drawable.toBitmapDrawable(context: Context): BitmapDrawable {
    // mutate keeps the setBounds call from changing state shared with other drawables loaded from
    // the same resource.
    val _this = this.mutate()
    val bitmap = Bitmap.createBitmap(_this.intrinsicWidth, _this.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    _this.setBounds(0, 0, canvas.width, canvas.height)
    _this.draw(canvas)

    return BitmapDrawable(context.resources, bitmap)
}

@Suppress("unused")
fun Drawable.toRoundedBitmapDrawable(context: Context, fullyRound: Boolean = false, customRadius: Float? = null): RoundedBitmapDrawable {
    val bitmapDrawable = toBitmapDrawable(context)
    // fullyRound wins over customRadius: a 96px-wide image gets radius 48, and a null customRadius
    // gives square corners.
    val cornerRadius = if (fullyRound) bitmapDrawable.intrinsicWidth / 2F else customRadius
    return RoundedBitmapDrawableFactory.create(context.resources, bitmapDrawable.bitmap).also {
        it.cornerRadius = cornerRadius ?: 0F
    }
}
