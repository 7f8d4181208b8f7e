/*
 * Shows one training session screen that grows out of a point given in its arguments with a
 * circular reveal and shrinks back to that point on exit. onCreate reads the serialized parcel,
 * builds a SessionModel and a SessionFragmentUI from it, creates the view ahead of time and logs
 * that the session opened, while onCreateView only returns that view. Public methods move on to
 * games, theory lessons, lost lives or login screens. When one of those screens is popped,
 * isNextOnStack updates the layout according to which screen it was and may schedule a membership
 * offer. Back press and navigateBack share one exit path, which sessionWasExited guards so the
 * exit runs once.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.ParcelableClasses.SessionFragmentParcel
import com.bellefen.development.magnustrainer.extensions.enterWithCircularReveal
import com.bellefen.development.magnustrainer.extensions.exitWithCircularReveal
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.signup.signInNavigationLogic
import com.bellefen.development.magnustrainer.screens.signuplogin.SignUpLoginFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import org.jetbrains.anko.AnkoContext

import java.util.Date

class SessionFragment : BaseFragment(), IOnBackPressed {

    /**
     * Origin of the circular reveal, read from the parcel; exitSession reuses it so the screen
     * collapses to the point it grew from.
     */
    private var centerX = 0
    private var centerY = 0
    /**
     * Set when the exit animation ends; after that, back press returns false and navigateBack does
     * nothing.
     */
    private var sessionWasExited = false
    private lateinit var sessionModel: SessionModel
    lateinit var layout: SessionFragmentUI
    companion object {
        /**
         * Milliseconds; exitSession blocks input for twice this.
         */
        val sessionAnimationDuration = 500L
        /**
         * Milliseconds; returning from a game blocks input for twice this.
         */
        val gameCardAnimationDuration = 400L
    }
    lateinit var ui: View
    /**
     * Reset in onCreate; exitSession subtracts it from the close time to get the time spent.
     */
    private var startTime = Date()
    override val useDefaultTransitionAnimation = false
    override val removeNavOnDestroy = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is non-nullable, so missing arguments or a missing key throw here rather than
        // yielding null.
        val extraSessionFragmentParcel = arguments?.getSerializable(SessionFragmentParcel.key) as SessionFragmentParcel
        centerX = extraSessionFragmentParcel.centerX
        centerY = extraSessionFragmentParcel.centerY
        val sessionFragmentTitle = extraSessionFragmentParcel.title
        val sessionGoal = extraSessionFragmentParcel.secondCircle

        sessionModel = SessionModel(sessionFragmentTitle, sessionGoal)
        layout = SessionFragmentUI(sessionModel)
        // Built in onCreate rather than onCreateView so that mainLayout exists when the reveal is
        // started below.
        ui = layout.createView(AnkoContext.Companion.create(requireActivity(), this))
        startTime = Date()
        // The bundle first goes to trackScreen holding only the session title, and the open time
        // is added afterwards for the sessionOpened event.
        val params = Bundle()
        params.putString(Tracking.Param.session, sessionModel.gameCollection.sessionTitle)
        super.trackScreen(params, "", false, "")
        params.putSerializableAndLogAnyError(Tracking.Param.openedSessionTime, startTime, tracker)
        tracker.logEvent(Tracking.EventKey.sessionOpened, params)
        // Until the reveal ends, the previous fragment stays attached beneath the growing circle;
        // afterwards it is detached and input is released.
        layout.mainLayout.enterWithCircularReveal(centerX, centerY, sessionAnimationDuration) {
            detachPreviousFragment()
            stopBlocking()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ui
    }

    override fun onDestroyView() {
        // Layout cleanup runs only when the fragment is really being removed, not on every view
        // teardown.
        if (isRemoving) {
            layout.cleanUp()
        }
        super.onDestroyView()
    }

    fun enterGame(ctx: Context, gameId: GameIdentifier, level: Int) {
        val data = GameData(ctx, gameId, level)
        navigate(GameIntroFragment.newInstance(data, "from_session", tracker))
    }

    fun enterTheory(theoryModel: TheoryModel) {
        // The fragment instance itself is configured through its properties and then navigated to.
        val params = TheoryIntroFragment()
        params.origins = TheoryOrigin.Curriculum
        params.documentId = theoryModel.id
        params.lessonProgress = theoryManager.getLesson(theoryModel.id)
        params.theoryDocumentModel = theoryModel
        navigate(params)
    }

    fun trackTheoryError(id: Int, unpublished: Boolean = true) {
        // The flag picks the text: for example, trackTheoryError(12, false) reports "Lesson 12 is
        // corrupted, intro missing!", while the default reports that it is unpublished.
        val msg = "Lesson $id ${if (unpublished) "is unpublished but required in curriculum!" else "is corrupted, intro missing!"} Sync with Alex and Sam."
        tracker.logException(Tracking.ExceptionKey.theoryError + " $id", fatal = false, cause = Throwable(msg))
    }

    fun lostAllLives() {
        // The session is not detached, so it remains underneath the lost-lives screen.
        navigate(LostAllLivesFragment.newInstance(), detachCurrentFragment = false)
    }

    fun loginWithFacebook() {
        // Only the success code is handled. It records the funnel moment and the signup time,
        // updates the layout, and navigates only if signInNavigationLogic returns a destination. A
        // null settings list counts as empty.
        super.loginWithFacebook { i, settingsList ->
            if (i == facebookLoginService.FACEBOOK_LOGIN_SUCCESS) {
                funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpFacebook,MomentId.MomentSignUpCompleted)
                whaleHunter.currentSession.signupTimeStamp = Date().time
                layout.attemptedLogin(sessionTracker.isFacebookLoggedIn)
                val nav = signInNavigationLogic(settingsList ?: emptyList())
                if (nav != null) navigate(nav)
            }
        }

    }

    fun loginWithEmail() {
        navigate(SignUpLoginFragment())
    }

    private fun exitSession(data: Bundle? = null) {
        // The block lasts twice the animation length; stopBlocking in the end callback releases it
        // as soon as the animation finishes.
        startBlocking(2 * sessionAnimationDuration)
        layout.mainLayout.exitWithCircularReveal(centerX, centerY, sessionAnimationDuration) {
            sessionWasExited = true
            stopBlocking()
            val now = Date()
            val params = Bundle()
            params.putString(Tracking.Param.session, sessionModel.gameCollection.sessionTitle)
            params.putSerializableAndLogAnyError(Tracking.Param.closedSessionTime, now, tracker)
            tracker.logEvent(Tracking.EventKey.sessionClosed, params)
            // sessionCompleted is logged only when the caller sets navigateBackBoolean. The
            // elapsed time is stored as a Date whose epoch milliseconds equal the duration, so
            // opening at 1000 and closing at 61000 gives Date(60000).
            if (data != null && data.getBoolean(navigateBackBoolean)) {
                val timeSpent = Date(now.time - startTime.time)
                val logParamInstance = Bundle()
                logParamInstance.putString(Tracking.Param.session, sessionModel.gameCollection.sessionTitle)
                logParamInstance.putSerializableAndLogAnyError(Tracking.Param.completedSessionTime, timeSpent,tracker)
                tracker.logEvent(Tracking.EventKey.sessionCompleted, logParamInstance)
            }
            // Calls the base navigateBack, not this class's override, so the exit guard and
            // animation are not run again.
            super.navigateBack(data)
        }
    }

    override fun isNextOnStack(fromFragment: BaseFragment, steps: Int, data: Bundle?) {
        // The layout is told that the card closed before any handling specific to the origin.
        // Unknown origins get only this call and then the membership check.
        layout.cardWasClosed()
        when (fromFragment.fragmentStateName) {
            Trans.Game.id -> {
                startBlocking(2 * gameCardAnimationDuration)
                layout.animateFromGame()
            }
            Trans.Theory.id -> {
                layout.fromTheory()
            }
            Trans.Login.id -> layout.attemptedLogin(sessionTracker.isLoggedIn)
            Trans.Lives.id -> {
                layout.fromLostAllLives()
            }
        }
        //once the second session has been completed, non-members returning from a game or theory lesson
        //get the membership offer shown as an overlay to the session
        ifSecondSessionHasBeenCompletedNavigation(fromFragment.fragmentStateName)
    }

    private fun ifSecondSessionHasBeenCompletedNavigation(tag: String) {
        // The offer needs all of these: the second session, not yet marked done, now complete, a
        // return from a game or theory, and a non-member user.
        if (sessionModel.isSecondSession) {
            if (sessionModel.sessionWasNotCompleted) {
                if (sessionModel.sessionIsCompleted()) {
                    if (tag == Trans.Game.id || tag == Trans.Theory.id) {
                        if (!sessionTracker.isMember) {
                            // Cleared before posting, so later returns from games or lessons do
                            // not schedule the offer again.
                            sessionModel.sessionWasNotCompleted = false
                            // Runs after 1000 ms on a Handler tied to the current thread's looper.
                            // Any Throwable from building or navigating is caught and dropped.
                            Handler().postDelayed({
                                try {
                                    val nav = PushMembershipFragment.newInstance(
                                        PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession,
                                        PushMembershipFunnelType.SecondSessionCompleted,
                                        NavBarType.Back
                                    )
                                    navigate(nav)
                                } catch (e: Throwable) {
                                }
                            }, 1000)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        //if you want to handle back press events return TRUE
        //if you do not want to handle back press events return FALSE
        if (sessionWasExited) {
            // Once the exit has already run, false leaves the back press to the caller.
            return false
        }
        // The previous fragment is reattached before the animation so it shows through as the
        // circle shrinks.
        reattachPreviousFragment()
        exitSession()
        return true
    }

    override fun navigateBack(data: Bundle?) {
        // Applies the same exit guard and animation as onBackPressed. The data bundle is
        // forwarded.
        if (sessionWasExited) {
            return
        }
        reattachPreviousFragment()
        exitSession(data)
    }

    /**
     * Empty override, so trackScreen calls dispatched to this fragment record nothing. onCreate
     * reaches the tracking in BaseFragment by calling super explicitly.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {

    }
}
