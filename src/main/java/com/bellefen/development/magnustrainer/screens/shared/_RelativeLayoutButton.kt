/*
 * Gives children of a RelativeLayoutButton Anko-style lparams: it builds RelativeLayout params
 * with the given size, which defaults to wrap_content, and runs init on them.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

open class _RelativeLayoutButton(ctx: Context) : RelativeLayoutButton(ctx) {
    inline fun <T: View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int =
ViewGroup.LayoutParams.WRAP_CONTENT, init: RelativeLayout.LayoutParams.() -> Unit) : T {
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.init()
        // this@lparams is the child view that receives the extension, not the enclosing button;
        // returning it allows chaining.
        this@lparams.layoutParams = layoutParams
        return this
    }

}
