package com.bellefen.development.magnustrainer.screens.pushnotifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map

// Emits a pair once both sources hold a value; resets to null as soon as either source becomes null.
fun <A, B> LiveData<A>.combineLatest(b: LiveData<B>): LiveData<Pair<A?, B?>> {
    // lastA and lastB persist across emissions so each source's callback can pair its value with
    // the other's most recent one.
    val result = MediatorLiveData<Pair<A?, B?>>()
    var lastA: A? = null
    var lastB: B? = null

    result.addSource(this) { element ->
        if (element == null && result.value != null)
            result.value = null

        lastA = element

        if (lastA != null && lastB != null) {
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

// Emits a triple that is updated with the latest value of whichever source changed.
fun <A, B, C> combineLatest(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A?, B?, C?>> {
    val result = MediatorLiveData<Triple<A?, B?, C?>>()

    // result.value starts as null, so slots not yet emitted stay null until their own source
    // fires.
    result.addSource(a) { result.value = Triple(it, result.value?.second, result.value?.third) }
    result.addSource(b) { result.value = Triple(result.value?.first, it, result.value?.third) }
    result.addSource(c) { result.value = Triple(result.value?.first, result.value?.second, it) }

    return result
}

class PushNotificationsModel {
    val pushNotifications:  MutableLiveData<Boolean?> = MutableLiveData()
    val productUpdates: MutableLiveData<Boolean?> = MutableLiveData()
    val dailyTrainingReminder: MutableLiveData<Boolean?> = MutableLiveData()
    val eventReminder: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * True only once all four settings hold a value; a null anywhere, including the reset pair,
     * maps to false.
     */
    val changed = combineLatest(pushNotifications, productUpdates,dailyTrainingReminder).combineLatest(eventReminder).map { some ->
        some?.second != null && some.first?.first != null && (some.first)?.second != null && (some.first)?.third != null
        }
}
