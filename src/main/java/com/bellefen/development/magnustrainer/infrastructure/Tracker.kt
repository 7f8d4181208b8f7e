/*
 * Sends app telemetry to Firebase Analytics, Google Analytics and Crashlytics, with Firebase crash
 * reporting used for exceptions. Construction injects a Context through TrainerApp.graph, builds
 * the analytics clients from it and starts Fabric with Crashlytics, so the graph must be ready
 * before any Tracker is created. logEvent does nothing beyond Firebase-free logging until
 * startTracking is called, and it hands names containing EventKey.screen to trackScreen. Events
 * and screens each fill a ten-slot ring buffer whose non-empty entries are republished, newest
 * first, as numbered Crashlytics keys.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.os.Bundle

import com.crashlytics.android.Crashlytics
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crash.FirebaseCrash
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracking.EventKey
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.User

import io.fabric.sdk.android.Fabric

import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject
import javax.inject.Named

class Tracker {
    @Inject @Named("context") lateinit var context: Context
    /**
     * trackEvents gates sending in logEvent; printTrackingEvents gates Ln.e output. Both stay
     * false until startTracking, but logException and trackScreen never check trackEvents and
     * report regardless.
     */
    private var trackEvents = false
    private var printTrackingEvents = false

    private var mFirebaseAnalytics: FirebaseAnalytics
    private var mGoogleAnalytics : GoogleAnalytics
    private var gaTracker :com.google.android.gms.analytics.Tracker

    private var isProd: Boolean = false

    init {
        // Must run before the lines below read the lateinit context, which would otherwise throw
        // on access.
        TrainerApp.graph.inject(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mGoogleAnalytics = GoogleAnalytics.getInstance(context)
        //first val param is gaid.
        gaTracker  = mGoogleAnalytics.newTracker("UA-XXXXXXXX-X")
        gaTracker.enableExceptionReporting(true)
        // Screen hits are sent by hand from trackScreen instead of per activity.
        gaTracker.enableAutoActivityTracking(false)

        // Only used to choose the PROD or DEV prefix of exception messages.
        isProd = EnvSetup.isProd	()

        Fabric.with(context, Crashlytics())
    }

    fun startTracking() {
        trackEvents = true
        printTrackingEvents = true
    }

    /**
     * Picks the typed Crashlytics setter from the runtime type; any other type, such as Long, is
     * stored as its toString text.
     */
    fun setCrashlyticsKey(key: String, value: Any) {
        when(value) {
            is String -> Crashlytics.setString(key, value)
            is Boolean -> Crashlytics.setBool(key, value)
            is Int -> Crashlytics.setInt(key, value)
            is Double -> Crashlytics.setDouble(key, value)
            is Float -> Crashlytics.setFloat(key, value)
            else -> Crashlytics.setString(key, value.toString())
        }
    }

    /**
     * The message joins prefix, kind and name with single spaces, e.g. fatal "load" in dev gives "
     * * DEV *  FATAL  load". With fatal true and the default killWhenFatal, the call ends by
     * throwing, so pass killWhenFatal = false to only record.
     */
    fun logException(name: String, fatal: Boolean = false, cause: Throwable? = null, killWhenFatal: Boolean = true) {
        if (printTrackingEvents) Ln.e("EXCEPTION", "$name, fatal: $fatal, cause: $cause")
        val prefix = if (isProd) " * PROD * " else " * DEV * "
        val exceptionMessage = "$prefix ${if (fatal) "FATAL " else "Caught "} $name"

        FirebaseCrash.report(Exception(exceptionMessage, cause))

        // Fatal reports go to Crashlytics as a log line carrying the cause's text; non-fatal ones
        // as a logged exception.
        if (fatal) Crashlytics.log(1, exceptionMessage, cause.toString())
        else Crashlytics.logException(Exception(exceptionMessage, cause))

        gaTracker.send(HitBuilders.ExceptionBuilder().setDescription("$exceptionMessage, cause: $cause").setFatal(fatal).build())

        // A plain Throwable is thrown, so catch (e: Exception) blocks do not stop it.
        if (fatal && killWhenFatal) throw Throwable ("$name because: ${cause?.message}, logged, bye bye!")
    }

    /**
     * Next slot to write in lastEvents and lastScreens; wrapped with % 10 before each write, so
     * they may briefly hold 10.
     */
    private var eventCounter = 0
    private var screenCounter = 0

    /** Save last passed events or screens */
    private fun updateCrashlyticsHistory(newData: DataHistory, isScreen: Boolean) {
        // Key suffix, counting from 1 over non-empty entries only, so keys stay consecutive and at
        // most ten are written.
        var n = 1
        if (isScreen) {
            // After ten writes the counter is 10; the next call reduces it to 0 and overwrites the
            // oldest slot.
            screenCounter %= 10
            lastScreens[screenCounter] = newData
            screenCounter++

            for (dataHistory in lastScreens.sortedByDescending { it.timestamp }) {
                if (dataHistory.data.isEmpty()) continue
                setCrashlyticsKey("${EventKey.lastScreens}_$n", dataHistory.toString())
                n++
            }
        } else {
            eventCounter %= 10
            lastEvents[eventCounter] = newData
            eventCounter++
            for (dataHistory in lastEvents.sortedByDescending { it.timestamp }) {
                if (dataHistory.data.isEmpty()) continue
                setCrashlyticsKey("${EventKey.lastEvents}_$n", dataHistory.toString())
                n++
            }
        }
    }

    /**
     * The apply below writes "event" into the caller's own non-null Bundle, and trackScreen writes
     * "screen" the same way, so the loop over params also sends a hit for that added key.
     */
    fun logEvent(name: String, params: Bundle? = null) {
        if (printTrackingEvents) Ln.e("EVENT", "$name, params: $params")
        if (!trackEvents) return

        mFirebaseAnalytics.logEvent(name, params)

        if (name.contains(EventKey.screen)) trackScreen(name, params)
        else updateCrashlyticsHistory(DataHistory((params ?: Bundle()).apply{putString("event", name)}), false)

        if (params != null) {
            for (key in params.keySet()) {
                val rawValue = params[key]
                val sValue: String?

                when {
                    (rawValue is Boolean) || (rawValue is String) -> {
                        // Boolean labels become "True" or "False"; strings pass through unchanged.
                        sValue = if (rawValue is Boolean) if (rawValue) "True" else "False" else rawValue as String

                        gaTracker.send(HitBuilders.EventBuilder()
                                .setCategory(name)
                                .setAction(key)
                                .setLabel(sValue)
                                .build())
                    }
                    (rawValue is Int) || (rawValue is Float) || (rawValue is Double) || (rawValue is Long) -> {
                        sValue = rawValue.toString()

                        // Google Analytics event values are Long, so fractions are truncated
                        // toward zero: 2.9 sends value 2 while the label keeps "2.9".
                        val numValue = when {
                            rawValue is Int -> rawValue.toLong()
                            rawValue is Float -> rawValue.toLong()
                            rawValue is Long -> rawValue
                            else -> (rawValue as Double).toLong()
                        }

                        gaTracker.send(HitBuilders.EventBuilder()
                                .setCategory(name)
                                .setAction(key)
                                .setLabel(sValue)
                                .setValue(numValue)
                                .build())
                    }

                    (rawValue is Date) -> {
                        // The trailing Z is literal text; the time itself is formatted in the
                        // device's default time zone. A new formatter is built per value.
                        sValue = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(rawValue)

                        gaTracker.send(HitBuilders.EventBuilder()
                                .setCategory(name)
                                .setAction(key)
                                .setLabel(sValue)
                                .build())
                    }

                    else -> { }
                }
            }
        }
        else {
            // Without params, one hit is sent whose category and action are both the event name.
            gaTracker.send(HitBuilders.EventBuilder()
                    .setCategory(name)
                    .setAction(name)
                    .build())
        }
    }

    /**
     * Prefilled with empty entries so the sort and isEmpty checks never meet nulls.
     */
    private val lastEvents = arrayOf(DataHistory(), DataHistory(), DataHistory(), DataHistory(), DataHistory(),
            DataHistory(), DataHistory(), DataHistory(), DataHistory(), DataHistory())

    private val lastScreens = arrayOf(DataHistory(), DataHistory(), DataHistory(), DataHistory(), DataHistory(),
            DataHistory(), DataHistory(), DataHistory(), DataHistory(), DataHistory())

    /**
     * Also called directly; it sets the screen name on the shared tracker before sending the view
     * hit.
     */
    fun trackScreen(name: String, params: Bundle?) {
        gaTracker.setScreenName(name)
        gaTracker.send(HitBuilders.ScreenViewBuilder().build())

        updateCrashlyticsHistory(DataHistory((params ?: Bundle()).apply{ putString("screen", name) }), true)
    }

    internal fun convertEmail(email: String) = email.replace("@", "_at_").replace(".", "_")

    fun setCrashlyticsGuestUser() {
        Crashlytics.setUserIdentifier("guest")
        Crashlytics.setUserEmail("guest")
        Crashlytics.setUserName("guest")
    }

    /**
     * A null user changes nothing. Each call resends the "User Sign In" event, and optional fields
     * are set only when non-null, so earlier values stay in place otherwise.
     */
    fun userProperties(user: User?) {
        if (user != null) {
            val email = user.email

            Crashlytics.setUserIdentifier(user.id)
            Crashlytics.setUserEmail(email)
            Crashlytics.setUserName(user.name)

            gaTracker.setClientId(user.id)
            gaTracker.send(HitBuilders.EventBuilder().setCategory("UX").setAction("User Sign In").build())

            mFirebaseAnalytics.setUserId(user.id)
            mFirebaseAnalytics.setUserProperty("userId", user.id)
            mFirebaseAnalytics.setUserProperty("nickname", user.name)
            mFirebaseAnalytics.setUserProperty("email", email)

            val birthDate = user.birthDate
            if (birthDate != null) mFirebaseAnalytics.setUserProperty("birthDate", birthDate.toString())

            val gender = user.gender
            if (gender != null) mFirebaseAnalytics.setUserProperty("gender", gender.toString())

            val countryCode = user.countryCode
            if (countryCode != null) mFirebaseAnalytics.setUserProperty("countryCode", countryCode)

            val facebookId = user.facebookId
            if (facebookId != null) mFirebaseAnalytics.setUserProperty("facebookUserId", facebookId)
        }
    }

}
