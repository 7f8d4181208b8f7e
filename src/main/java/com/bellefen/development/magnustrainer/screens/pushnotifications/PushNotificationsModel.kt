/*
 * Keeps two copies of the channel settings as LiveData: the last saved ones and the ones being
 * edited. The setters replace currentSettings with a copy that has one flag changed. The per-flag
 * values derive from currentSettings, and changed compares both copies through combineLatest.
 * onSave copies current into saved. pushNotifications holds the system-level state that the
 * fragment writes.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannelSettings

class PushNotificationsModel(pushNotifications: Boolean, settings: PushNotificationChannelSettings) : ViewModel() {

    val pushNotifications = MutableLiveData<Boolean>(pushNotifications)
    val savedSettings = MutableLiveData<PushNotificationChannelSettings>(settings)
    val currentSettings = MutableLiveData<PushNotificationChannelSettings>(settings)

    /**
     * Each of these re-emits whenever currentSettings is replaced.
     */
    val productUpdates: LiveData<Boolean> = Transformations.map(currentSettings) { it.productUpdates }
    val dailyTrainingReminder: LiveData<Boolean> = Transformations.map(currentSettings) { it.dailyTrainingReminder }
    val eventReminder: LiveData<Boolean> = Transformations.map(currentSettings) { it.eventReminder }

    // True while the edited settings differ from the last saved ones
    val changed: LiveData<Boolean> = Transformations.map(savedSettings.combineLatest(currentSettings)) { it.first != it.second }


    /**
     * Throws if currentSettings holds null; the setters here always store a non-null copy.
     */
    @Synchronized
    fun onSave() = currentSettings.value!!.also {
        savedSettings.value = it
    }

    /**
     * Example: saved has productUpdates=false. setProductUpdates(true) stores a copy with true, so
     * changed becomes true. setProductUpdates(false) then makes both copies equal again, and
     * changed is false.
     */
    fun setProductUpdates(checked: Boolean) {
        setCurrentSettings(currentSettingsValue().copy(productUpdates = checked))
    }

    fun setDailyTrainingReminder(checked: Boolean) {
        setCurrentSettings(currentSettingsValue().copy(dailyTrainingReminder = checked))
    }

    fun setEventReminder(checked: Boolean) {
        setCurrentSettings(currentSettingsValue().copy(eventReminder = checked))
    }

    private fun setCurrentSettings(newValue: PushNotificationChannelSettings) {
        currentSettings.value = newValue
    }

    private fun currentSettingsValue() = currentSettings.value!!
}

// Emits a pair once both sources hold a value; resets to null as soon as either source becomes null.
fun <A, B> LiveData<A>.combineLatest(b: LiveData<B>): LiveData<Pair<A?, B?>> {
    // Each call gets its own pair of last values, held in the closures below.
    val result = MediatorLiveData<Pair<A?, B?>>()
    var lastA: A? = null
    var lastB: B? = null

    // As with any MediatorLiveData, these callbacks run only while result has an active observer.
    result.addSource(this) { element ->
        if (element == null && result.value != null)
            result.value = null

        lastA = element

        if (lastA != null && lastB != null) {
            // Example: if this source emits S1 while b already holds S0, result becomes (S1, S0).
            result.value = lastA!! to lastB!!
        } }

    result.addSource(b) { element ->
        if (element == null && result.value != null)
            result.value = null

        lastB = element

        if (lastA != null && lastB != null) {
            result.value = lastA!! to lastB!!
        } }

    return result
}
