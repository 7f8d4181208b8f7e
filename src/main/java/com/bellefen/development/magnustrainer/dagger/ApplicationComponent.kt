/*
 * Declares the members-injection entry points of the app's dependency graph. Each inject call
 * fills the @Inject fields of the object passed in, matching each field by its type and @Named
 * qualifier against bindings from AndroidModule. Charon, Lives and Moment make that call from
 * their own constructors through TrainerApp.graph, so their fields are set before the rest of
 * construction runs. Dagger checks these bindings when it generates the component: an @Inject
 * field on a listed type with no matching binding stops the build. Being @Singleton, the component
 * keeps each scoped binding once, shared by every object it injects.
 */
package com.bellefen.development.magnustrainer.dagger

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.Charon
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.DatabaseUtils
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.Funnel
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.infrastructure.Moment
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageBool
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.models.Game
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameLevelModel
import com.bellefen.development.magnustrainer.models.GameResultModel
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage
import com.bellefen.development.magnustrainer.models.TheoryDiamond
import com.bellefen.development.magnustrainer.models.User
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GameCategoryTabUI
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionUI
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsModel
import com.bellefen.development.magnustrainer.screens.shared.LivesBarModel
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseModel
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerViewPreloader
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryModel
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.FacebookService
import com.bellefen.development.magnustrainer.services.GameLevelService
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment
import dagger.Component
import javax.inject.Singleton

/**
 * The app's object graph: TrainerApp builds it once from [AndroidModule] and every class that
 * needs a shared object calls one of these inject methods on itself. DaggerApplicationComponent
 * implements it.
 */
@Singleton
@Component(modules = [AndroidModule::class])
interface ApplicationComponent {
    /**
     * Lives and Charon read TrainerApp.graph in their constructors. If any such object is built
     * while this injection runs, graph must already be assigned before this call.
     */
    fun inject(application: TrainerApp)
    /**
     * Activities, fragments and the messaging service are instantiated by the Android framework,
     * not by Dagger. Their fields are filled only when each one calls its inject method itself,
     * and that call has to come before any injected field is read.
     */
    fun inject(activity: SplashActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(janHelge: JanHelge)
    fun inject(fragment: BaseFragment)
    fun inject(baseUnityFragment: UnityGamePlayerFragment)
    fun inject(activity: BaseActivity)
    fun inject(simpleStorage: SimpleStorage)
    fun inject(user: User)
    fun inject(trainerDatabase: TrainerDatabase)
    fun inject(soundManager: SoundManager)
    fun inject(sessionTracker: SessionTracker)
    fun inject(whaleHunter: WhaleHunter)
    fun inject(tracker: Tracker)
    fun inject(funnel: Funnel)
    fun inject(moment: Moment)
    fun inject(funnelManager: FunnelManager)
    /**
     * Kotlin runs Lives' init block and property initialisers in textual order. livesBinder,
     * hasInfiniteLives, timeLeft and ticker come after the init block and read sessionTracker and
     * simpleStorage, so this call must stay at the top of Lives' initialisation.
     */
    fun inject(lives: Lives)
    fun inject(livesBarModel: LivesBarModel)
    fun inject(facebookService: FacebookService)
    fun inject(facebookManager: FacebookManager)
    fun inject(facebookLoginService: FacebookLoginService)
    fun inject(courseService: CourseService)
    fun inject(courseManager: CourseManager)
    fun inject(courseModel: CourseModel)
    fun inject(sessionModel: SessionModel)
    fun inject(sessionRecyclerViewPreloader: SessionRecyclerViewPreloader)
    fun inject(lessonCategoryModel: LessonCategoryModel)
    fun inject(theoryManager: TheoryManager)
    fun inject(theoryIntroFragment: TheoryIntroFragment)
    fun inject(theoryDocumentFragment: TheoryDocumentFragment)
    fun inject(theoryDiamond: TheoryDiamond)
    fun inject(games: Games)
    fun inject(pushNotificationSettingsWrapper: PushNotificationSettingsWrapper)
    /**
     * This manager and the wrapper above are also provided by AndroidModule through
     * DoubleCheck-wrapped factories. Suppose one of them injected itself while its own provider
     * was still running, and its fields asked for it again. DoubleCheck would then throw
     * IllegalStateException if the second instance differed from the first.
     */
    fun inject(pushNotificationSettingsManager: PushNotificationSettingsManager)
    fun inject(game: Game)
    fun inject(gameLevelService: GameLevelService)
    fun inject(gameLevelModel: GameLevelModel)
    fun inject(gameResultModel: GameResultModel)
    fun inject(gameCollectionModel: GameCollectionModel)
    fun inject(gameData: GameData)
    fun inject(gameIntroFragment: GameIntroFragment)
    fun inject(gameSummaryFragment: GameSummaryFragment)
    fun inject(puzzleSolvingAttemptsStorage: PuzzleSolvingAttemptsStorage)
    fun inject(puzzleBatchModel: PuzzleBatchModel)
    fun inject(gameCategoryTabUI: GameCategoryTabUI)
    fun inject(categoryManager: CategoryManager)
    fun inject(fontChangeCrawler: FontChangeCrawler)
    fun inject(databaseUtils: DatabaseUtils)
    fun inject(coursePagerFragmentAdapter: CoursePagerFragmentAdapter)
    fun inject(lessonPagerFragmentAdapter: LessonPagerFragmentAdapter)
    fun inject(simpleStorageLong: SimpleStorageLong)
    fun inject(simpleStorageString: SimpleStorageString)
    fun inject(simpleStorageBool: SimpleStorageBool)
    fun inject(schoolLicenseMembershipManager: SchoolLicenseMembershipManager)
    fun inject(purchaseTokenManager: PurchaseTokenManager)
    /**
     * Charon injects from its init block, so tracker is set before any package is sent,
     * acknowledged or received. A parse failure in those methods is logged through this field.
     */
    fun inject(charon: Charon)
    fun inject(levelSelectionFragment: LevelSelectionFragment)
    fun inject(levelSelectionUI: LevelSelectionUI)
    fun inject(membershipSettingsModel: MembershipSettingsModel)
    fun inject(trainerFirebaseMessagingService: TrainerFirebaseMessagingService)
}
