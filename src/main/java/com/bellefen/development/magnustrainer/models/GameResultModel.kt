/*
 * Wraps one game result, sends it to a remote service and stores it in the local database. submit
 * first replaces the guest user id with the signed-in user's id. If the result is not yet
 * submitted, it calls the service on a background thread, records the returned success flag, saves
 * locally and reports through the optional callback. Dependencies are injected when the model is
 * built.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.GameResult
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.datamodels.GameResultBody
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync

class GameResultModel(val data: GameResult) {

  constructor(userId: String, gameId: Int, level: Int, result: Int, stars: Int, score: Int, tickets: Int) : this(GameResult(userId, gameId, level, result, stars, score, tickets))

  @Inject @field:Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase
  @Inject @field:Named("sessionTracker") lateinit var sessionTracker: SessionTracker
  @Inject @field:Named("gameLevelService") lateinit var gameLevelService: GameLevelService

  init {
    TrainerApp.graph.inject(this)
  }

  fun submit(completion: ((Boolean) -> Void?)? = null) {
    // A guest result with no signed-in user or user id returns silently, and the completion is
    // never called.
    if (this.data.userId == sessionTracker.guest) {
      val user = sessionTracker.user ?: return
      val userId = user.id ?: return
      this.data.userId = userId
    }

    // Results already submitted are skipped, and completion is not invoked.
    if (!this.data.submitted) {
      // The service call and the completion both run on Anko's background thread, not the
      // caller's.
      doAsync {
        val result = gameLevelService.submitGameResult(GameResultBody(this@GameResultModel.data.id, this@GameResultModel.data.userId, this@GameResultModel.data.gameId , this@GameResultModel.data.level, this@GameResultModel.data.result, this@GameResultModel.data.starRating, this@GameResultModel.data.score, this@GameResultModel.data.streak, this@GameResultModel.data.timestamp))
        // On error the result is not saved, so a later submit can retry it.
        if (result.error != null) {
          completion?.invoke(false)
        } else {
          // If the response has no content, nothing is saved and completion is never called.
          result.content?.let {
            this@GameResultModel.data.submitted = it.success
            save()
            completion?.invoke(it.success)
          }
        }
      }
    }
  }

  fun save() {
    val list = listOf(this.data)
    if (list.isEmpty()) return
    sqliteManager.insertOrReplace(list)
  }
}
