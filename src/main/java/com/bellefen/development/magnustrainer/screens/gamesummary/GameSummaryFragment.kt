/*
 * Shows the result screen after a game round: it deducts a life on a loss, schedules a delayed
 * redirect to the lost-all-lives screen when no lives remain, and offers push-notification prompts
 * at certain win or life-loss counts. onCreate reads the serialized model from the arguments, and
 * onCreateView builds the reactive model and hands both models to GameSummaryUI. The public
 * methods expose replay, skip-level, exit and text or background lookups. A skip-level cooldown
 * observable feeds button states until the view is destroyed or a skip clears it. The flags
 * hasClicked, canNavigate and hasNavigatedToLostAllLivesOrPushMembershipScreen stop navigation
 * from firing twice.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.os.Bundle
import android.os.Handler
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.completionProtocol
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.TimeLeftManager
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersFragment
import com.bellefen.development.magnustrainer.screens.lostalllives.LostAllLivesFragment
import com.bellefen.development.magnustrainer.screens.main.UnityActivity
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.shared.NavBarType

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.Period

class GameSummaryFragment: BaseFragment(), IOnBackPressed {

    companion object {
        /**
         * Key under which newInstance stores the serialized model and onCreate reads it back.
         */
        val modelKey = "GameSummaryFragmentModel"
        /**
         * Saved-state flag meaning the life for this loss has already been handled, so a recreated
         * fragment does not deduct another one.
         */
        val alterLivesKey = "alterLives"
        val promptedLivesNotificationsKey = "hasPromptedForAcceptLivesNotifications"
        fun newInstance(model: GameSummaryModel): GameSummaryFragment {
            return GameSummaryFragment().apply {
                // Inside apply, this is the new fragment, so its own tracker is passed to the
                // helper for error logging; the helper's returned Bundle becomes the arguments.
                this.arguments = Bundle().putSerializableAndLogAnyError(modelKey, model, this.tracker)
            }
        }
    }

    /**
     * Filled by the graph injection in the init block, so it is ready before any lifecycle
     * callback runs.
     */
    @Inject @Named("games") lateinit var games: Games

    /**
     * Lets replay start the game only once per view; onCreateView resets it.
     */
    private var hasClicked = false

    /* This is used to prevent user from navigating to LostAllLivesFragment again if the system decided
    to auto-redirect-on-delay to that screen while the user had a chance to click to navigate to another screen. */
    var hasNavigatedToLostAllLivesOrPushMembershipScreen = false
    /**
     * Restored in onCreate from saved state, so a recreated fragment does not show the lives
     * prompt again.
     */
    private var hasPromptedForAcceptLivesNotifications = false
    private lateinit var model: GameSummaryModel
    /**
     * Assigned only in onCreateView; gamesSummaryUI and getButtonState read it, so they must not
     * run before the view exists.
     */
    private lateinit var reactiveModel: GameSummaryReactiveModel

    init {
        TrainerApp.graph.inject(this)
    }

    override val fragmentStateName: String get() {
        return Trans.Game.id
    }

    /**
     * Starts false and is set true by replay; onDestroyView unbinds its listeners.
     */
    val hideSummary = Binder(false)
    private val MS_DELAY_BEFORE_REDIRECTION_TO_LOST_ALL_LIVES = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the arguments or key are missing, so the fragment must be created through
        // newInstance.
        model = arguments?.getSerializable(modelKey) as GameSummaryModel
        // Reading gameSummaryResources triggers its lazy initializer, which needs model, so this
        // must come after the line above.
        playSound(gameSummaryResources.sound)
        val params = Bundle()
        params.putInt(Tracking.Param.stars, model.stars)
        // Calls the base implementation directly because this class overrides trackScreen with a
        // no-op.
        super.trackScreen(params, "", false, "")
        // On a loss, a life is deducted only when the fragment is not being restored from a bundle
        // whose alterLivesKey is true; onSaveInstanceState always writes true.
        if (!model.isWin &&
                (savedInstanceState == null || !savedInstanceState.getBoolean(alterLivesKey))
            ) {
            lives.loseLife()
            savedInstanceState?.putBoolean(alterLivesKey, true)
        }

        // With no lives left, the redirect fires after 3000 ms unless state was saved first or the
        // user already navigated elsewhere.
        if (!lives.canPlay) {
            Handler().postDelayed ({
                if (canNavigate) {
                    navigateToLostAllLivesAfterDelay()
                }
            }, MS_DELAY_BEFORE_REDIRECTION_TO_LOST_ALL_LIVES)
        }

        // Restored before pushNotificationsPrompt runs, so the loss prompt is not repeated after
        // recreation.
        hasPromptedForAcceptLivesNotifications = savedInstanceState?.getBoolean(promptedLivesNotificationsKey) ?: false
        pushNotificationsPrompt()
    }

    /**
     * On a win, the prompt appears only when countWins is exactly 3 or 6 and the daily reminder is
     * off. On a loss, it appears only for non-members at exactly 3 or 6 total lives lost, once per
     * fragment, and only if the event reminder is off. For example, a fourth life lost shows
     * nothing.
     */
    private fun pushNotificationsPrompt() {
        val activity = activity as BaseActivity
        val pushNotificationSettingsWrapper = activity.pushNotificationSettingsWrapper
        val channelSettings = pushNotificationSettingsWrapper.getChannelSettings()
        val eventReminderIsOn = channelSettings.eventReminder
        val dailyReminderIsOn = channelSettings.dailyTrainingReminder

        val totalLivesLost = lives.totalLivesLost
        if (model.isWin) {
            val wins = games.countWins()

            val isThirdOrSixthWin = listOf(3,6).contains(wins)
            if (isThirdOrSixthWin && !dailyReminderIsOn) {
                promtForPushNotifications(R.string.NotificationPrePermissionCourseTitle,
                    { navigate(CreateTrainingRemindersFragment.newInstance()) })
            }
        } else {
            val isNotMember = !sessionTracker.isMember
            val isThirdOrSixthLifeLost = listOf(3L,6L).contains(totalLivesLost)
            if (isNotMember && !hasPromptedForAcceptLivesNotifications && isThirdOrSixthLifeLost) {
                // Set before the event-reminder check, so the prompt is marked as done even when
                // no dialog is shown.
                hasPromptedForAcceptLivesNotifications = true
                // Captured before the dialog opens, so the Yes action decides on the notification
                // state at prompt time.
                val notificationsWereAlreadyEnabled = this.notificationsEnabled()

                if (!eventReminderIsOn) {
                    promtForPushNotifications(R.string.SettingsNotificationsDailyTrainingText, {
                        //  turn on the event reminder
                        pushNotificationSettingsWrapper.changeEventReminderPreference(true)
                        if (notificationsWereAlreadyEnabled == false) {
                            // The fragment may have been detached by the time the user taps, so
                            // the navigation is skipped when there is no activity.
                            this@GameSummaryFragment.activity?.let { it.navigateToPushNotificationSettings() }
                        }
                    })
                }
            }
        }
    }

    /**
     * Adds the pre-permission message only when notifications are disabled; the Not Now button
     * only dismisses the dialog.
     */
    private fun promtForPushNotifications(title: Int, yesAction: (() -> Unit)) {
        val activity = this.requireActivity()
        val alert = activity.alert {
            setTitleResource(title)
            if (notificationsEnabled() == false) {
                setMessageResource(R.string.NotificationPrePermissionText)
            }
            negativeButton(R.string.SettingsReminderNotNow) {}
            positiveButton(R.string.NotificationsPrepermissionButtonAccept) {
                yesAction()
            }
        }
        alert.show()
    }

    /**
     * Built on first access in onCreateView, after reactiveModel is assigned. Being lazy, it is
     * created once per fragment instance.
     */
    private val gamesSummaryUI: GameSummaryUI by lazy {
        GameSummaryUI(model, reactiveModel, this.gameSummaryResources)
    }

    /**
     * Fixed once from model.isWin and shared by the sound in onCreate and the UI.
     */
    private val gameSummaryResources: GameSummaryResources by lazy {
        if (model.isWin) {
            GameSummaryResources.WIN
        } else {
            GameSummaryResources.LOSE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The result of hasWonGameLevelBefore is passed on as the first argument, and the attempts
        // count later drives getButtonState.
        val timesWonThisLevel = games.hasWonGameLevelBefore(model.gameId, model.level)
        val attemptsLeft = games.additionalAttemptsNeededToSkipLevel(model.gameId, model.level)
        reactiveModel = GameSummaryReactiveModel(timesWonThisLevel, attemptsLeft)

        hasClicked = false
        // The fragment is passed as the owner of the Anko context for the created view.
        return gamesSummaryUI.createView(AnkoContext.Companion.create(requireActivity(), this))
    }

    override fun onDestroyView() {
        // Listeners and subscriptions are cleared before super so that no emission reaches a
        // destroyed view. CompositeDisposable.clear keeps the container reusable for a later
        // subscribe.
        hideSummary.unBindAll()
        unsubscribeFromObservables()
        super.onDestroyView()
    }

    private fun navigateToLostAllLives() {
        navigate(LostAllLivesFragment.newInstance(), true)
    }

    /**
     * Both branches navigate; the flag set on the first click stops the delayed redirect from
     * navigating again.
     */
    private fun navigateToLostAllLivesByClickingPlay() {
        if (hasNavigatedToLostAllLivesOrPushMembershipScreen == false) {
            hasNavigatedToLostAllLivesOrPushMembershipScreen = true
            navigateToLostAllLives()
        } else {
            navigateToLostAllLives()
        }
    }

    /**
     * Runs from the delayed handler and does nothing if the user already reached the
     * lost-all-lives or membership screen.
     */
    fun navigateToLostAllLivesAfterDelay() {
        if (hasNavigatedToLostAllLivesOrPushMembershipScreen == false) {
            navigateToLostAllLives()
        }
    }

    /**
     * Replays while a life remains; otherwise it sends the user to the lost-all-lives screen.
     */
    fun playAgain() {
        Ln.i("PLAY AGAIN", "Request to replay game")
            if (lives.canPlay) {
                replay()
            } else {
                navigateToLostAllLivesByClickingPlay()
            }
    }

    override fun onBackPressed(): Boolean {
        exitGameGroup()
        // Reports the back press as handled after leaving the game group.
        return true
    }

    override fun navigateBack() {
        exitGameGroup()
    }

    /**
     * Resets the crash-report game, level and status keys to not-in-game values before popping the
     * group.
     */
    fun exitGameGroup() {
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsGame, "none")
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsLevel, 0)
        tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.notInGame)
        popCurrentGroup()
    }

    fun getBackground() : Drawable? {
        return categoryManager.getBackgroundDrawable(model.gameId, requireActivity())
    }

    fun getLossText(isRounds: Boolean): String {
        return games.getLossTextKey(model.gameId, isRounds)
    }

    fun getWinText(isRounds: Boolean): String {
        return games.getWinTextKey(model.gameId, isRounds)
    }

    /**
     * The first tap hides the summary and asks the host to start the game. If the host is not a
     * UnityActivity, the summary is still hidden but no game starts.
     */
    private fun replay() {
        if (hasClicked == false) {
            hasClicked = true
            hideSummary.set(true)
            (activity as? UnityActivity)?.startGame()
        }
    }

    /**
     * Set to false by onSaveInstanceState and never set back here, so the delayed redirect is
     * blocked after state is saved.
     */
    private var canNavigate = true

    /** Once the state has been saved, the delayed redirect to LostAllLivesFragment is no longer performed. */
    override fun onSaveInstanceState(outState: Bundle) {
        canNavigate = false
        // Written as true whether or not a life was deducted, so a restored instance never runs
        // the loss deduction.
        outState.putBoolean(alterLivesKey, true)
        outState.putBoolean(promptedLivesNotificationsKey, hasPromptedForAcceptLivesNotifications)
        super.onSaveInstanceState(outState)
    }

    private val simpleStorageKey = "TimeForLastSkipLevel"
    /**
     * Constructed with a one-day window (86,400,000 ms) sampled every second. skipLevel stores the
     * skip moment through set.
     */
    private val timeLeftForSkipLevel by lazy {
        TimeLeftManager(simpleStorageKey, Duration.standardDays(1).millis, sampleInterval = 1, sampleUnit = TimeUnit.SECONDS)
    }
    private val disposables = CompositeDisposable()
    /**
     * Each emitted Duration becomes a triple of state, period and duration, and identical
     * consecutive triples are dropped. Errors are logged, not rethrown, and by Rx rules an error
     * ends the stream.
     */
    fun subscribeToTimeToSkipLevel(onEmit: (Triple<SkipLevelButtonState, Period, Duration>) -> Unit) {
        this.disposables.add(
            timeLeftForSkipLevel.timerObservable()
                .map { skipLevelDuration ->
                    val buttonState = this.getButtonState(skipLevelDuration)
                    Triple(buttonState, skipLevelDuration.toPeriod(), skipLevelDuration)
                }
                .distinctUntilChanged()
                .subscribe({ triple ->
                    onEmit(triple)
                }, { e ->
                    tracker.logException("skipLevelButton", false, e)
                })
        )
    }

    /**
     * Non-members always get NotMember. For members, 1000 ms or more remaining means CountingDown.
     * Otherwise a positive attemptsLeft means NotEnoughAttempts, so with 999 ms left and 2
     * attempts needed the result is NotEnoughAttempts, and with 0 attempts it is
     * SkipLevelPossible.
     */
    private fun getButtonState(duration: Duration): SkipLevelButtonState {
        return if (!sessionTracker.isMember) {
            SkipLevelButtonState.NotMember
        } else {
            if (duration.millis >= 1000) {
                SkipLevelButtonState.CountingDown
            } else {
                if (reactiveModel.attemptsLeft > 0) SkipLevelButtonState.NotEnoughAttempts else SkipLevelButtonState.SkipLevelPossible
            }
        }
    }

    private fun unsubscribeFromObservables() {
        this.disposables.clear()
    }

    fun skipLevel() {
        // Recomputes the state from the current time left instead of the last emitted value, so
        // the decision reflects this moment.
        val buttonState = this.getButtonState(timeLeftForSkipLevel.timeLeft())
        when (buttonState) {
            SkipLevelButtonState.NotMember -> {
                // Set so that the delayed lost-all-lives redirect does not replace the membership
                // screen.
                hasNavigatedToLostAllLivesOrPushMembershipScreen = true
                this.navigate(PushMembershipFragment.newInstance(
                    PushMembershipFragmentType.SkipLevel,
                    PushMembershipFunnelType.SkipLevel,
                    NavBarType.Back
                ), true)
            }
            SkipLevelButtonState.CountingDown -> {
                skipLevelNotAvailableAlert(R.string.SummarySkipLevelUnavailableCooldown)
            }
            SkipLevelButtonState.NotEnoughAttempts -> {
                skipLevelNotAvailableAlert(R.string.SummarySkipLevelUnavailableAttempts)
                // Stops the countdown updates once the user is told more attempts are needed.
                this.unsubscribeFromObservables()
            }
            SkipLevelButtonState.SkipLevelPossible -> {
                logEvent()
                games.skip(model.gameId.id, model.level, activity?.completionProtocol)
                this.unsubscribeFromObservables()
                // Records now as the start of the next one-day cooldown, after the subscription is
                // cleared and before leaving the game group.
                this.timeLeftForSkipLevel.set(DateTime.now().millis)
                this.exitGameGroup()
            }
            else -> { }
        }
    }

    fun logEvent() {
        val params = Bundle()
        // Builds one combined string from the game id's string form and the level; the user id may
        // be null.
        params.putString(Tracking.Param.gameLevel, "Game: " + model.gameId + ", Level: " + model.level)
        params.putString(Tracking.Param.userId, this.sessionTracker.user?.id)
        tracker.logEvent(Tracking.EventKey.skipLevel, params)
    }

    private fun skipLevelNotAvailableAlert(messageResource: Int) {
        val activity = this.requireActivity()
        val alert = activity.alert {
            setTitleResource(R.string.SummarySkipLevelUnavailableTitle)
            setMessageResource(messageResource)
            // The single OK button only dismisses the dialog.
            positiveButton(R.string.ModalDialogAlertOK) {}
        }
        alert.show()
    }

    /**
     * The explicit super call in onCreate still reaches the base implementation, while any call
     * dispatched to this override does nothing.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
        // Screen tracking is disabled for this fragment.
    }
}
