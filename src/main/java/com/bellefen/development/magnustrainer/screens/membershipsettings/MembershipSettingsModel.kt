/*
 * Holds what the membership screen needs across configuration changes: the injected purchase
 * token, school licence and session services, a busy flag, and the session's user list as
 * LiveData. The user stream keeps only the newest list when the consumer lags.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModel
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import io.reactivex.BackpressureStrategy
import javax.inject.Inject
import javax.inject.Named

class MembershipSettingsModel: ViewModel() {

    @field:[Named("purchaseTokenManager") Inject]
    lateinit var purchaseTokenManager: PurchaseTokenManager

    @field:[Named("schoolLicenseMembershipManager") Inject]
    lateinit var schoolLicenseMembershipManager: SchoolLicenseMembershipManager

    @field:[Named("sessionTracker") Inject]
    lateinit var sessionTracker: SessionTracker

    /**
     * Starts false; the fragment sets it while a membership request is running.
     */
    val requestInProgress = Binder(false)

    init {
        // Fills the lateinit fields; reading any of them before this line throws
        // UninitializedPropertyAccessException.
        TrainerApp.graph.inject(this)
    }

    // Declared after injection so that sessionTracker is already set
    val userObservable: LiveData<List<User>> =
        sessionTracker.userObservable.toFlowable(BackpressureStrategy.LATEST).toLiveData()
}
