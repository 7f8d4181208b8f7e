package unnamed

import android.view.ViewGroup

/**
 * Whether this group cuts its children off at its bounds and padding; false lets them draw outside,
 * as scaled or pulsing views do.
 */
fun ViewGroup.setClip(clip: Boolean) {
    clipChildren = clip
    clipToPadding = clip
}
