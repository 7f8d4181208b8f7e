/*
 * Produces a new circular copy of a bitmap by painting an opaque disc and then drawing the source
 * with SRC_IN, which keeps source pixels only inside the disc.
 */
package com.bellefen.development.magnustrainer.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

fun <T: Bitmap>T.cropToCircle(): Bitmap {
    val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(outputBitmap)
    val paint = Paint()
    val rect = android.graphics.Rect(0, 0, width, height)
    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = 0xff424242.toInt()
    // The radius is half the width, so a 200x100 bitmap gets a circle of radius 100 centred at
    // (100, 50), clipped at the top and bottom.
    canvas.drawCircle(
        width.toFloat() / 2, height.toFloat() / 2,
        width.toFloat() / 2, paint
    )
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)
    return outputBitmap
}
