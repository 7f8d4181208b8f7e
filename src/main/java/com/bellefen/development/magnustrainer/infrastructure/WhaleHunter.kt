/*
 * Records app usage sessions, stores each one as a JSON row in SQLite keyed by its start time, and
 * sends them to a tracking service. Construction injects the dependencies, reads the stored
 * sessions, opens a new numbered session and tries to sync older unsynced ones. endTime is set
 * only by saveCurrentSession, so manageAppResuming measures a real background gap only after a
 * save; a gap over 300 seconds closes the session and opens the next one. Network calls run on a
 * background thread, and the synced flag and database rows are updated afterwards on the UI
 * thread.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.google.gson.Gson
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.services.TrackSessionsBody
import com.bellefen.development.magnustrainer.services.WhaleTrackingService
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Date
import javax.inject.Inject
import javax.inject.Named

class WhaleHunter {
    @Transient
    @Inject
    @field:Named("courseManager")
    lateinit var courseManager: CourseManager

    // maximum number of unsynced previous sessions sent in one sync
    private var maxSessionsToSync: Int = 20
    /**
     * Compared in seconds with the gap since currentSession.endTime; a gap above this starts a new
     * session.
     */
    private var maxBackgroundTime: Int = 5*60  // 300 seconds = 5 mins

    @Transient
    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    @Transient
    @Inject
    @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    @Inject
    @field:Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    private var userId: String = ""

    var startReadingTheory: Date? = null
    var theoryHitsPreview: Boolean = false

    /**
     * Sorted by sessionNumber in loadWhaleHunter, so the last entry gives the highest number.
     */
    private var previousSessions: MutableList<WhaleHuntingSession> = mutableListOf<WhaleHuntingSession>()
    var currentSession: WhaleHuntingSession = WhaleHuntingSession(
            deviceId = "",
            userId = "",
            sessionNumber = 0,
            startTime = Date().time // millis
    )

    // SERVICES
    val whaleTrackingService: WhaleTrackingService by lazy {
        createWhaleTrackingService()
    }

    /**
     * Assigned once in init, which needs the injected sessionTracker to be set first.
     */
    private val deviceId: String

    init {
        // Must run first, because deviceId and getPreviousSessions read injected fields.
        TrainerApp.graph.inject(this)

        deviceId = sessionTracker.deviceId

        // Must precede loadWhaleHunter, which takes numbering and curriculum completion from these
        // sessions.
        previousSessions = getPreviousSessions()
        loadWhaleHunter()
    }

    private fun loadWhaleHunter() {
        // create and init current session
        previousSessions.sortBy { it.sessionNumber }

        // Stored numbers 3, 1, 2 sort to 1, 2, 3, so the new session gets 4; with no stored
        // sessions it gets 1.
        val lastSessionNumber: Int = previousSessions.lastOrNull()?.sessionNumber ?: 0
        val idToTrack: String = sessionTracker.user?.id ?: sessionTracker.guest

        currentSession = WhaleHuntingSession(
                deviceId = deviceId,
                userId = idToTrack,
                sessionNumber = lastSessionNumber + 1,
                startTime = Date().time  // millis
        )

        // Carries the latest session's completion forward, using the fixed default only when none
        // exists.
        val lastSessionCurriculumCompletion = previousSessions.lastOrNull()?.curriculumCompletion

        currentSession.curriculumCompletion = lastSessionCurriculumCompletion ?: CurriculumCompletion(
                "Rook","1","30", "67"
        )

        // Both calls write into currentSession, so they must follow its replacement above.
        updateUserId(idToTrack)
        updateMemberStatus()

        syncPreviousSessions()
    }

    fun manageAppResuming() {
        if (currentSession.startTime != currentSession.endTime) {
            // With endTime 400,000 ms ago this gives 400 s, above 300, so a new session starts;
            // 120 s would be added to backgroundTimeInS instead.
            val backgroundTime: Int = ((Date().time - currentSession.endTime) / 1000).toInt() // Millis to seconds
            if (backgroundTime > maxBackgroundTime) {
                // create new current session
                previousSessions.add(currentSession)
                loadWhaleHunter()
            } else {
                // increment the backgroundTimeInS
                currentSession.backgroundTimeInS += backgroundTime
            }
        }
    }

    fun updateUserId(newId: String) {
        userId = newId
        currentSession.loggedIn = sessionTracker.isLoggedIn
    }

    fun updateMemberStatus() {
        currentSession.membershipType = sessionTracker.membershipType.id
    }

    /**
     * Rows of previous sessions already marked synced are deleted before the current one is
     * written.
     */
    fun saveCurrentSession() {
        // remove previous synced sessions from db
        previousSessions.filter { prevSession ->
            prevSession.synced
        }.forEach { prevSession ->
            removeFromDB(prevSession)
        }

        // Playtime and Theory total time
        currentSession.gameTimeInS = currentSession.games.map {
            game -> game.playTimeInS
        }.sum()

        currentSession.studyTimeInS = currentSession.theory.map {
            theoryChapter -> theoryChapter.studyTimeInS
        }.sum()

        currentSession.synced = false
        currentSession.endTime = Date().time // Millis
        // Start 0 and end 1,000,000 ms give 1000 s; minus 200 s background leaves 800; with 300 s
        // of games and 100 s of study, navigation is 400 s.
        currentSession.sessionTimeInS = ((currentSession.endTime - currentSession.startTime)/ 1000).toInt() - currentSession.backgroundTimeInS
        currentSession.navigationTimeInS = currentSession.sessionTimeInS - (currentSession.gameTimeInS + currentSession.studyTimeInS)

        saveToDB(currentSession)
        // keepInDB is true, so after a successful send the row stays and is rewritten with synced
        // set.
        syncToServer(listOf(currentSession), true)
    }

    private fun syncPreviousSessions() {
        val previousLeftToSync = previousSessions.filter { session ->
            !session.synced
        }
        // Sends at most 20 sessions per call; the rest wait for a later sync.
        syncToServer(previousLeftToSync.take(maxSessionsToSync))
    }

    /*
    On a successful sync the sessions are marked as synced and
    either kept in the DB (keepInDB) or removed from it
     */
    private fun syncToServer(sessions: List<WhaleHuntingSession>, keepInDB: Boolean = false) {
        val gson = Gson()
        // A Gson round trip copies each session, so the background request serializes a snapshot
        // while the UI thread keeps changing the originals.
        val sessionsToSend = sessions.map { session ->
            gson.fromJson(gson.toJson(session, WhaleHuntingSession::class.java), WhaleHuntingSession::class.java)
        }
        // Captured now, so a later updateUserId does not change this request.
        val userIdToSend = userId
        doAsync {
            val result = whaleTrackingService.trackSessions(TrackSessionsBody(deviceId, userIdToSend, sessionsToSend))
            uiThread { _ ->

                val syncSuccess = result.statusCode == 200
                // Updates the original objects, not the copies that were sent.
                sessions.forEach { session ->
                    session.synced = syncSuccess
                    if (syncSuccess) {
                        if (keepInDB)
                            saveToDB(session)
                        else
                            removeFromDB(session)
                    }
                }
            }
        }
    }

    internal fun removeFromDB(session: WhaleHuntingSession) {
        with(sqliteManager) {
            // Uses the start time string, the same key saveToDB writes.
            deleteRowByValue<WhaleHuntingSessionData>(session.startTime.toString())
        }
    }


    internal fun saveToDB(session: WhaleHuntingSession) {
        val sessionJson = Gson().toJson(session, WhaleHuntingSession::class.java)
        // Keying by startTime makes each save of one session replace its earlier row.
        val whaleHuntingSessionData = WhaleHuntingSessionData(session.startTime.toString(), sessionJson)

        val whaleHuntingSessionsDataToUpdate = listOf(whaleHuntingSessionData)

        if(whaleHuntingSessionsDataToUpdate.isNotEmpty()) {
            sqliteManager.insertOrReplace(whaleHuntingSessionsDataToUpdate)
        }
    }

    private fun getPreviousSessions(): MutableList<WhaleHuntingSession> {
        val result = mutableListOf<WhaleHuntingSession>()
        // A null result is treated as no stored sessions.
        val data: List<WhaleHuntingSessionData>? = sqliteManager.select<WhaleHuntingSessionData>()
        data?.forEach { whaleHuntingSessionData ->
            val sessionJson = whaleHuntingSessionData.session
            try {
                val whaleHuntingSession = Gson().fromJson(
                        sessionJson,
                        WhaleHuntingSession::class.java
                )
                // add the whale hunting session obj to the final result
                result.add(whaleHuntingSession)
            } catch (e: Exception) {
                // delete whaleHuntingSessionData based on primary key
                sqliteManager.deleteRow(whaleHuntingSessionData)
                // log the exception
                tracker.logException(Tracking.ExceptionKey.jsonError, false, e)
            }
        }
        return result.toMutableList()
    }

    fun addPurchaseEvent(
            sku: String,
            price: String
    ) {
        // Held only in memory until saveCurrentSession writes the session to the database.
        val whPurchaseEvent = WHPurchaseEvent(
            sessionNumber = currentSession.sessionNumber,
            timeStamp = Date().time,
            purchasedProductSku = sku,
            price = price
        )
        currentSession.purchaseEvents.add(whPurchaseEvent)
    }
}
