@file:JvmName("TheoryOutroFragmentKt")

package com.bellefen.development.magnustrainer.screens.theoryoutro

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observe the LiveData but only for one next event. After onChanged is called, the observer is removed.
 */
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(t: T) {
            observer.onChanged(t)
            // Removed only after a value arrives. If the LiveData already holds one, it is
            // delivered as soon as the owner is active.
            removeObserver(this)
        }
    })
}
