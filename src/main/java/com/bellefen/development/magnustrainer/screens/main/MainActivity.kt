/*
 * Hosts the app's main activity: it builds the bottom-navigation UI, keeps five lazily created tab
 * fragments, and moves between screens through navigate (overlays added into fragment_container)
 * and navigationButtonSelected (tabs replaced into fragment_nav_menu_container). onCreate
 * configures authentication, starts game and course data work and reads deep-link extras so a
 * lessons link can pick the starting tab, and only then builds the UI. onResume replays the one
 * navigation deferred while the activity was inactive, then checks the intent again for ad hoc
 * offers, deep links and promotions. Intent extras are removed once handled, so the repeated
 * checks on each resume don't act twice. Two timer mechanisms live here: one blocking timer that
 * makes the window untouchable and swallows back presses, and per-event timer sets that debounce
 * tab taps.
 */
package com.bellefen.development.magnustrainer.screens.main

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.ParcelableClasses.AppsFlyerSerializable
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.NetworkChangeReceiver
import com.bellefen.development.magnustrainer.infrastructure.NetworkReachability
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.TheoryResult
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage
import com.bellefen.development.magnustrainer.models.Session
import com.bellefen.development.magnustrainer.models.toSettingList
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.ITimerEvent
import com.bellefen.development.magnustrainer.screens.TimerEvent
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.bottombar.youtab.YouTabFragment
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.games.gamestab.GamesTabFragment
import com.bellefen.development.magnustrainer.screens.gdpr.userSettingsMapToUserSettingList
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreTabFragment
import com.bellefen.development.magnustrainer.screens.onboarding.SplashSliderFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.AdHocProduct
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.getAdHocAndroidProducts
import com.bellefen.development.magnustrainer.screens.pushmembership.getAdHocProductId
import com.bellefen.development.magnustrainer.screens.signup.FragmentType
import com.bellefen.development.magnustrainer.screens.signup.PrivacyAgreementFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.services.AuthAccessLevel
import com.bellefen.development.magnustrainer.services.BaseConfig
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import io.branch.referral.Branch
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.itemsSequence
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.uiThread

class MainActivity : UnityActivity(), IMainActivityContext, ITimerEvent {

    @Inject
    @Named("courseManager")
    lateinit var courseManager: CourseManager

    @Inject
    @Named("facebookLoginService")
    lateinit var facebookLoginService: FacebookLoginService

    @Inject
    @Named("fontChangeCrawler")
    lateinit var fontChangeCrawler: FontChangeCrawler

    @Inject
    @Named("funnelManager")
    override lateinit var funnelManager: FunnelManager

    @Inject
    @Named("games")
    lateinit var games: Games

    @Inject
    @Named("psas")
    lateinit var psas: PuzzleSolvingAttemptsStorage

    @Inject
    @Named("sqliteManager")
    lateinit var sqliteManager: TrainerDatabase

    /**
     * The tab fragment last placed in the nav container by navigationButtonSelected. It is null
     * until the first selection, and it drives both the "already selected" check and
     * currentTabType.
     */
    private var currentTab: BaseFragment? = null
    private lateinit var mainActivityUI: MainActivityUI

    private var timerBlockerEvent: Timer? = null

    /**
     * Each tab fragment is created only on first access to its property. The delegates are kept in
     * a list so notifyMembershipStatusChanged can ask isInitialized and skip tabs that were never
     * created. The list order matches the indexes used by the five properties below.
     */
    private val tabDelegates: List<Lazy<BaseFragment>> = listOf(
        lazy<BaseFragment> { CourseTabFragment() },
        lazy<BaseFragment> { LessonsTabFragment() },
        lazy<BaseFragment> { GamesTabFragment() },
        lazy<BaseFragment> { YouTabFragment() },
        lazy<BaseFragment> { MoreTabFragment() },
    )
    val courseTab: BaseFragment by tabDelegates[0]
    private val lessonsTab: BaseFragment by tabDelegates[1]
    private val gamesTab: BaseFragment by tabDelegates[2]
    private val youTab: BaseFragment by tabDelegates[3]
    private val moreTab: BaseFragment by tabDelegates[4]

    private val networkChangeReceiver = NetworkChangeReceiver()

    private val userService: UserService by lazy { UserService() }

    /**
     * Menu item id that onCreate navigates to. lessonHandler switches it to nav_lessons when a
     * startup deep link targets the lessons tab.
     */
    private var defaultStarterTab: Int = R.id.nav_curriculum

    /**
     * Weak references, so recording attached fragments here does not keep them alive after they
     * are removed.
     */
    private val fragList = ArrayList<WeakReference<Fragment>>()

    init {
        // Injection runs in the constructor, before any lifecycle callback, so the lateinit fields
        // are already set by the time onCreate uses them.
        TrainerApp.graph.inject(this)
    }

    // Force the activity to restart by itself.
    fun restart() {
        val intent = Intent(this@MainActivity, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears the current task, so the new instance is the only
        // activity in it; the zero transition makes the swap show no animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
        kill()
    }

    override fun onStart() {
        super.onStart()
        /* Listener is also being removed onStop */
        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        this.whaleHunter.manageAppResuming()

        Ln.i("MetaModel", "Is running in production? ${EnvSetup.isProd()}")
    }

    override fun onStop() {
        // The session is saved before the superclass stop runs.
        this.whaleHunter.saveCurrentSession()
        super.onStop()
        unregisterReceiver(networkChangeReceiver)
    }

    private fun prepareUserData() {
        // With no stored session the API is set to Basic access and a null token; with a session,
        // to User access with that session's token.
        val userSession: Session? = sessionTracker.session
        val userAccess: AuthAccessLevel =
            if (userSession == null) AuthAccessLevel.Basic
            else AuthAccessLevel.User
        BaseConfig.setAuthentication(userAccess, userSession?.authToken)
    }

    private fun prepareGameData() {
        games.loadGames()
        games.submitGameResults()
        psas.submitPuzzleSolvingAttempts()
    }

    private fun prepareCourseData() {
        courseManager.initCourseData(applicationContext)
        courseManager.getCourseContent(applicationContext, true)
    }

    /**
     * The bundles are emptied before the superclass writes into them. Together with onCreate
     * passing null to super, no earlier saved state is restored.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        outState?.clear()
        if (Build.VERSION.SDK_INT >= 21) outPersistentState?.clear()
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.clear()
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Ln.e("MAIN ACTIVITY CREATE", "*** --------------------------------------------------------------------- ***")

        // Passing null means the fragment manager recreates no fragments from an earlier instance,
        // so the tabs and overlays added below start from a fresh container.
        super.onCreate(null) /* Never restores the saved state */

        // Authentication is configured first, before the game and course managers are asked to
        // load or submit anything.
        prepareUserData()
        prepareGameData()
        prepareCourseData()

        syncUserSettingsIfNeeded()

        // Must run before navigateToTab below: on startup, lessonHandler changes
        // defaultStarterTab, which navigateToTab then reads.
        oneLinkManagement(fromStartup = true)

        // mainActivityUI is assigned only after the starter tab is shown. Anything that reads it
        // (languageChanged, lessonHandler outside startup, showSnackbar) must run after onCreate;
        // reading the lateinit property earlier would throw.
        val ui = MainActivityUI()
        ui.setContentView(this)
        ui.navigateToTab(defaultStarterTab)
        mainActivityUI = ui

        Utils.SoftKeyboardWorkaround(this)

        /* On the first run, or as long as the onboarding isn't stored as seen,
           show the onboarding. */
        val shouldDeployOnboarding: Boolean = when {
            sessionTracker.isFirstRun -> true
            else -> when (simpleStorage.load<Boolean>(sessionTracker.isOnboarded)) {
                true -> false /* onboarding already been seen */
                else -> true  /* not seen yet, or unreadable data stored */
            }
        }
        if (shouldDeployOnboarding) {
            // overrideIsActive lets this run immediately instead of being queued as userIntent,
            // since isActive is set true only in onResume. The current tab is not detached, so it
            // stays underneath the onboarding.
            navigate(
                to = SplashSliderFragment(),
                detachCurrentFragment = false,
                overrideIsActive = true)
        }

        privacyPolicyOverlayLogic()

        // The customer id is set before tracking starts.
        AppsFlyerLib.getInstance().setCustomerUserId(sessionTracker.deviceId)
        AppsFlyerLib.getInstance().startTracking(this.application)

        Utils.prepareWebView(this)
        TrainerApp.updateContext(this)
        Utils.setStoreContextLanguage(simpleStorage, context)

        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("ABC", "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                // Get new Instance ID token
                task.result?.token
            })

    }

    /**
     * Maps the current tab's runtime type to a NavTab. It is null when no tab has been selected
     * yet.
     */
    val currentTabType: NavTab?
        get() = when(currentTab) {
            is CourseTabFragment -> NavTab.Curriculum
            is LessonsTabFragment -> NavTab.Lessons
            is GamesTabFragment -> NavTab.Games
            is YouTabFragment -> NavTab.You
            is MoreTabFragment -> NavTab.More
            else -> null
        }

    /**
     * Returns null without doing anything when no tab is current.
     */
    fun manageChallenge(): Unit? = currentTab?.manageChallenge()

    /**
     * Pushes locally stored user settings once per login. It returns early when logged out or when
     * the sync is already recorded. A null settings map throws inside the try and is logged, so no
     * request is sent. The request runs off the main thread, and the result is stored back on the
     * UI thread: only status 200 marks the settings as synced, so any other status leaves them
     * unsynced for the next onCreate.
     */
    private fun syncUserSettingsIfNeeded() {
        sessionTracker.apply {
            if (!this.isLoggedIn) return
            if (this.settingsWereSyncedToServer())
                return
            try {
                val list =
                    this.userSettingsMap
                        ?.userSettingsMapToUserSettingList()
                        ?: throw NullPointerException()
                this@MainActivity.doAsync {
                    val isConnected = userService.userSettings(list).statusCode == 200
                    uiThread {
                        sessionTracker.settingsWereSyncedToServer(isConnected)
                    }
                }
            } catch (ex: Throwable) {
                this@MainActivity.tracker.logException("syncUserSettingsIfNeeded", false, ex)
            }
        }
    }

    /**
     * For logged-in users who haven't agreed yet, the privacy agreement pop-up is posted 2000 ms
     * later on the current thread's looper, the main one when called from onCreate. It goes
     * through navigate with its defaults, so it is deferred if the activity is inactive then. Any
     * exception while building it is logged, not thrown.
     */
    private fun privacyPolicyOverlayLogic() {
        sessionTracker.apply {
            if (!this.isLoggedIn) return
            if (this.hasAgreedToPrivacyPolicy()) return
            Handler().postDelayed({
                try {
                    val settingsList = this.user?.settingsMap.toSettingList()
                    navigate(PrivacyAgreementFragment.newInstance(settingsList, FragmentType.PopUp))
                } catch (exception: Throwable) {
                    this@MainActivity.tracker.logException("privacyPolicyOverlayLogic", false, exception)
                }
            }, 2000L)
        }
    }

    /**
     * Example: a five-item menu gets Train, Study, Play, You and More in that order. Reading
     * courseTab and lessonsTab here creates them if they don't exist yet. The course tab localizes
     * first and hands its resulting list to the lessons tab.
     */
    fun languageChanged(languageCode: String) {
        // Titles are set by position: 0 Train, 1 Study, 2 Play, 3 You, and every further item More.
        mainActivityUI.bottomNavBar?.menu?.let { menu ->
            menu.itemsSequence().forEachIndexed { index, item ->
                item.setTitle(when(index) {
                    0 -> R.string.TrainTab
                    1 -> R.string.StudyTab
                    2 -> R.string.PlayTab
                    3 -> R.string.YouTab
                    else -> R.string.MoreTab
                })
            }
        }
        reactivateNavigationBar()
        (courseTab as? CourseTabFragment)?.localize { list ->
            (lessonsTab as? LessonsTabFragment)?.localize(list)
        }

        pushNotificationSettingsWrapper.saveLanguage(languageCode)
    }

    /**
     * Creates the lessons tab through its lazy delegate if it hasn't been created yet.
     */
    fun forceUpdateLessonsTab() {
        (lessonsTab as? LessonsTabFragment)?.forceUpdateLessonsTab()
    }

    private fun flushBackStack() {
        /* A boolean is returned to indicate whether the pop was
           successful. */
        if (supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            currentTab = null
            navigationButtonSelected(R.id.nav_settings)
        }
    }

    /**
     * params[1] picks the lessons sub-tab. Example: ["lessons", "tactics"] gives index 2;
     * ["lessons"] falls back to "foryou" and gives 0; an unknown value gives null, meaning no
     * override. During startup mainActivityUI is not assigned yet, so only the starting tab id is
     * changed and onCreate opens it; later the tab is opened directly.
     */
    private fun lessonHandler(params: List<String>, fromStartup: Boolean) {
        val tabLessonIdx: Int? =
            when(params.getOrElse(1) { "foryou" }) {
                "foryou" -> 0
                "universal" -> 1
                "tactics" -> 2
                "strategy" -> 3
                "calculations" -> 4
                "opening" -> 5
                "endgame" -> 6
                "highlights" -> 7
                else -> null
            }
        // On startup only the starter tab and sub-tab are changed, since the UI is not built yet.
        if (fromStartup) {
            (this.lessonsTab as? LessonsTabFragment)?.overrideStarterTab = tabLessonIdx
            defaultStarterTab = R.id.nav_lessons
        } else {
            (this.lessonsTab as? LessonsTabFragment)?.overrideStarterTab = tabLessonIdx
            mainActivityUI.navigateToTab(R.id.nav_lessons)
        }
    }

    /**
     * Two deep-link sources are checked in order: an AppsFlyer payload extra, then a push
     * RemoteMessage extra. Each extra is removed once read, so the later call from onResume
     * (fromStartup false) does not handle the same link again. When the AppsFlyer payload is
     * present, the method returns after it, even if its path matched nothing, and the push message
     * is not looked at in that call.
     */
    private fun oneLinkManagement(fromStartup: Boolean) {
        val key = AppsFlyerSerializable.key

        val appsFlyerSerializable: AppsFlyerSerializable? =
            this.intent.getSerializableExtra(key) as? AppsFlyerSerializable
        if (appsFlyerSerializable != null) {
            this.intent.removeExtra(key)

            appsFlyerSerializable.deeplinkParams.apply dpl@{
                // The first deeplink parameter is the path; if the list is empty, the appLinkPath
                // string extra is used instead.
                when(getOrElse(0) { this@MainActivity.intent.getStringExtra("appLinkPath") }) {
                    "lessons", "studytab" -> {
                        lessonHandler(this@dpl, fromStartup)
                    }
                }
            }
            return
        }

        /* Opened from a push notification: its `androidAction` data carries
           the deeplink path. */
        val remoteMessage =
            this.intent.getParcelableExtra<RemoteMessage>("REMOTE_NOTIFICATION_KEY")
        if (remoteMessage != null) {
            this.intent.removeExtra("REMOTE_NOTIFICATION_KEY")
            // Example: androidAction "lessons/endgame" splits into ["lessons", "endgame"], which
            // lessonHandler maps to sub-tab 6.
            remoteMessage
                .data["androidAction"]
                ?.split('/')
                ?.apply {
                    when (this.firstOrNull()) {
                        "lessons", "studytab" -> lessonHandler(this, fromStartup)
                    }
                }
        }
    }

    /**
     * Called on every resume. Ad hoc discount products take priority and end the method. Otherwise
     * the one-link extras are handled first, then an appLinkPath extra: "membership" opens the
     * membership screen, and any other path is classified together with the nav_to value from
     * Branch's latest referring params. A null classification opens nothing.
     */
    private fun deepLinkNavigationLogic() {
        // Check if we have ad hoc products for the discount screen
        val androidProducts = getAdHocAndroidProducts()
        if (androidProducts != null) {
            navigateToDiscountScreen(androidProducts)
            return /* For this scenario, skip all other checks */
        }

        // Check One-Link setup
        oneLinkManagement(fromStartup = false)

        val branchKey = "appLinkPath"
        intent.getStringExtra(branchKey)?.apply {
            val appLinkPath = this
            intent.removeExtra(branchKey)
            // Check Deeplink
            when (appLinkPath) {
                // There are no parameters for the following
                "membership" -> {
                    actionForNonMembers {
                        ExploreMembershipFragment.navigateToExploreMembershipIfOnline(
                            this@MainActivity,
                            MembershipScreenOrigin.DeepLink)
                    }
                }
                else -> {
                    val bi: Branch = Branch.getInstance()
                    val param = bi.getLatestReferringParams()
                    val navTo = param.getStringDefaultToNull("nav_to")
                    SpecialOfferFragment.classifyOfferType(appLinkPath, navTo)?.also { specialOfferType ->
                        actionForNonMembers {
                            navigate(SpecialOfferFragment.newInstance(specialOfferType, this@MainActivity.tracker))
                        }
                    }
                }
            }
        }
    }

    /**
     * Both a yearly and a lifetime product id are required. If either is missing, only a short
     * toast with the error title is shown. The extra is removed first, so the next resume doesn't
     * show the offer again.
     */
    private fun navigateToDiscountScreen(productArray: Array<AdHocProduct>) {
        intent.removeExtra("androidProducts")

        val yearlyDiscountProduct = productArray.getAdHocProductId("yearly")
        val lifetimeDiscountProduct = productArray.getAdHocProductId("lifetime")
        if (yearlyDiscountProduct != null && lifetimeDiscountProduct != null) {
            actionForNonMembers {
                val discountOfferScreen: Fragment =
                    PushMembershipFragment.newInstance(
                        PushMembershipFragmentType.WC_OFFER,
                        null,
                        yearlyDiscountProduct.productId,
                        lifetimeDiscountProduct.productId)
                navigate(discountOfferScreen)
            }
        } else {
            val message = R.string.ErrorTitle
            val duration = Toast.LENGTH_SHORT
            val toast = Toast.makeText(this@MainActivity, message, duration)
            toast.show()
        }
    }

    /**
     * Runs action only for non-members. Members get an alert whose positive button opens the store
     * account page, and the action is dropped.
     */
    fun actionForNonMembers(action: () -> Unit) {
        if (sessionTracker.isMember) {
            this@MainActivity.alert(R.string.VerizonCodeActivationErrorMember) {
                positiveButton(R.string.VerizonCodeActivationErrorMemberManageMembership) {
                    navigateToGooglePlayAccountOverview()
                }
                negativeButton(R.string.Cancel) { /* no-op */ }
            }.show()
        } else {
            action()
        }
    }

    fun navigateToGooglePlayAccountOverview() {
        // One-time purchases go to the general account page; otherwise the subscriptions page is
        // opened, filtered to this app's package name.
        val url =
            if (sessionTracker.membershipType.isOneTimePurchase)
                "https://play.google.com/store/account"
            else
                "http://play.google.com/store/account/subscriptions?package=${applicationContext.packageName}"
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)))
    }

    /*
        Applies the custom fonts to all views of the content, including the
        ones declared in xml.
     */
    override fun setContentView(view: View) {
        // Fonts are replaced after super, once the view hierarchy is in place under the content
        // frame.
        super.setContentView(view)
        fontChangeCrawler.replaceFonts(findViewById<ViewGroup>(android.R.id.content))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        Ln.e("ACTIVITY LIFECYCLE", "Restoring $savedInstanceState")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        Utils.SoftKeyboardWorkaround(this).apply {
            addListener()
        }
        // isActive is set before the replay, so a deferred navigate runs now instead of queueing
        // itself again. userIntent is then reset to a no-op, so it runs only once.
        isActive = true
        userIntent()
        userIntent = {}

        this@MainActivity.deepLinkNavigationLogic()
    }

    override fun onPause() {
        super.onPause()
        // From here until the next onResume, navigate, navigateBack and onActivityResult store
        // their work in userIntent.
        isActive = false
        Utils.SoftKeyboardWorkaround(this).apply {
            removeListener()
        }
    }

    /**
     * Only logs connectivity and Wi-Fi state; nothing else depends on the result.
     */
    override fun checkNetwork() {
        // Check if network is connected
        val connected: Boolean = NetworkReachability.isConnected(this)
        Ln.i("NetworkReachability", "Is connected? $connected")

        // Check if Wi-Fi or others (cellular)
        val wiFi: Boolean = NetworkReachability.isWiFi(this)
        Ln.i("NetworkReachability", "Have WiFi? $wiFi")
    }

    override fun navigate(to: Fragment, addToBackStack: Boolean, detachCurrentFragment: Boolean, overrideIsActive: Boolean, animated: Boolean) {
        // While inactive, the call is stored as userIntent. userIntent holds one closure, so a
        // later deferred call replaces an earlier one. The replay does not pass overrideIsActive,
        // because it runs after onResume has set isActive.
        if (!this.isActive && !overrideIsActive) {
            debugTrans("navigateTo", "Failed navigating to $to")
            userIntent = {
                navigate(to, addToBackStack, detachCurrentFragment, animated = animated)
            }
            return
        }

        // The previous screen's class name is tracked with the new screen, or an empty name when
        // no fragment is current.
        if (to is BaseFragment) {
            to.trackScreen(
                null,
                Tracking.className(getCurrentFragmentByTag()?.let { it::class.java.name } ?: "")
            )
        }

        var animate = animated
        this.printStack()
        val currentFragment = supportFragmentManager.findFragmentByTag(getCurrentFragmentStackStateName())

        val trans = supportFragmentManager.beginTransaction()

        // The tag is the fragment's state name for BaseFragment, otherwise Trans.Other.id. The
        // same value names the back stack entry, which lets popToGroup and back handling find it.
        var group = Trans.Other.id
        if (to is BaseFragment) {
            // Animation needs both the caller's flag and the fragment's own opt-in.
            animate = animated && to.useDefaultTransitionAnimation
            group = to.fragmentStateName
            debugTrans("navigateTo", "Group (${to.fragmentStateName}), Class (${to}, Id (${supportFragmentManager.backStackEntryCount})")
            if (currentFragment is BaseFragment) to.preFragment = currentFragment
        }
        if (animate) {
            trans.setCustomAnimations(
                R.animator.fade_in,
                R.animator.fade_out,
                R.animator.fade_in,
                R.animator.fade_out)
        }

        // The fragment is added on top rather than replacing, so the fragment below stays in place
        // unless it is detached next.
        trans.add(R.id.fragment_container, to, group)

        if (detachCurrentFragment && currentFragment != null) trans.detach(currentFragment)
        if (addToBackStack) trans.addToBackStack(group)
        trans.commit()
    }

    override fun navigationButtonSelected(itemId: Int) {
        // Tab taps are debounced: startEvent at the end arms NavMainTab for 200 ms, and a tap
        // inside that window is ignored. Reselecting the current tab returns before any tracking
        // or transaction. An unknown id falls back to the course tab, without the reselect check.
        if (eventActive(TimerEvent.NavMainTab)) return

        val to: BaseFragment = when (itemId) {
            R.id.nav_curriculum -> {
                if (currentTab == this.courseTab) return
                this.courseTab
            }
            R.id.nav_lessons -> {
                if (currentTab == this.lessonsTab) return
                this.lessonsTab
            }
            R.id.nav_games -> {
                if (currentTab == this.gamesTab) return
                this.gamesTab
            }
            R.id.nav_settings -> {
                if (currentTab == this.moreTab) return
                this.moreTab
            }
            R.id.nav_stats -> {
                if (currentTab == this.youTab) return
                this.youTab
            }
            else -> this.courseTab
        }

        to.trackScreen( /* className = */null, /* screenName = */"")

        this.reactivateNavigationBar()

        val group = Trans.Nav.id
        // The tab replaces whatever is in the nav container and is pushed under the Trans.Nav
        // group. onBackPressed treats a fragment of that group as the bottom of the app.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
            .replace(R.id.fragment_nav_menu_container, to, group)
            .addToBackStack(group)
            .commit()
        this.startEvent(TimerEvent.NavMainTab, 200L)
        currentTab = to
    }

    override fun navigateToStart() {
        popToGroup(Trans.Nav.id)
    }

    /**
     * Like navigate, a back navigation while inactive is stored and replayed on the next resume.
     */
    override fun navigateBack() {
        if (isActive) super.onBackPressed()
        else {
            debugTrans("navigateBack", "Failed navigating back")
            userIntent = {
                navigateBack()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result reaches the Facebook callback manager only while active; otherwise the whole
        // call is replayed on resume.
        if (isActive) facebookLoginService.callbackManager.onActivityResult(requestCode, resultCode, data)
        else {
            Ln.w("onActivityResult", "Failed to pass activity result")
            userIntent = {
                onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Order matters here. While blocking, back is ignored. With no current fragment the app is
     * left. A fragment implementing IOnBackPressed may consume back. A Trans.Nav tab moves the
     * task to the background instead of popping. Otherwise the stack is popped, and if exactly one
     * entry went away (example: 3 entries before, 2 after), isNextOnStack is called with data.
     */
    fun onBackPressed(data: Bundle? = null) {
        if (isBlocking()) return
        val currentFragment = getCurrentFragmentByTag()

        if (currentFragment == null) {
            leaveApp()
            return
        }

        if ((currentFragment as? IOnBackPressed)?.onBackPressed() == true) return

        if ((currentFragment as? BaseFragment)?.fragmentStateName == Trans.Nav.id) {
            moveTaskToBack(true)
            return
        }

        val count = supportFragmentManager.backStackEntryCount
        super.onBackPressed()
        if (count == supportFragmentManager.backStackEntryCount + 1) isNextOnStack(currentFragment, data)
    }

    override fun onBackPressed() {
        // A system back is ignored while a game is running but not yet loaded.
        if (unityIsPlaying && !unityGameHasLoaded) return
        onBackPressed(null)
    }

    override fun onUserLeaveHint() {
        // Leaving the app during a loaded game sends a forced-pause package.
        if (unityIsPlaying && unityGameHasLoaded) {
            charon.createAndSendPackage("", UniKot.GamePauseForced, false)
        }
        super.onUserLeaveHint()
    }

    fun reattachFragment(f: Fragment): Boolean {
        // Returns false without doing anything when the fragment is already attached and the
        // activity and manager are alive. Otherwise it attaches, executes pending transactions
        // synchronously so the change is applied before returning true, and logs any exception and
        // returns false.
        if (!f.isDetached && !isDestroyed && !supportFragmentManager.isDestroyed) return false
        return try {
            supportFragmentManager.beginTransaction().attach(f).commit()
            supportFragmentManager.executePendingTransactions()
            true
        } catch (error: Exception) {
            tracker.logException(Tracking.ExceptionKey.attachFragment, true, error, false)
            false
        }
    }

    fun detachFragment(f: Fragment): Boolean {
        // Mirror of reattachFragment: returns false without doing anything when the fragment is
        // already detached and the activity and manager are alive.
        if (f.isDetached && !isDestroyed && !supportFragmentManager.isDestroyed) return false
        return try {
            supportFragmentManager.beginTransaction().detach(f).commit()
            supportFragmentManager.executePendingTransactions()
            true
        } catch (error: Exception) {
            tracker.logException(Tracking.ExceptionKey.detachFragment, true, error, false)
            false
        }
    }

    override fun onAttachFragment(fragment: Fragment) { fragList.add(WeakReference(fragment)) }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        /* Replace the old intent so that `getIntent()` returns the new one */
        setIntent(intent)
    }

    /**
     * Only tabs whose lazy delegate is already initialized are notified, so no tab is created just
     * for this. An open theory intro screen, if still referenced, is refreshed, and the flag is
     * saved for push notifications.
     */
    fun notifyMembershipStatusChanged() {
        val isMember = sessionTracker.isMember
        tabDelegates.forEach { delegate ->
            if (delegate.isInitialized()) {
                delegate.value.apply {
                    when(this) {
                        is FragmentUsingMembershipStatus -> notifyMembershipStatusChanged( /* isMember = */isMember)
                    }
                }
            }
        }
        try {
            theoryIntroFragment.get()?.notifyDataChanged()
        } catch (e: Error) {
            /* ignored */
        }
        pushNotificationSettingsWrapper.saveIsMember(isMember)
    }

    /**
     * Weak, so this activity does not keep a closed theory screen alive. Only the most recently
     * opened one is tracked.
     */
    private var theoryIntroFragment = WeakReference<TheoryIntroFragment?>(null)
    fun openTheory(model: TheoryModel, _lessonProgress: TheoryResult?) {
        val theoryIntroFragment = TheoryIntroFragment()
        theoryIntroFragment.origins = TheoryOrigin.StudyTab
        theoryIntroFragment.documentId = model.id
        theoryIntroFragment.lessonProgress = _lessonProgress
        theoryIntroFragment.theoryDocumentModel = model
        this@MainActivity.theoryIntroFragment = WeakReference(theoryIntroFragment)
        // The screen opens through the lessons tab's own navigate, which creates that tab if
        // needed, and the tab's current content is kept attached.
        lessonsTab.navigate(theoryIntroFragment, detachCurrentFragment = false)
    }

    fun setCourseTab(difficulty: CurriculumDifficulty) {
        (courseTab as? CourseTabFragment)?.setCourseTab(difficulty)
    }

    /**
     * Any earlier blocking timer is stopped first, so only one exists. Example: ttl 500 makes the
     * window ignore touches, and onBackPressed ignore back, for about 500 ms. The timer then calls
     * stopBlocking from its own thread, which clears the flag on the UI thread.
     */
    override fun startBlocking(ttl: Long) {
        this.stopBlocking()
        runOnUiThread{
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        timerBlockerEvent = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    this@MainActivity.stopBlocking()
                }
            }, ttl)
        }
    }

    override fun stopBlocking() {
        // Cancel is safe to call from the timer's own task. Clearing the field is what makes
        // isBlocking return false.
        timerBlockerEvent?.cancel()
        runOnUiThread{
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        timerBlockerEvent = null
    }

    override fun isBlocking(): Boolean = timerBlockerEvent != null

    /**
     * Per event, a set of pending timers (a map with Unit values, concurrent as the timers remove
     * themselves on their own threads). The event counts as active while any timer is still pending.
     */
    private var timerEvents: ConcurrentHashMap<TimerEvent, ConcurrentHashMap<Timer, Unit>> = ConcurrentHashMap()

    /**
     * Example: right after startEvent(NavMainTab, 200) the set holds one timer and this returns
     * true. About 200 ms later the timer removes itself, the set is empty, and this returns false.
     */
    override fun eventActive(event: TimerEvent): Boolean = (timerEvents[event]?.size ?: 0) > 0

    override fun startEvent(event: TimerEvent, ttl: Long) {
        // Each call gets its own Timer, so overlapping calls stack up and the event stays active
        // until the last timer expires or stopEvent runs.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Each timer removes itself after ttl and ends its thread; stopEvent cancels timers
                // so this removal never comes.
                timer.cancel()
                timerEvents[event]?.remove(timer)
            }
        }, ttl)
        // The set for an event is created on its first use and kept afterwards, even when it is
        // empty.
        if (!timerEvents.containsKey(event)) timerEvents[event] = ConcurrentHashMap()
        timerEvents[event]?.put(timer, Unit)
    }

    override fun stopEvent(event: TimerEvent) {
        // Iterate over a copy, as the timers are removed from the map meanwhile
        timerEvents[event]?.entries?.toList()?.forEach {
            it.key.cancel()
            timerEvents[event]?.remove(it.key)
        }
    }

    fun showSnackbar(textResource: Int, duration: Int) {
        // Shown on the UI thread, so callers on other threads may use it. When the navigation bar
        // is missing, a toast is shown instead, and it is always short, whatever duration was
        // passed.
        runOnUiThread {
            mainActivityUI.bottomNavBar?.run {
                Snackbar.make(this, textResource, duration).show()
            } ?: run {
                val toast = Toast.makeText(this@MainActivity, textResource, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
}
