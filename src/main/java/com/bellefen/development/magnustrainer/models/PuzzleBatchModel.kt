package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.PuzzleBatch
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.screens.gamesummary.PuzzleBatchBody
import com.bellefen.development.magnustrainer.services.PuzzleSolvingService
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync

/**
 * One game's puzzle solving attempts (data.pbd, a PuzzleBatchBody as JSON), kept in the
 * PuzzleBatch table until the server has taken them.
 */
class PuzzleBatchModel(val data: PuzzleBatch) {

    @Inject @field:Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase
    @Inject @field:Named("tracker") lateinit var tracker: Tracker

    init {
        TrainerApp.graph.inject(this)
    }

    fun save() {
        sqliteManager.insertOrReplace(data)
    }

    /**
     * Sends the batch in the background; once the server has it, it is stored as submitted. A
     * failed call leaves it for the next submitPuzzleSolvingAttempts.
     */
    fun submit() {
        if (data.submitted) return
        doAsync {
            try {
                val body = Gson().fromJson(data.pbd, PuzzleBatchBody::class.java)
                val response = PuzzleSolvingService().registerPuzzleBatch(body)
                if (response.error == null) {
                    data.submitted = true
                    save()
                }
            } catch (e: Exception) {
                tracker.logException("Puzzle batch ${Tracking.ExceptionKey.jsonError}", false, e)
            }
        }
    }
}
