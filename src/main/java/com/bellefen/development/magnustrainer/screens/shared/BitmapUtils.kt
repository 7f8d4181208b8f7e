/*
 * Crops bitmaps to a centered square, wraps them in circular rounded drawables, loads bitmaps from
 * content URIs and writes them to files as JPEG. round chains the square crop into the circular
 * drawable, so the circle is cut from a square image rather than from the full rectangle.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min
import kotlin.math.roundToInt

fun Bitmap.toSquareBitmap(): Bitmap {
    val dimension = min(width, height)
    // For a 400x300 bitmap, dimension is 300, xOffset is 50 and yOffset is 0, which selects the
    // middle 300x300 region.
    val xOffset = ((width - dimension) / 2.0).roundToInt()
    val yOffset = ((height - dimension) / 2.0).roundToInt()

    // Any Error thrown while creating the crop, such as OutOfMemoryError, returns the original
    // uncropped bitmap instead.
    return try {
        Bitmap.createBitmap(this, xOffset, yOffset, dimension, dimension)
    } catch (e: Error) {
        this
    }
}

fun Bitmap.roundProfilePictureDrawable(resources: Resources): RoundedBitmapDrawable {
    val rounded = RoundedBitmapDrawableFactory.create(resources, this)
    rounded.setAntiAlias(true)
    rounded.isCircular = true
    rounded.gravity = Gravity.CENTER
    return rounded
}

fun Bitmap.round(resources: Resources): RoundedBitmapDrawable {
    val square = toSquareBitmap()
    return square.roundProfilePictureDrawable(resources)
}

/**
 * A null uri yields null without touching the content resolver, and an IOException while reading
 * also yields null.
 */
fun Context.getBitmapFrom(uri: Uri?): Bitmap? = uri?.let {
    try {
        MediaStore.Images.Media.getBitmap(this.contentResolver, it)
    } catch (e: IOException) {
        null
    }
}

/**
 * Overwrites f with JPEG at quality 60; use closes the stream even if compress throws.
 */
@Throws(FileNotFoundException::class)
fun Bitmap.compressIt(f: File) {
    FileOutputStream(f).use {
        this.compress(Bitmap.CompressFormat.JPEG, 60, it)
    }
}
