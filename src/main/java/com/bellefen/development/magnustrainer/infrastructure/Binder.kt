/*
 * Holds one observable value and a list of callbacks keyed by an id. Setting a different value
 * calls every callback, and bind can call the new callback at once with the current value.
 */
package com.bellefen.development.magnustrainer.infrastructure

import androidx.annotation.IdRes
import kotlin.properties.Delegates

class Binder<T> (
        private val initValue: T,
        private val updateOnNull: Boolean = true,
        private val allowDuplicateIds: Boolean = true,
        private val updateInitially: Boolean = true
) {
    private val bound = mutableListOf<Pair<Int, (T) -> Unit >>()
    var item: T by Delegates.observable(initValue) { _, oldValue, newValue ->
        if ((newValue != null || updateOnNull) && oldValue != newValue)
            bound.forEach { (_, bind) -> bind(newValue) }
    }

    /**
     * Anonymous bindings all share id -1, so with allowDuplicateIds off each new one replaces the
     * last.
     */
    infix fun bind(binding: (T) -> Unit) = bind(-1, binding)

    fun bind(id: Int, binding: (T) -> Unit) {
        if (!allowDuplicateIds) bound.removeAll { (boundId, _) -> boundId == id }
        bound.add(id to binding)
        // This checks initValue, not the current item: with a null start and updateOnNull off, no
        // immediate call is made.
        if (initValue == null && !updateOnNull) return
        if (!updateInitially) return
        binding(item)
    }

    fun unBind(@IdRes id: Int) = bound.removeAll { (boundId, _) -> boundId == id }

    fun unBind(iterable: Iterable<Int?>) = iterable.forEach { it?.let { anId -> unBind(anId) } ?: Unit }

    fun unBindAll() = bound.clear()

    fun set(v: T) {
        item = v
    }

    fun get(): T = item

}
