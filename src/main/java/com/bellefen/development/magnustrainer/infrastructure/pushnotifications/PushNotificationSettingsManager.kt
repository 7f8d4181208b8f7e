/*
 * Keeps push notification preferences in encrypted local storage and registers them with a server,
 * through one Rx pipeline built from two BehaviorSubjects. Settings loaded at construction and
 * preferences passed to save() both flow into newSettings, which persists them as unsynced, sets
 * alarms and updates GotLivesNotificationWorker. Loaded settings that are not yet synced, and
 * preferences that differ from the loaded ones, go to syncToServer when a push token exists.
 * Settings whose sync succeeded, plus loaded settings already synced, are saved again. Nothing
 * flows until pipelineSubscription subscribes; construction injects dependencies before that and
 * loads settings after it.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.ServerSyncable
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.services.BaseConfig
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTimeZone
import se.simbio.encryption.Encryption

class PushNotificationSettingsManager :
    ServerSyncable<PushNotificationSettingsManager.RegisterTrainerPushTokenResponse>() {

    private val simpleStorageKey = "PushNotificationSettings"
    /**
     * Last settings written by saveToStorage; being lateinit, reading currentSettings() or
     * isSynced() before the first write throws.
     */
    private lateinit var settings: PushNotificationSettings
    /**
     * Holds the loaded settings; as a BehaviorSubject it replays them to subscribers that attach
     * later, including those subscribed on the io scheduler.
     */
    private val savedSettingsFromStorage = BehaviorSubject.create<PushNotificationSettings>()
    private val newSettingsFromUser =
        BehaviorSubject.create<PushNotificationPreferences>()

    private val toPair =
        BiFunction { savedSettings: PushNotificationSettings, preferences: PushNotificationPreferences ->
            savedSettings to preferences
        }
    /**
     * Preferences arrive here from the user through save() or from storage with the time zone
     * offset refreshed.
     */
    private val newSettings =
        Observable.merge(
            newSettingsFromUser,
            toPreferences(updateTimeZoneOffset(savedSettingsFromStorage))
        )
            .doOnNext {
                // Each new preference set is persisted as not synced until a server registration
                // succeeds.
                saveToStorage(it.toSettings(false))

                // Alarms are skipped when no context is available.
                TrainerApp.context?.get()?.let { context -> context.setAlarms(it) }
                GotLivesNotificationWorker.updatePreference(it)
            }

    private val savedUserSettings =
        toPreferences(
            saveToStorage(
                Observable.combineLatest(
                    savedSettingsFromStorage,
                    newSettings,
                    toPair
                )
                    .filter {
                        // Compares against the loaded settings, not the latest saved ones: loaded
                        // prefs A coming back through newSettings are dropped, while user prefs B
                        // pass on to be synced.
                        it.first.toPreferences() != it.second
                    }
                    .map {
                        it.second
                    }
                    .distinctUntilChanged()
                    .map {
                        // distinctUntilChanged above keeps identical preferences in a row from
                        // being saved and synced twice.
                        it.toSettings(false)
                    }
            )
        )

    /**
     * The first component of the syncToServer result is the response; synced becomes true only
     * when its success flag is true, so failed or missing responses are dropped by the final
     * isSynced filter.
     */
    private val syncedJustNow: Observable<PushNotificationSettings> =
        Observable.merge(
            toPreferences(notSynced(savedSettingsFromStorage)),
            savedUserSettings
        )
            .filter {
                // Registers only when a push token exists.
                it.pushToken != null
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { pnp ->
                syncToServer(pnp.toRequestBody())
                    .map { (response) ->
                        pnp.toSettings(response?.success == true)
                    }
                    .toObservable()
            }
            .isSynced()

    /**
     * Writing back each synced result replaces the unsynced copy that newSettings saved.
     */
    private val savedAndSynced =
        saveToStorage(
            Observable.merge(
                savedSettingsFromStorage.isSynced(),
                syncedJustNow
            )
        )


    init {
        // Runs before pipelineSubscription subscribes, so injected members used for storage and
        // tracking are set before any value flows.
        TrainerApp.graph.inject(this)
    }

    // Keeps the save and sync pipeline running
    val pipelineSubscription = savedAndSynced.subscribe { }

    /**
     * Runs after pipelineSubscription subscribes, so the loaded settings pass through the whole
     * pipeline and set settings before currentSettings() is read.
     */
    init {
        load()
    }

    /**
     * Offset in minutes at the current instant; for example, 3,600,000 ms in a UTC+1 zone gives 60.
     */
    private val tzOffset: Int
        get() = (DateTimeZone.getDefault()
            .getOffset(System.currentTimeMillis()) / (60 * 1000))

    /**
     * The offset differs when the zone or its daylight saving state changes: stored 60 and current
     * 120 gives synced false.
     */
    private fun updateTimeZoneOffset(observable: Observable<PushNotificationSettings>) =
        observable.map {
            val i = tzOffset
            it.copy(
                TZOffset = i,
                synced = it.TZOffset == i
            )
        }


    fun currentSettings() = settings.toPreferences()
    fun isSynced() = settings.synced

    private fun load() {
        // Falls back to PushNotificationSettings.DEFAULT when nothing usable is stored, so the
        // pipeline always receives a value.
        savedSettingsFromStorage.onNext(loadFromStorage() ?: PushNotificationSettings.DEFAULT)
    }

    /**
     * Returns null when the key is missing, decryption fails or the JSON cannot be parsed; only
     * parse failures are reported to the tracker.
     */
    private fun loadFromStorage(): PushNotificationSettings? =
        simpleStorage.run {
            val objectTag = prefixWithPackagePath(simpleStorageKey)
            val encryptedObjectString = sharedPreferences.getString(objectTag, null)

            val encryption = Encryption.getDefault(
                encryptKey,
                encryptSalt,
                ByteArray(16)

            )
            val objectString =
                encryptedObjectString?.let {
                    encryption.decryptOrNull(it)
                }

            Ln.i("DECRYPTED ? ***", objectTag + ", " + (objectString != null).toString())

            if (objectString != null) {
                try {
                    Gson().fromJson<PushNotificationSettings>(objectString)
                } catch (e: Exception) {
                    val message =
                        "Unable to parse $objectTag, obj: $objectString, decryption: true, error: ${e.toString()}"
                    Ln.e("PARSING FAILURE", message)
                    tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(message))
                    null
                }
            } else {
                val message = "Could not load $objectTag"
                Ln.i("UNKNOWN KEY", "Simple storage $message")
                null
            }
        }

    private fun saveToStorage(observable: Observable<PushNotificationSettings>) =
        observable.doOnNext {
            saveToStorage(it)
        }

    private fun saveToStorage(it: PushNotificationSettings) {
        // The in-memory copy is updated before the write, so currentSettings() reflects every
        // value passed through here.
        settings = it
        simpleStorage.run {
            save(it, prefixWithPackagePath(simpleStorageKey), true)
        }
    }

    fun save(newSettings: PushNotificationPreferences) {
        // The pipeline then saves these preferences, sets alarms and syncs them if they differ
        // from the loaded ones.
        newSettingsFromUser.onNext(newSettings)
    }

    override val url get() = BaseConfig.KingCnutUrl.registerPushToken

    override fun instantiateDeserializer(): ResponseDeserializable<RegisterTrainerPushTokenResponse> =
        RegisterTrainerPushTokenResponse.Deserializer()

    override fun onSuccessCallback(body: RegisterTrainerPushTokenResponse?) {
        TODO("NOT IMPLEMENTED")
    }

    override val requestBody: JsonObject get() = TODO("not implemented")

    private fun toPreferences(observable: Observable<PushNotificationSettings>) =
        observable.map { it.toPreferences() }

    /**
     * Extension form lets it chain directly in syncedJustNow and savedAndSynced.
     */
    private fun Observable<PushNotificationSettings>.isSynced() =
        filter { it.synced }

    private fun notSynced(observable: Observable<PushNotificationSettings>) =
        observable.filter { !it.synced }

    data class RegisterTrainerPushTokenResponse(
        val success: Boolean
    ) {
        class Deserializer : ResponseDeserializable<RegisterTrainerPushTokenResponse> {
            /**
             * The !! turns a null Gson result into a NullPointerException.
             */
            override fun deserialize(content: String): RegisterTrainerPushTokenResponse =
                Gson().fromJson<RegisterTrainerPushTokenResponse>(
                    content,
                    RegisterTrainerPushTokenResponse::class.java
                )!!
        }
    }
}
