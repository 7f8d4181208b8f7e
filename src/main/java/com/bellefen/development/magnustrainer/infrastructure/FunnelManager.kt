package com.bellefen.development.magnustrainer.infrastructure

import android.os.Bundle
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import javax.inject.Inject
import javax.inject.Named

class FunnelManager {

    @Inject
    @Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    @Inject
    @Named("tracker")
    lateinit var tracker: Tracker

    val TAG = "*** FUNNEL LOGIC ***"
    val logDebug = true

    var funnels:MutableList<Funnel> = arrayListOf()

    /**
     * Injection must come first: loading reads simpleStorage, and a failed save reports through
     * tracker.
     */
    init {
        TrainerApp.graph.inject(this)
        initFunnels()
        // Funnels created in loadOrCreateFunnel exist only in memory until this save writes them.
        if(saveFunnels()) print("Funnels have been saved!")
        else {
            print("We have a problem, the funnels did not save properly for some reason...")
            tracker.logException(Tracking.ExceptionKey.funnelError)
        }
    }

    internal fun print(message: String) {
        if(logDebug) Ln.i(TAG, message)
    }

    fun getFunnel(id: FunnelId):Funnel? {
        return funnels.firstOrNull { it.funnelId == id }
    }

    fun saveFunnels():Boolean {
        print("Saving funnels...")
        // Stops saving as soon as one funnel fails to save
        return funnels.fold(true) { saved, funnel -> saved && funnel.save() }
    }

    private fun initFunnels() {
        loadOrCreateFunnel(FunnelId.TestFunnelSignIn, true, arrayOf(
                MomentId.TestMomentTapOnSignInMenu,
                MomentId.TestMomentTapOnSignInButton,
                MomentId.TestMomentSignIn,
                MomentId.TestMomentSignInSuccess)).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelSignUpEmail, false, arrayOf(
                MomentId.MomentSignUpEmail,
                MomentId.MomentSignUpNameAndPassword,
                MomentId.MomentSignUpCountryGenderBirthday,
                MomentId.MomentSignUpCompleted
        )).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelSignUpFacebook, true, arrayOf(
                MomentId.MomentSignUpFacebook,
                MomentId.MomentSignUpCompleted
        )).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelMembershipLostAllLives, false, arrayOf(
                MomentId.MomentLivesOutOfIt,
                MomentId.MomentLivesExploreMembership,
                MomentId.MomentMembershipExplore,
                MomentId.MomentMembershipPurchaseConfirmed
        )).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelMembershipLessonLocked, false, arrayOf(
                MomentId.MomentMembershipLessonLockedOverlay,
                MomentId.MomentMembershipExplore,
                MomentId.MomentMembershipPurchaseConfirmed
        )).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelMembershipLessonPreview, false, arrayOf(
                MomentId.MomentMembershipLessonPreview,
                MomentId.MomentMembershipExplore,
                MomentId.MomentMembershipPurchaseConfirmed
        )).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelMembershipMore, false, arrayOf(
                MomentId.MomentMembershipMore,
                MomentId.MomentMembershipExplore,
                MomentId.MomentMembershipPurchaseConfirmed
        )).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelLivesPurchase, false, arrayOf(
                MomentId.MomentLivesOutOfIt,
                MomentId.MomentLivesPurchaseLives,
                MomentId.MomentLivesPurchaseConfirmed
        )).let { funnels.add(it) }

        loadOrCreateFunnel(FunnelId.FunnelLivesWaitForMore, false, arrayOf(
                MomentId.MomentLivesOutOfIt,
                MomentId.MomentLivesWaitForMore
        )).let { funnels.add(it) }

        PushMembershipFunnelType.values().map { loadOrCreateFunnel(it.funnelId, false, arrayOf(
                it.fromScreen,
                it.clickPurchase,
                it.purchaseConfirmed
        ))}.forEach { funnels.add(it) }

        print("Funnels are now initialised.")
    }

    fun loadOrCreateFunnel(fId: FunnelId, unique:Boolean = false, momentIds: Array<MomentId> = arrayOf()):Funnel {
        print("Trying to load ${fId.id}...")

        // Storage is keyed by the enum name, while log lines show fId.id.
        val loadedFunnel: Funnel? = simpleStorage.load<Funnel>(fId.name)

        return if(loadedFunnel != null) {
            print("${fId.id} exists! Loaded.")
            updateFunnelIfNeeded(loadedFunnel, unique, momentIds) // Loading the funnel, checking if we'll need to update it
        }
        else {
            print("${fId.id} does not exist yet! Created.")
            Funnel(fId, unique, momentIds) // Creating the Funnel from now since it doesn't exist yet
        }
    }

    fun updateFunnelIfNeeded(loadedData: Funnel, unique:Boolean, momentIds: Array<MomentId> = arrayOf()):Funnel {
        // Compare the existing moments with the non-loaded ones
        val existingMoments:List<MomentId> = loadedData.moments.map { it.momentId }
        val newMoments:Array<MomentId> = momentIds

        // A stored funnel counts as unchanged only when it holds exactly one more moment than
        // momentIds and every id in momentIds appears in it. Order is not compared. For example, 3
        // momentIds against 4 stored moments that include all three keep the stored funnel as is.
        if(newMoments.size == existingMoments.drop(1).size && newMoments.all { existingMoments.contains(it) }) {
            // Same moments, we can exit for now
            // TODO : compare order of moments in smarter way
            print("Those funnels are the same, carrying on!")
            return loadedData
        }
        else {
            print("A difference in moments was found, updating to new moments...")
            // Something is different, let's define a new Funnel and copy completed moments in it
            val newFunnel = Funnel(loadedData.funnelId, unique, momentIds)
            // The completion count carries over even when the moment list changes.
            newFunnel.timesCompleted = loadedData.timesCompleted

            // Stored progress is kept only for the leading run of moments whose ids match position
            // by position. After the first mismatch, every later moment starts fresh even if its
            // id exists in the stored funnel. Math.min clamps the index to the last stored moment
            // when the new list is longer.
            for ((index, newFunnelMoment) in newFunnel.moments.withIndex()) {
                // First, we check if the moment we're going through is the same
                if(existingMoments[Math.min(index, loadedData.moments.size - 1)] == newFunnelMoment.momentId) {
                    // If it is, we replace it with the old one as long as we know it's the same moment ID
                    newFunnel.moments[index] = loadedData.moments.first { it.momentId == newFunnelMoment.momentId }
                    print("Copying ${newFunnelMoment.momentId.id}.")
                }
                else {
                    // If it's not, we stop copying the old moments into the new funnel
                    print("Old moment was ${existingMoments[Math.min(index, loadedData.moments.size - 1)]}, new one is ${newFunnelMoment.momentId.id}, we stop the copy." )
                    break
                }
            }

            // The funnel stays completed if its last moment was copied as completed, or if it was
            // completed before and its last moment id is unchanged.
            newFunnel.isCompleted = newFunnel.moments.last().isCompleted || (loadedData.isCompleted && newFunnel.moments.last().momentId == loadedData.moments.last().momentId)

            // We now have a new funnel, with previously completed moments copied into it
            print("${loadedData.funnelId.id} is now updated.")

            // We return the new funnel
            return newFunnel
        }
    }

    fun tryToCompleteMomentForFunnels(funnels: List<FunnelId>, momentId: MomentId, metadata: Bundle = Bundle()):Boolean {
        // Once one funnel returns false, the remaining funnels are not tried. An empty list gives
        // true.
        val isCompletedMoment = funnels.fold(true) {
            completedMoment, funnel ->
            return@fold if(completedMoment) tryToCompleteMoment(funnel, momentId, metadata) else false
        }

        return isCompletedMoment
    }

    fun tryToCompleteMoment(onFunnel: FunnelId, momentId: MomentId, metadata: Bundle = Bundle()):Boolean {

        // Is the funnel we want actually present?
        val foundFunnel = getFunnel(onFunnel)
        if(foundFunnel == null) {
            val error = Throwable("Funnel: ${onFunnel.id} was not found")
            print("${error.toString()}, sorry.")
            tracker.logException(Tracking.ExceptionKey.funnelError, false, error)
            return false // We return false as we had an error
        }

        // Is it completed already?
        if(foundFunnel.isCompleted && foundFunnel.isUnique) {
            print("Funnel: ${onFunnel.id} was already completed!")
            return true // We return true as it already was completed
        }

        // Is the moment we search present on this funnel?
        val momentToCheck = foundFunnel.moments.firstOrNull { it.momentId == momentId }
        if(momentToCheck == null) {
            val error = Throwable("Moment: ${momentId.id} was not found")
            print("${error.toString()}, sorry.")
            tracker.logException(Tracking.ExceptionKey.funnelError, false, error)
            return false // We return false as we had an error
        }

        // Is it completed already?
        if (momentToCheck.isCompleted) {
            print("Moment: ${momentId.id} was already completed for funnel ${onFunnel.id}!")
        }
        else {
            // The moment is not completed, we check the previous one
            val previousMoment = foundFunnel.moments[foundFunnel.moments.indexOf(momentToCheck) - 1]

            print("Trying to complete moment: ${momentId.id} for funnel ${onFunnel.id}...")
            if (previousMoment.isCompleted) {
                // If it is, this one is now completed, and we save everything!
                momentToCheck.track(metadata)
                momentToCheck.isCompleted = true
                foundFunnel.save()
                print("Moment: ${momentId.id} is now completed and saved for funnel ${onFunnel.id}.")
            }
            else {
                // If it isn't, this one cannot be completed yet
                print("Moment: ${momentId.id} cannot be completed, previous moment is incomplete.")
            }
        }

        // Is the moment we completed the last one of this funnel?
        if(foundFunnel.moments.indexOf(momentToCheck) == foundFunnel.moments.size - 1) {
            print("Trying to complete funnel: ${onFunnel.id}...")
            if(!foundFunnel.isCompleted || !foundFunnel.isUnique) {
                // reduce cannot see an empty list here, because the list holds at least
                // momentToCheck.
                if (foundFunnel.moments.map { it.isCompleted }.reduce { a, b -> a && b }) {
                    foundFunnel.timesCompleted++
                    foundFunnel.track()
                    foundFunnel.isCompleted = true
                    foundFunnel.save()
                    print("Funnel: ${onFunnel.id} is now complete and saved!")
                }
                else {
                    print("Funnel: ${onFunnel.id} is not complete yet. This should not happen, please investigate.")
                    // This is the only path that returns false after the funnel and moment were
                    // both found.
                    return false
                }
            }
        }

        return true
    }
}
