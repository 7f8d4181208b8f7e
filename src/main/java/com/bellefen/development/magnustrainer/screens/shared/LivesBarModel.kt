/*
 * Wraps the injected Lives object for a single view. It exposes the current count and the infinite
 * flag, and it registers or removes callbacks on three bindable values of Lives. Injection runs
 * during construction, so every member works immediately. unBind removes all three registrations
 * in one call and ignores their Boolean results.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Lives

import javax.inject.Inject
import javax.inject.Named

class LivesBarModel {

    @Inject @field:Named("lives") lateinit var lives : Lives

    /**
     * One id per instance is shared by all three binds, so unBind removes exactly this model's
     * callbacks.
     */
    private val bindId = Utils.uniqueSessionId()

    init {
        // Injection runs in init, so lives is set before any accessor or bind call.
        TrainerApp.graph.inject(this)
    }

    val currentLives : Int
        get() = lives.lives

    fun hasInfiniteLives() : Boolean = lives.hasInfiniteLives.get()

    fun bindHasInfiniteLives(binder: (Boolean) -> Unit) {
        lives.hasInfiniteLives.bind(bindId,binder)
    }

    fun bindLives(binder: (Int) -> Unit) {
        lives.livesBinder.bind(bindId,binder)
    }

    fun bindTimeLeft(binder: (Pair<Int,Int>) -> Unit) {
        lives.timeLeft.bind(bindId,binder)
    }

    private fun unBindHasInfiniteLives() : Boolean {
        return lives.hasInfiniteLives.unBind(bindId)
    }

    private fun unBindLives() : Boolean {
        return lives.livesBinder.unBind(bindId)
    }

    private fun unBindTimeLeft() : Boolean {
        return lives.timeLeft.unBind(bindId)
    }

    fun unBind() {
        unBindHasInfiniteLives()
        unBindLives()
        unBindTimeLeft()
    }
}
