package unnamed

import android.view.ViewGroup

/**
 * setClip as a property: reads whether the children are clipped.
 */
var ViewGroup.clip: Boolean
    get() = clipChildren
    set(value) = setClip(value)
