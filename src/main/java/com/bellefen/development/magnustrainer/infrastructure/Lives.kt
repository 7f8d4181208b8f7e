package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.GotLivesNotificationWorker
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named

/**
 * The lives a non-member plays with: at most MAX_LIVES, one lost per lost or abandoned game, and
 * one given back every LIFE_REFILL_MS, counted from the moment the count first fell below the
 * maximum. Members have infinite lives and lose none. The count, the refill start and the total
 * lost are kept in simple storage, so refilling goes on while the app is closed.
 */
class Lives {

    @Inject @field:Named("tracker")
    lateinit var tracker: Tracker

    @Inject @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    @Inject @field:Named("funnelManager")
    lateinit var funnelManager: FunnelManager

    @Inject @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject @field:Named("whaleHunter")
    lateinit var whaleHunter: WhaleHunter

    @Inject @field:Named("pushNotificationSettingsManager")
    lateinit var pushNotificationSettingsManager: PushNotificationSettingsManager

    companion object {
        const val MAX_LIVES = 5
        const val LIFE_REFILL_MS = 30 * 60 * 1000L
        private const val livesKey = "Lives"
        private const val refillStartKey = "LivesRefillStart"
        private const val totalLivesLostKey = "TotalLivesLost"
    }

    private var storedLives: Int
    private var refillStart: Long

    /**
     * Every life lost since the app was installed; kept in storage, never reset.
     */
    var totalLivesLost: Long
        private set

    init {
        // Injection first: the stored values below are read through simpleStorage.
        TrainerApp.graph.inject(this)
        storedLives = simpleStorage.loadFromPackagePath<Int>(livesKey) ?: MAX_LIVES
        refillStart = simpleStorage.loadFromPackagePath<Long>(refillStartKey) ?: now()
        totalLivesLost = simpleStorage.loadFromPackagePath<Long>(totalLivesLostKey) ?: 0L
    }

    val livesBinder = Binder(lives)
    val hasInfiniteLives = Binder(sessionTracker.isMember)
    /**
     * Minutes and seconds until the next life, (0, 0) at the maximum.
     */
    val timeLeft = Binder(minutesAndSeconds(msToNextLife()))

    /**
     * Keeps the binders current once a second, on the main thread.
     */
    private val ticker = Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { update() }

    /**
     * The count after every refill that has come due.
     */
    val lives: Int
        get() {
            refill()
            return storedLives
        }

    val canPlay: Boolean
        get() = sessionTracker.isMember || lives > 0

    fun loseLife() {
        if (sessionTracker.isMember) return
        refill()
        if (storedLives <= 0) return
        // The countdown to the next life starts with the first life lost from a full count.
        if (storedLives >= MAX_LIVES) refillStart = now()
        storedLives -= 1
        totalLivesLost += 1
        whaleHunter.currentSession.livesLost += 1

        val params = Bundle()
        params.putInt(Tracking.Param.lives, storedLives)
        tracker.logEvent(Tracking.EventKey.lostLife, params)
        if (storedLives == 0) tracker.logEvent(Tracking.EventKey.lostAllLives)
        save()
        update()
    }

    fun addLife() {
        refill()
        if (storedLives < MAX_LIVES) {
            storedLives += 1
            tracker.logEvent(Tracking.EventKey.addLife)
            save()
            update()
        }
    }

    /**
     * The life a watched video earns.
     */
    fun rewardLife() {
        addLife()
    }

    /**
     * A bought refill: the count goes straight to the maximum.
     */
    fun refillLives() {
        storedLives = MAX_LIVES
        save()
        update()
    }

    /**
     * For the hack menu: every life is gone at once, and the refill starts now.
     */
    fun hackLoseLives() {
        refill()
        if (storedLives >= MAX_LIVES) refillStart = now()
        storedLives = 0
        save()
        update()
    }

    /**
     * Adds the lives that have come due since refillStart and moves refillStart on by as many
     * refill periods, so a part-way period keeps counting.
     */
    private fun refill() {
        if (storedLives >= MAX_LIVES) return
        val due = ((now() - refillStart) / LIFE_REFILL_MS).toInt()
        if (due > 0) {
            storedLives = minOf(MAX_LIVES, storedLives + due)
            refillStart += due * LIFE_REFILL_MS
            save()
        }
    }

    private fun msToNextLife(): Long =
            if (sessionTracker.isMember || lives >= MAX_LIVES) 0L
            else maxOf(0L, LIFE_REFILL_MS - (now() - refillStart))

    private fun msToFullLives(): Long =
            if (lives >= MAX_LIVES) 0L
            else msToNextLife() + (MAX_LIVES - 1 - storedLives) * LIFE_REFILL_MS

    private fun minutesAndSeconds(ms: Long): Pair<Int, Int> {
        val seconds = (ms + 999) / 1000
        return Pair((seconds / 60).toInt(), (seconds % 60).toInt())
    }

    private fun update() {
        hasInfiniteLives.set(sessionTracker.isMember)
        livesBinder.set(lives)
        timeLeft.set(minutesAndSeconds(msToNextLife()))
    }

    private fun save() {
        simpleStorage.saveInPackagePath(storedLives, livesKey)
        simpleStorage.saveInPackagePath(refillStart, refillStartKey)
        simpleStorage.saveInPackagePath(totalLivesLost, totalLivesLostKey)
        // One reminder, for the moment every life is back; none while the count is full.
        val fullIn = msToFullLives()
        GotLivesNotificationWorker.updateTimeUntilLivesRefilled(fullIn.toInt(),
                fullIn > 0 && pushNotificationSettingsManager.currentSettings().eventReminder)
    }

    private fun now() = Date().time
}
