// Stands in for io.codetail circular reveal, which can't be had here: Android's own circular reveal does the work.
package io.codetail.widget

import android.content.Context
import android.widget.FrameLayout

/** A frame for revealed children; the platform reveal needs no help from its parent. */
class RevealFrameLayout(context: Context) : FrameLayout(context)
