/*
 * Base class for the app's screens. Its shared services are injected at construction. Navigation,
 * keyboard, blocking and timer-event requests go to the hosting MainActivity when there is one. It
 * also owns an optional NavBar and LivesBar added into a caller's view group. The INavBar setters
 * do nothing until attachNavBar has run, and removeBars drops both bars when the view is
 * destroyed. Theory loading, generic server requests and Facebook login run off the main thread,
 * report back on the UI thread and toggle the nav bar's progress indicator around the work. The
 * isChallenger flag remembers a pending weekly challenge across a login screen, and isNextOnStack
 * resumes it.
 */
package com.bellefen.development.magnustrainer.screens

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.gameintro.ChallengeIntroFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.shared.INavBar
import com.bellefen.development.magnustrainer.screens.shared.LivesBar
import com.bellefen.development.magnustrainer.screens.shared.NavBar
import com.bellefen.development.magnustrainer.screens.shared.NavBarModel
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.signup.FragmentType
import com.bellefen.development.magnustrainer.screens.signup.PrivacyAgreementFragment
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryContent
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.uiThread
import javax.inject.Inject
import javax.inject.Named

/**
 * Basic Fragment
 */
abstract class BaseFragment() : Fragment(), INavBar, ITimerEvent, IBaseUIContext {
    /**
     * Subclasses override this to identify the kind of screen; isNextOnStack compares a returning
     * fragment's value with Trans.Login.id.
     */
    open val fragmentStateName: String = Trans.Other.id
    /**
     * When true, removeBars keeps both bars through onDestroyView unless the fragment is actually
     * being removed, so a merely detached screen keeps them.
     */
    open val removeNavOnDestroy: Boolean
        get() = false

    /**
     * Set by manageChallenge when a login is required first, and cleared by launchChallenge so the
     * challenge opens at most once per request.
     */
    private var isChallenger: Boolean = false
    /**
     * Cleared in onDestroy; while it is null, reattachPreviousFragment and detachPreviousFragment
     * return false without calling the activity.
     */
    var preFragment: BaseFragment? = null // Used to save information about the previous fragment in the stack

    @Inject @Named("tracker") lateinit var tracker: Tracker
    @Inject @Named("sessionTracker") lateinit var sessionTracker: SessionTracker
    @Inject @Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase
    @Inject @Named("fontChangeCrawler") lateinit var fontChangeCrawler: FontChangeCrawler
    @Inject @Named("theoryManager") lateinit var theoryManager: TheoryManager
    @Inject @Named("courseService") lateinit var courseService: CourseService
    @Inject @Named("categoryManager") lateinit var categoryManager: CategoryManager
    @Inject @Named("courseManager") lateinit var courseManager: CourseManager
    @Inject @Named("lives") lateinit var lives: Lives
    @Inject @Named("soundManager") lateinit var soundManager: SoundManager
    @Inject @Named("whaleHunter") lateinit var whaleHunter: WhaleHunter
    @Inject @Named("funnelManager") lateinit var funnelManager: FunnelManager
    @Inject @Named("simpleStorage") lateinit var simpleStorage: SimpleStorage
    @Inject @Named("facebookLoginService") lateinit var facebookLoginService: FacebookLoginService
    @Inject @Named("facebookManager") lateinit var facebookManager: FacebookManager

    val navigateBackBoolean = "navigateBackBoolean"

    open val useDefaultTransitionAnimation = true

    /**
     * Set only by attachNavBar; every INavBar setter below forwards to it and silently does
     * nothing while it is null.
     */
    private var navBar: NavBar? = null
    var livesBar: LivesBar? = null

    init {
        // Injection runs inside the constructor, so the lateinit fields are filled before any
        // lifecycle callback touches them.
        TrainerApp.graph.inject(this)
    }

    /**
     * The event name is Tracking.EventKey.screen plus Tracking.className of refactoredName, or of
     * the runtime class name when refactoredName is empty. The fromController parameter is added
     * only when fromFragment is non-empty and trackFromFragment is true, and a new Bundle is
     * created if params was null.
     */
    open fun trackScreen(params: Bundle? = null, fromFragment: String = "", trackFromFragment: Boolean = false, refactoredName: String = "") {
        var allParams = params

        if (fromFragment.isNotEmpty() && trackFromFragment) {
            allParams = allParams ?: Bundle()
            allParams.run {
                putString(Tracking.Param.fromController, Tracking.className(fromFragment))
            }
        }

        val name = if (refactoredName.isEmpty()) javaClass.name else refactoredName

        val key: String = Tracking.className(name)

        // Keys equal to the NavBar or LivesBar simple names are never logged.
        if (key != NavBar::class.java.simpleName && key != LivesBar::class.java.simpleName) {
            tracker.logEvent(Tracking.EventKey.screen + key, allParams)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Walks the whole view tree; the cast throws if the fragment has no view or its root is
        // not a ViewGroup.
        fontChangeCrawler.replaceFonts(view as ViewGroup)
    }

    /**
     * Acts only while a challenge is pending and the reporting fragment is the login screen. If
     * the user is still logged out, isChallenger stays true. Here steps and data are ignored;
     * subclasses may use them.
     */
    open fun isNextOnStack(fromFragment: BaseFragment, steps: Int = 1, data: Bundle? = null) {
        if (isChallenger && fromFragment.fragmentStateName == Trans.Login.id) {
            if (sessionTracker.isLoggedIn) {
                launchChallenge()
            }
        }
    }

    open fun navigateBack() {
        navigateBack(null)
    }

    /**
     * Default back button behaviour
     */
    open fun navigateBack(data: Bundle?) {
        // The keyboard is hidden first so it does not stay open over the screen being returned to.
        hideKeyboard()
        (activity as? MainActivity)?.onBackPressed(data) ?: run {
            // Hosts other than MainActivity get a plain back press, so data is dropped.
            activity?.onBackPressed()
        }
    }

    /**
     * Navigates to the start of the app
     */
    open fun navigateToStart() {
        hideKeyboard()
        (activity as? MainActivity)?.navigateToStart()
    }

    /**
     * Allows children to pop to a group
     */
    open fun popToGroup(tag: String): Boolean {
        hideKeyboard()
        // Reports false when the host is not a MainActivity.
        return (activity as? MainActivity)?.popToGroup(tag) ?: false
    }

    /**
     * Allows children to pop a group
     */
    open fun popGroup(tag: String) {
        hideKeyboard()
        (activity as? MainActivity)?.popGroup(tag)
    }

    /**
     * Allows children to pop a current group
     */
    open fun popCurrentGroup() {
        hideKeyboard()
        (activity as? MainActivity)?.popCurrentGroup()
    }

    /**
     * Used in order to navigate from one fragment to another. clearStack first returns to the
     * start (the tabs); animated false shows the screen without the fade; navRail false keeps the
     * current screen attached under the new one; replaceExisting takes the current screen's entry
     * off the back stack first, so back skips it.
     */
    override fun navigate(to: Fragment, addToBackStack: Boolean, detachCurrentFragment: Boolean, overrideIsActive: Boolean,
                          clearStack: Boolean, animated: Boolean, navRail: Boolean, replaceExisting: Boolean) {
        // Without a MainActivity host nothing happens, including the clearStack and
        // replaceExisting steps.
        val mainActivity = activity as? MainActivity ?: return
        if (clearStack) mainActivity.navigateToStart()
        // The pop happens after returning to start, so with both flags set the entry removed is
        // the one on top after navigateToStart.
        if (replaceExisting) mainActivity.supportFragmentManager.popBackStackImmediate()
        // The current screen is detached only when both flags are true; detachCurrentFragment true
        // with navRail false keeps it attached.
        mainActivity.navigate(to, addToBackStack, detachCurrentFragment && navRail, overrideIsActive, animated)
    }

    /**
     * Reattaches the previous fragment through the main activity
     */
    open fun reattachPreviousFragment(): Boolean {
        preFragment?.let {
            return (activity as? MainActivity)?.reattachFragment(it) ?: false
        }
        return false
    }

    open fun detachPreviousFragment(): Boolean {
        preFragment?.let {
            return (activity as? MainActivity)?.detachFragment(it) ?: false
        }
        return false
    }

    /**
     * Methods for show and hide the keyboard
     */
    fun showKeyboard() {
        // toggleSoftInput flips the keyboard's current state rather than only opening it.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
    }

    fun hideKeyboard() {

        // A window token is needed, so before onCreateView or after onDestroyView this does
        // nothing.
        view?.let { view ->
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let { imm ->
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    /**
     * Plays a sound
     */
    fun playSound(resource: Int) {
        soundManager.playSound(resource)
    }

    /**
     * Used for attaching the Lives bar
     */
    fun attachLivesBar(viewGroup: ViewGroup): RelativeLayout {
        // requireContext throws if the fragment is not attached.
        val livesBar = LivesBar(requireContext())
        viewGroup.addView(livesBar)
        // Kept so removeBars can clean it up later.
        this.livesBar = livesBar

        return livesBar
    }

    /**
     * Used for attaching the Nav bar
     */
    fun attachNavBar(
            viewGroup: ViewGroup,
            title: String = "",
            titleVisibility: Boolean = true,
            nextButtonVisibility: Boolean = false,
            showProgressBar: Boolean = false,
            showBackButton: Boolean = true,
            navBarType: NavBarType = NavBarType.Back,
            attachLivesFragment: Boolean = false,
            nextButtonPressed: (() -> Unit)? = null): RelativeLayout {

        // Each display value is wrapped in a Binder so the bar can update it later;
        // attachLivesFragment and the next-button callback are passed as they are.
        val model = NavBarModel(
                title = Binder(title),
                progressBarVisibility = Binder(showProgressBar),
                titleVisibility = Binder(titleVisibility),
                backButtonVisibility = Binder(showBackButton),
                nextButtonVisibility = Binder(nextButtonVisibility),
                navBarType = Binder(navBarType),
                attachLivesFragment = attachLivesFragment,
                nextButtonPressed = nextButtonPressed)

        // The bar's back action depends on the type: Close runs navigateToStart, Back runs
        // navigateBack with no data, and subclass overrides of either apply.
        val navBar = NavBar(requireContext(), model, when (navBarType) {
            NavBarType.Close -> ::navigateToStart
            NavBarType.Back -> ::navigateBack
        })
        viewGroup.addView(navBar)
        // Stored so the INavBar setters and removeBars reach this instance; a second call replaces
        // the reference without cleaning up the first bar.
        this.navBar = navBar

        return navBar
    }

    override fun onResume() {
        super.onResume()
        // Sets the default language
        Utils.getDefaultLanguage(activity?.baseContext)
    }

    override fun onDestroy() {
        // The reference is dropped so this fragment no longer holds the previous screen.
        preFragment = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Bars are cleaned up before the superclass tears down the view.
        removeBars()
        super.onDestroyView()
    }

    private fun removeBars() {
        // If the flag removeNavOnDestroy is toggled, the bars are
        // only removed while the fragment is removing
        if (!removeNavOnDestroy || isRemoving) {
            navBar?.cleanUp()
            navBar = null
            livesBar?.cleanUp()
            livesBar = null
        }
    }

    fun launchChallenge() {
        isChallenger = false

        // Opens the weekly challenge intro without adding a back-stack entry and without detaching
        // the current screen.
        navigate(
            to = ChallengeIntroFragment.newInstance(
                GameData(requireContext(),
                    GameIdentifier.WeeklyChallenge,
                    1
                ),
                tracker
            ),
            addToBackStack = false,
            detachCurrentFragment = false,
            overrideIsActive = false
        )
    }

    fun manageChallenge() {
        // A logged-out user is sent to login with isChallenger set; when login reports back
        // through isNextOnStack, launchChallenge follows.
        if (sessionTracker.isLoggedIn.not()) {
            isChallenger = true
            navigate(
                    to = FacebookEmailFragment.newInstance(R.string.Game23LoginToast),
                    addToBackStack = false,
                    detachCurrentFragment = false,
                    overrideIsActive = false)
        } else {
            launchChallenge()
        }
    }

    /**
     * Returns at once whatever theoryManager.getLessonCategories() holds now, before the async
     * load finishes; freshly loaded categories arrive later through onUpdate.
     */
    fun getTheoryContent(local: Boolean = true, server: Boolean = true, forceUpdate: Boolean = false, onUpdate: ((categories: List<TheoryCategoryModel>) -> Unit)? = null): List<TheoryCategoryModel> {

        doAsync {
            // On a cache hit without forceUpdate nothing is loaded, onUpdate is never called and
            // the progress bar is untouched.
            if (theoryManager.hasData && !forceUpdate) {
                Ln.e("TheoryLoading", "Fetched from cache")
                return@doAsync
            }

            var lessonContent: TheoryContent? = null
            var onDidFetchLocalOrServerContent = false
            val loadLocally: Boolean

            // first try to load from server, fall back to the local content
            if (theoryManager.hasData && !forceUpdate || !server) {
                loadLocally = true
            } else {
                uiThread {
                    setProgressBarVisibility(true)
                }

                Ln.e("TheoryLoading", "Load remotely")

                // The fragment must still be attached here, since requireContext throws otherwise.
                lessonContent = theoryManager.getServerContent(requireContext())
                // A null server result falls back to local content. For example, with local and
                // server both true and a failed server fetch, local content is loaded and passed
                // to onUpdate.
                loadLocally = lessonContent == null
                if (!loadLocally) {
                    onDidFetchLocalOrServerContent = true
                }
            }
            // With local false and no server content, nothing is delivered; onUpdate is skipped,
            // but the progress bar is still hidden.
            if (loadLocally && local) {
                Ln.e("TheoryLoading", "Load locally")
                lessonContent = theoryManager.getLocalContent(requireContext())
                onDidFetchLocalOrServerContent = true
            }

            if (onDidFetchLocalOrServerContent && onUpdate != null) {
                uiThread {
                    // If the local load also returned null, onUpdate is not called even though the
                    // flag is set.
                    lessonContent?.let { onUpdate(it.categories) }
                }
            }

            uiThread {
                // Runs on every non-cached path, including server false, where the bar was never
                // shown.
                setProgressBarVisibility(false)
            }
        }

        return theoryManager.getLessonCategories().toMutableList()
    }

    fun loginWithFacebook(callback: (errorResponse: Int, userSettings: List<UserSetting>) -> Unit) {
        setProgressBarVisibility(true)
        // The funnel moment is recorded when login is attempted, before its outcome is known.
        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpFacebook, MomentId.MomentSignUpFacebook)
        facebookLoginService.prepareLogin()

        // The cast throws if the host activity is not a BaseActivity.
        facebookLoginService.startLogin(activity = activity as BaseActivity, cb = { fbErrorResponse, userSettings ->
            requireContext().runOnUiThread {
                setProgressBarVisibility(false)

                // Only the error and sign-up-success codes get extra handling here; any other code
                // goes straight to the callback.
                when (fbErrorResponse) {
                    facebookLoginService.FACEBOOK_ERROR -> Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                    facebookLoginService.FACEBOOK_SIGNUP_SUCCESS -> {
                        hideKeyboard()

                        val email = sessionTracker.facebookEmail

                        // Sign-up continues to the privacy agreement only when a Facebook email is
                        // known; otherwise an error toast is shown.
                        if (email != null) {
                            val agreementFragment = PrivacyAgreementFragment.newInstance(
                                    email = email,
                                    fragmentType = FragmentType.SignUp
                            )
                            navigate(agreementFragment, addToBackStack = false, detachCurrentFragment = false, overrideIsActive = false)
                        } else {
                            Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // The callback always runs after this handling, and null settings become an empty
                // list.
                callback(fbErrorResponse, userSettings ?: emptyList())
            }
        })
    }

    /**
     * Forwarded to the nav bar; no-op when no bar is attached.
     */
    override fun setProgressBarVisibility(visibility: Boolean) {
        navBar?.setProgressBarVisibility(visibility)
    }

    override fun setNextButtonVisibility(visibility: Boolean) {
        navBar?.setNextButtonVisibility(visibility)
    }

    override fun setNextButtonActive(active: Boolean) {
        navBar?.setNextButtonActive(active)
    }

    override fun setNextButtonPressed(nextButtonPressed: () -> Unit) {
        navBar?.setNextButtonPressed(nextButtonPressed)
    }

    override fun changeNavBarTitle(newTitle: String) {
        navBar?.changeNavBarTitle(newTitle)
    }

    /**
     * These blocking and timer-event calls do nothing, or return false, when the host is not a
     * MainActivity.
     */
    override fun startBlocking(ttl: Long) {
        (activity as? MainActivity)?.startBlocking(ttl)
    }

    override fun stopBlocking() {
        (activity as? MainActivity)?.stopBlocking()
    }

    override fun isBlocking(): Boolean {
        return (activity as? MainActivity)?.isBlocking() ?: false
    }

    override fun eventActive(event: TimerEvent): Boolean {
        return (activity as? MainActivity)?.eventActive(event) ?: false
    }

    override fun startEvent(event: TimerEvent, ttl: Long) {
        (activity as? MainActivity)?.startEvent(event = event, ttl = ttl)
    }

    override fun stopEvent(event: TimerEvent) {
        (activity as? MainActivity)?.stopEvent(event = event)
    }

    protected fun actionRequiringInternet(action: () -> (Unit)) {
        activity?.let {
            // Delegates to the activity's extension; nothing happens when the fragment is
            // detached.
            it.actionRequiringInternet(action)
        }
    }

    /**
     * Generic server call function
     */
    fun <T> request(serverCall: () -> ServiceResponse<T>, onSuccess: (content: T) -> Unit, onError: () -> Unit) {
        // Connectivity is checked before any work; activity!! throws if the fragment is detached.
        // Online, the progress bar shows, serverCall runs in the background, and the result is
        // handled on the UI thread.
        if (NetworkReachability.isConnected(activity!!)) {
            setProgressBarVisibility(true)

            doAsync {
                val response: ServiceResponse<T> = serverCall()

                uiThread {
                    setProgressBarVisibility(false)
                    when {
                        // An error or missing content counts as failure: a toast is shown, then
                        // onError runs; otherwise onSuccess gets the content.
                        response.error != null || response.content == null -> {
                            // The activity may have gone during the call, so the toast is skipped
                            // then, but onError still runs.
                            activity?.let { Toast.makeText(it, R.string.ErrorTitle, Toast.LENGTH_SHORT).show() }
                            onError()
                        }
                        else -> onSuccess(response.content!!)
                    }
                }
            }
        } else {
            // Offline, onError runs before the alert and the progress bar is never shown.
            onError()
            activity!!.noInternetAlert()
        }
    }

    fun notificationsEnabled(): Boolean {
        // Reflects whether notifications are enabled for this app at the system level.
        return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    protected fun navigateToPushNotificationSettings() {
        // Nothing happens when the fragment has no activity.
        activity?.let { it.navigateToPushNotificationSettings() }
    }
}
