/*
 * Bundles an overlay's root layout, loading spinner and title text into one read-only holder.
 */
package com.bellefen.development.magnustrainer.unity

import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

data class MisereOverlay(
    val layout: RelativeLayout,
    val loading: ProgressBar,
    val title: TextView
)
