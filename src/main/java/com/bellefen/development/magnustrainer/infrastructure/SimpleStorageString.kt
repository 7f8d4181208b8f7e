package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.TrainerApp
import javax.inject.Inject
import javax.inject.Named

/**
 * A String kept under one key in the package path, encrypted like the other package-path values.
 * Null when nothing is stored.
 */
class SimpleStorageString(val simpleStorageKey: String) {

    @Inject @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    var value: String? = null

    init {
        TrainerApp.graph.inject(this)
        value = load()
    }

    fun load(): String? {
        return simpleStorage.loadFromPackagePath<String>(simpleStorageKey)
    }

    fun get(): String? {
        return value
    }

    fun set(newValue: String) {
        value = newValue
        simpleStorage.saveInPackagePath(newValue, simpleStorageKey)
    }
}
