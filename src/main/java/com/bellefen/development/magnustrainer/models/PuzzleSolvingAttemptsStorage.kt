package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.PuzzleBatch
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import javax.inject.Inject
import javax.inject.Named

/**
 * The puzzle batches stored on the device.
 */
class PuzzleSolvingAttemptsStorage {

    @Inject @field:Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase

    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * Sends every batch the server has not taken yet.
     */
    fun submitPuzzleSolvingAttempts() {
        sqliteManager.select<PuzzleBatch>(whereArgs = "submitted = {submitted}" to arrayOf<Pair<String, Any>>("submitted" to false))
                ?.forEach { PuzzleBatchModel(it).submit() }
    }
}
