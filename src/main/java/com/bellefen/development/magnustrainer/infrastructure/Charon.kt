package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.bellefen.development.magnustrainer.TrainerApp
import com.google.gson.Gson
import com.unity3d.player.UnityPlayer
import java.util.Date
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named

/**
 * Ferries packages between the app and Unity. Each package sent is a UniKotPackage whose json is a
 * UniKotData, handed to Unity's UNITY_OBJECT.UNITY_METHOD; Unity answers each one with a
 * UnityBeaconResult through acknowledgeDataSent, and sends its own messages as UniKotData through
 * receivePackage. Until Unity has said it is alive (authorizeCommunication), first-contact packages
 * wait and the others are dropped.
 */
class Charon {

    @Inject @field:Named("tracker")
    lateinit var tracker: Tracker

    init {
        TrainerApp.graph.inject(this)
    }

    companion object {
        const val UNITY_OBJECT = "UniKot"
        const val UNITY_METHOD = "ReceivePackage"
    }

    private var communicationAuthorized = false
    private val waiting = mutableListOf<Pair<UniKotPackage, UniKot>>()
    /**
     * Packages sent and not yet acknowledged, by id: their type and when they were sent.
     */
    private val unacknowledged = mutableMapOf<String, Pair<UniKot, Long>>()

    @Synchronized
    fun createAndSendPackage(data: String, type: UniKot, firstContact: Boolean = true) {
        val unitPackage = UniKotPackage(Gson().toJson(UniKotData(data, type)), UUID.randomUUID().toString())
        if (communicationAuthorized) {
            send(unitPackage, type)
        } else if (firstContact) {
            waiting.add(unitPackage to type)
        }
    }

    /**
     * Unity is alive: what waited is sent, in order.
     */
    @Synchronized
    fun authorizeCommunication() {
        communicationAuthorized = true
        waiting.forEach { (unitPackage, type) -> send(unitPackage, type) }
        waiting.clear()
    }

    /**
     * Reports how long Unity took to take a package, or an error when it could not read it.
     */
    @Synchronized
    fun acknowledgeDataSent(msg: String) {
        try {
            val beacon = Gson().fromJson(msg, UnityBeaconResult::class.java)
            val (type, sentAt) = unacknowledged.remove(beacon.id) ?: return
            if (beacon.res) {
                val params = Bundle()
                params.putString(Tracking.Param.dataType, type.name)
                params.putLong(Tracking.Param.communicationTime, Date().time - sentAt)
                tracker.logEvent(Tracking.EventKey.charonInfo, params)
            } else {
                tracker.logException(Tracking.ExceptionKey.charonError, false, Throwable("Unity could not read $type"))
            }
        } catch (e: Exception) {
            tracker.logException(Tracking.ExceptionKey.charonError, false, e)
        }
    }

    /**
     * A UniKotData from Unity as its type and data; (null, null) when msg is not one.
     */
    fun receivePackage(msg: String): Pair<UniKot?, String?> {
        return try {
            val received: UniKotData? = Gson().fromJson(msg, UniKotData::class.java)
            Pair(received?.type, received?.data)
        } catch (e: Exception) {
            tracker.logException(Tracking.ExceptionKey.charonError, false, e)
            Pair(null, null)
        }
    }

    private fun send(unitPackage: UniKotPackage, type: UniKot) {
        unacknowledged[unitPackage.id] = type to Date().time
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, Gson().toJson(unitPackage))
    }
}
