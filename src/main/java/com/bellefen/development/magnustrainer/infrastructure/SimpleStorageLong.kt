/*
 * Caches one long setting, read once at construction from encrypted storage and rewritten on each
 * set, under a key built with the same prefix prefixWithPackagePath adds.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

class SimpleStorageLong(simpleStorageKey: String, val defaultValue: () -> Long){

    @Inject @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    private val fullSimpleStorageKey = "com.bellefen.development.magnustrainer." + simpleStorageKey

    var value: Any

    init {
        TrainerApp.graph.inject(this)
        value = load()
    }

    fun load(): Long {
        val obj = simpleStorage.load<Long>(fullSimpleStorageKey, true)
        return obj ?: defaultValue()
    }

    fun get(): Long {
        // The cast holds because init and set assign only Longs.
        return value as Long
    }

    fun set(newValue: Long) {
        value = newValue
        simpleStorage.save(newValue, fullSimpleStorageKey, true)
    }
}
