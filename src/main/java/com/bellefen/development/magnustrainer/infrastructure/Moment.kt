package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import java.util.Date
import javax.inject.Inject
import javax.inject.Named

/**
 * One step of a Funnel. Moments are saved with their funnel, so only the tracker is left out.
 */
class Moment {
    val momentId: MomentId
    val funnelId: FunnelId
    var isCompleted: Boolean = false
    var completionDate: Date? = null

    @Inject
    @field:Named("tracker")
    @Transient
    lateinit var tracker: Tracker

    /**
     * The placeholder that leads every funnel.
     */
    constructor() : this(MomentId.MomentEmpty, FunnelId.FunnelEmpty)

    constructor(momentId: MomentId, funnelId: FunnelId) {
        this.momentId = momentId
        this.funnelId = funnelId
        TrainerApp.graph.inject(this)
    }

    /**
     * Logs the moment under its id, with the funnel it belongs to, when it was reached and the
     * metadata given.
     */
    fun track(metadata: Bundle) {
        completionDate = Date()
        val params = Bundle(metadata)
        params.putString(Tracking.Param.fromFunnel, funnelId.id)
        params.putSerializableAndLogAnyError(Tracking.Param.completedAt, completionDate, tracker)
        tracker.logEvent(Tracking.EventKey.moment + momentId.id, params)
    }
}
