/*
 * Caches one boolean setting, read once at construction from encrypted storage under a
 * package-prefixed key and written back on each non-null set.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

class SimpleStorageBool(val simpleStorageKey: String, val defaultValue: () -> Boolean = { false }){

    @Inject @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    var value: Boolean? = null

    init {
        TrainerApp.graph.inject(this)
        value = load()
    }

    fun load(): Boolean? {
        val obj = simpleStorage.loadFromPackagePath<Boolean>(simpleStorageKey)
        return obj ?: defaultValue()
    }

    fun get(): Boolean? {
        return value
    }

    fun set(newValue: Boolean?) {
        value = newValue
        // A null only clears the cached value; the stored entry stays, so a later load returns it,
        // or the default.
        if (newValue != null) {
            simpleStorage.save(newValue, simpleStorage.prefixWithPackagePath(simpleStorageKey), true)
        }
    }
}
