/*
 * An ImageView whose outline on API 21 and above is a rounded rectangle matching the view size and
 * the corner radius of its current RoundedBitmapDrawable. The outline is rebuilt whenever the size
 * or the drawable changes. copy builds a new view sharing the same bitmap and radius, and cleanUp
 * drops the outline, detaches the view and clears its image.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview

class ElevatedImageView(ctx: Context) : ImageView(ctx) {

    fun cleanUp() {
        if(Build.VERSION.SDK_INT >= 21) outlineProvider = null
        removeFromSuperview()
        setImageDrawable(null)
    }

    /**
     * Requires the drawable to be a RoundedBitmapDrawable; any other drawable, or null, makes the
     * cast throw. The layout params take the current width and height, so a copy made before
     * layout gets 0x0.
     */
    fun copy(): ElevatedImageView {
        val copyView = ElevatedImageView(context)
        copyView.layoutParams = ViewGroup.LayoutParams(width, height)
        val source = drawable as RoundedBitmapDrawable
        val rounded = RoundedBitmapDrawableFactory.create(copyView.context.resources, source.bitmap)
        rounded.cornerRadius = source.cornerRadius
        copyView.setImageDrawable(rounded)
        copyView.scaleType = scaleType
        return copyView
    }

    /**
     * The defaults read the current width and height, which is what setImageDrawable relies on.
     */
    private fun setOutline(w: Int = width, h: Int = height) {
        if(Build.VERSION.SDK_INT >= 21) outlineProvider = CustomOutline(w, h)
    }

    /**
     * Only rebuilds the outline with the new size; super is not called.
     */
    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        setOutline(w, h)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        setOutline()
    }

    private inner class CustomOutline(internal var width: Int, internal var height: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // A drawable that is not a RoundedBitmapDrawable gives radius 0, so the outline
            // becomes a plain rectangle.
            outline.setRoundRect(0, 0, width, height, (drawable as? RoundedBitmapDrawable)?.cornerRadius ?: 0f)
        }
    }
}
