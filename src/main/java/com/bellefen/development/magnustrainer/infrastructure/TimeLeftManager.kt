/*
 * Reports how much of a fixed period (timeToPass, in milliseconds) remains since a moment stored
 * under a key. timeLeft computes it on demand and timerObservable emits it on each tick on the
 * main thread. The value is timeToPass minus the time elapsed, never below zero.
 */
package com.bellefen.development.magnustrainer.infrastructure

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Duration

class TimeLeftManager(simpleStorageKey: String,
                      private val timeToPass: Long,
                      private val sampleInterval: Long = 1,
                      private val sampleUnit: TimeUnit = TimeUnit.SECONDS,
                      private val delayBeforeFirstSample: Long = 0
                      ) {

    /**
     * The supplier gives a moment ten years back. When that is the recorded time, any timeToPass
     * shorter than ten years reads as elapsed.
     */
    private val lastTimeRecording =
            SimpleStorageLong(simpleStorageKey) { DateTime().minusYears(10).millis }

    fun timerObservable() = Observable.interval(delayBeforeFirstSample, sampleInterval, sampleUnit)
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::timeLeft)
            .subscribeOn(AndroidSchedulers.mainThread())


    // dummyParameter is ignored; it lets the method be mapped over the timer ticks
    fun timeLeft(dummyParameter : Long = 0) : Duration =
            Duration(Math.max(timeToPass - (DateTime().millis - lastTimeRecording.get()),0))

    fun set(millis: Long) { lastTimeRecording.set(millis) }
}
