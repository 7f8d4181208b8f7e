/*
 * Wraps a stored game level record and publishes its star rating and completion state through
 * Binder objects for observers. updateData swaps in a new record wholesale, while completeLevel
 * merges a play into the current record and can then save. Only completed levels are written to
 * the database.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.GameLevel
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import javax.inject.Inject
import javax.inject.Named

class GameLevelModel(data: GameLevel) {

  @Inject @field:Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase

  var data: GameLevel

  init {
    // The injection must run before save is called, or the lateinit sqliteManager is unset and
    // throws.
    TrainerApp.graph.inject(this)
    this.data = data
  }

  val stars = Binder(data.starRating)

  /**
   * Pairs the flag with Init, so observers can tell the starting value from later Update pushes.
   */
  val completed = Binder(data.completed to CompletedProtocol.Init)

  fun updateData(data: GameLevel) {
    this.data = data
    stars.set(data.starRating)
    this.completed.set(data.completed to CompletedProtocol.Update)
  }

  fun completeLevel(score: Int = 0, streak: Int = 0, stars: Int = 0, completed: Boolean = false, shouldSave: Boolean = true, protocol: CompletedProtocol? = null) {
    // Best values only ever rise: with bestScore 80, a score of 50 leaves it at 80.
    if (score > this.data.bestScore) this.data.bestScore = score
    if (streak > this.data.bestStreak) this.data.bestStreak = streak
    if (stars > this.data.starRating) this.data.starRating = stars
    // OR keeps a completed level completed even if this play failed.
    this.data.completed = this.data.completed || completed
    this.data.playCount += 1
    this.stars.set(this.data.starRating)
    this.completed.set(this.data.completed to (protocol ?: CompletedProtocol.Update))

    if (shouldSave) save()
  }

  fun save() {
    // Levels that are not completed are skipped and never stored.
    if (data.completed) {
      val list = listOf(data)
      if (list.isNotEmpty()) {
        sqliteManager.insertOrReplace(list)
      }
    }
  }

  val level: Int get() = this.data.number
}
