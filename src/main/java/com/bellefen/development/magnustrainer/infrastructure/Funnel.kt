/*
 * Holds one funnel's progress: its id, whether it is unique, a completion count and flag, and a
 * moments array. Both constructors fill every field and then call TrainerApp.graph.inject, so the
 * dependency graph must exist before any Funnel is built. track stamps the completion date and
 * logs an event named after the funnel. save stores the whole object under the enum constant's
 * name.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import java.util.Date

import javax.inject.Inject
import javax.inject.Named

class Funnel {
    val funnelId: FunnelId
    var isUnique: Boolean
    var timesCompleted: Int
    var moments: Array<Moment>
    var isCompleted: Boolean
    var completionDate: Date?

    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    /**
     * Marked transient so serializers that honor the modifier skip the tracker when the funnel is
     * stored.
     */
    @Inject
    @field:Named("tracker")
    @Transient
    lateinit var tracker: Tracker

    /**
     * Builds a placeholder funnel with the FunnelEmpty id and no moments.
     */
    constructor() {
        this.funnelId = FunnelId.FunnelEmpty
        this.isUnique = false
        this.timesCompleted = 0
        this.moments = arrayOf()
        this.isCompleted = false
        this.completionDate = null

        TrainerApp.graph.inject(this)
    }

    constructor(id: FunnelId, unique: Boolean, moments: Array<MomentId>) {
        this.funnelId = id
        this.isUnique = unique
        this.timesCompleted = 0
        this.moments = createMoments(moments, id)
        this.isCompleted = false
        this.completionDate = null

        TrainerApp.graph.inject(this)
    }

    // A leading moment, already completed, precedes the moments for the given ids
    fun createMoments(ids: Array<MomentId>, fromFunnel: FunnelId): Array<Moment> {
        // Builds a one-element list so the leading moment can be completed before the id moments
        // are appended; for example, three ids give four moments, and only index 0 is complete.
        val emptyMoments = (0 until 1).map { Moment() }.toMutableList()
        emptyMoments[0].isCompleted = true
        emptyMoments[0].completionDate = Date()
        return emptyMoments.plus(ids.map { Moment(it, fromFunnel) }).toTypedArray()
    }

    // MARK: - Analytics

    fun track() {
        // The date is overwritten on every call, whether or not the funnel is completed.
        completionDate = Date()
        val params = Bundle()
        params.putInt(Tracking.Param.timesCompleted, timesCompleted)
        params.putSerializableAndLogAnyError(Tracking.Param.completedAt, completionDate, tracker)
        // The event name joins the funnel key with the id string, such as the key followed by
        // "SignUp_Email".
        tracker.logEvent(Tracking.EventKey.funnel + funnelId.id, params)
    }

    // MARK: - Lifecycle

    fun save(): Boolean {
        // The key is the enum constant's name, such as "FunnelSignUpEmail", not its id string;
        // success means storage returned non-null.
        val result = simpleStorage.save(this, funnelId.name)
        return result != null
    }
}
