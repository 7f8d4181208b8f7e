/*
 * Builds the app's object graph from one AndroidModule and uses it to fill in objects that already
 * exist. The Builder takes the module, and the private constructor runs initialize once.
 * initialize wraps each of the module's factory methods in a DoubleCheck provider, then creates
 * one MembersInjector per injectable type from those providers. Callers pass an object to the
 * matching inject overload, which sets that object's injected members from the shared providers.
 * All objects injected through one component therefore receive the same instance of each provided
 * type. The order of steps inside initialize matters, because each injector captures the provider
 * fields as they stand when it is created.
 */
package com.bellefen.development.magnustrainer.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellefen.development.magnustrainer.TrainerApp;
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Charon;
import com.bellefen.development.magnustrainer.infrastructure.Charon_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.DatabaseUtils;
import com.bellefen.development.magnustrainer.infrastructure.DatabaseUtils_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;
import com.bellefen.development.magnustrainer.infrastructure.Funnel;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Funnel_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.JanHelge;
import com.bellefen.development.magnustrainer.infrastructure.JanHelge_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.Lives_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Moment;
import com.bellefen.development.magnustrainer.infrastructure.Moment_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageBool;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageBool_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageString_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.TheoryDocumentDatabase;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.Tracker_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsManager_MembersInjector;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper_MembersInjector;
import com.bellefen.development.magnustrainer.models.Game;
import com.bellefen.development.magnustrainer.models.GameCollectionModel;
import com.bellefen.development.magnustrainer.models.GameCollectionModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.GameData;
import com.bellefen.development.magnustrainer.models.GameData_MembersInjector;
import com.bellefen.development.magnustrainer.models.GameLevelModel;
import com.bellefen.development.magnustrainer.models.GameLevelModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.GameResultModel;
import com.bellefen.development.magnustrainer.models.GameResultModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.Game_MembersInjector;
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.models.Games_MembersInjector;
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel;
import com.bellefen.development.magnustrainer.models.PuzzleBatchModel_MembersInjector;
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage;
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage_MembersInjector;
import com.bellefen.development.magnustrainer.models.TheoryDiamond;
import com.bellefen.development.magnustrainer.models.TheoryDiamond_MembersInjector;
import com.bellefen.development.magnustrainer.models.User;
import com.bellefen.development.magnustrainer.screens.BaseActivity;
import com.bellefen.development.magnustrainer.screens.BaseActivity_MembersInjector;
import com.bellefen.development.magnustrainer.screens.BaseFragment;
import com.bellefen.development.magnustrainer.screens.BaseFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment;
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GameCategoryTabUI;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GameCategoryTabUI_MembersInjector;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionUI;
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionUI_MembersInjector;
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment;
import com.bellefen.development.magnustrainer.screens.gamesummary.GameSummaryFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.main.MainActivity;
import com.bellefen.development.magnustrainer.screens.main.MainActivity_MembersInjector;
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsModel;
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.shared.LivesBarModel;
import com.bellefen.development.magnustrainer.screens.shared.LivesBarModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity;
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity_MembersInjector;
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment;
import com.bellefen.development.magnustrainer.screens.theorydocument.TheoryDocumentFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment;
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseModel;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CourseModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CoursePagerFragmentAdapter_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerViewPreloader;
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerViewPreloader_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryModel;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonCategoryModel_MembersInjector;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter;
import com.bellefen.development.magnustrainer.screens.topbar.lessoncategory.LessonPagerFragmentAdapter_MembersInjector;
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService_MembersInjector;
import com.bellefen.development.magnustrainer.services.FacebookService;
import com.bellefen.development.magnustrainer.services.GameLevelService;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager_MembersInjector;
import com.bellefen.development.magnustrainer.services.TheoryService;
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService;
import com.bellefen.development.magnustrainer.services.TrainerFirebaseMessagingService_MembersInjector;
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment;
import com.bellefen.development.magnustrainer.unity.UnityGamePlayerFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each inject overload delegates to a prebuilt injector field, or to a no-op injector. Instances
 * come only through Builder.build, because the constructor is private.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every injector field is assigned in initialize and afterwards only read by the inject
   * overloads. An injector holds the provider references it was created with, not the provided
   * objects themselves.
   */
  private MembersInjector<CourseModel> courseModelMembersInjector;

  private MembersInjector<CourseManager> courseManagerMembersInjector;

  private MembersInjector<FacebookLoginService> facebookLoginServiceMembersInjector;

  private MembersInjector<FacebookManager> facebookManagerMembersInjector;

  private MembersInjector<Lives> livesMembersInjector;

  private MembersInjector<LivesBarModel> livesBarModelMembersInjector;

  /**
   * This provider is assigned later than most, at the step before livesMembersInjector. It must
   * exist before livesMembersInjector and pushNotificationSettingsWrapperMembersInjector are
   * created, since both capture it. Those two injectors are its only users in this class.
   */
  private Provider<PushNotificationSettingsManager> pushNotificationSettingsManagerProvider;

  private MembersInjector<Funnel> funnelMembersInjector;

  private MembersInjector<Moment> momentMembersInjector;

  private MembersInjector<FunnelManager> funnelManagerMembersInjector;

  private MembersInjector<Tracker> trackerMembersInjector;

  private MembersInjector<WhaleHunter> whaleHunterMembersInjector;

  private MembersInjector<SessionTracker> sessionTrackerMembersInjector;

  /**
   * Used only by SimpleStorage's injector. Other injectors receive SimpleStorage itself through
   * provideSimpleStorageProvider, not the preferences.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Fills in SharedPreferences and Tracker on a SimpleStorage handed to inject(SimpleStorage).
   */
  private MembersInjector<SimpleStorage> simpleStorageMembersInjector;

  private MembersInjector<SoundManager> soundManagerMembersInjector;

  private MembersInjector<TrainerDatabase> trainerDatabaseMembersInjector;

  /**
   * Takes the first five providers of MainActivity's list, so an activity injected through either
   * injector sees the same five shared instances.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  /**
   * Takes the fifteen providers shared by every fragment injector here, plus Games and Charon.
   */
  private MembersInjector<UnityGamePlayerFragment> unityGamePlayerFragmentMembersInjector;

  /**
   * Holds the fifteen-provider base list that every other fragment injector here starts with.
   */
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<JanHelge> janHelgeMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  /**
   * Each provider field holds a DoubleCheck wrapper. The first get() calls the module's factory,
   * and every later get() on the same component returns that same object.
   */
  private Provider<SimpleStorage> provideSimpleStorageProvider;

  /**
   * Supplies Context to the Splash, Main, JanHelge, BaseActivity, SessionTracker, Tracker and
   * CategoryManager injectors.
   */
  private Provider<Context> provideContextProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * The most widely shared provider: almost every injector in initialize takes it, including those
   * for SimpleStorage, TrainerDatabase and Games.
   */
  private Provider<Tracker> provideTrackerProvider;

  private Provider<WhaleHunter> provideWhaleHunterProvider;

  private Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private Provider<SessionTracker> provideSessionTrackerProvider;

  /**
   * Used by the MainActivity, JanHelge and MembershipSettingsModel injectors, so all three see one
   * PurchaseTokenManager.
   */
  private Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private Provider<Lives> provideLivesProvider;

  /**
   * Used by the MainActivity, UnityGamePlayerFragment and GameIntroFragment injectors.
   */
  private Provider<Charon> provideCharonProvider;

  private Provider<SoundManager> provideSoundManagerProvider;

  /**
   * Supplies TrainerDatabase. It feeds SessionTracker, WhaleHunter, TheoryManager, Games, Game,
   * the game models, PurchaseTokenManager, the push settings manager and every fragment injector.
   */
  private Provider<TrainerDatabase> provideSqliteManagerProvider;

  private Provider<FunnelManager> provideFunnelManagerProvider;

  private Provider<FacebookLoginService> provideFBLoginServiceProvider;

  private Provider<Games> provideGamesProvider;

  /**
   * Supplies PuzzleSolvingAttemptsStorage, and only MainActivity's injector takes it.
   */
  private Provider<PuzzleSolvingAttemptsStorage> providePSASProvider;

  /**
   * Passed to MainActivity's injector and to the fifteen-provider list of every fragment injector.
   */
  private Provider<FontChangeCrawler> provideFontChangeCrawlerProvider;

  private Provider<CourseManager> provideCourseManagerProvider;

  private Provider<FacebookManager> provideFBManagerProvider;

  private Provider<CourseService> provideCourseServiceProvider;

  private Provider<CategoryManager> provideCategoryManagerProvider;

  private Provider<TheoryManager> provideTheoryManagerProvider;

  private MembersInjector<TheoryDocumentFragment> theoryDocumentFragmentMembersInjector;

  private MembersInjector<TheoryIntroFragment> theoryIntroFragmentMembersInjector;

  /**
   * Used only by the FacebookManager and FacebookLoginService injectors. No activity or fragment
   * injector takes it directly.
   */
  private Provider<FacebookService> provideFBServiceProvider;

  private MembersInjector<GameIntroFragment> gameIntroFragmentMembersInjector;

  private MembersInjector<GameLevelModel> gameLevelModelMembersInjector;

  private MembersInjector<GameResultModel> gameResultModelMembersInjector;

  private MembersInjector<GameCollectionModel> gameCollectionModelMembersInjector;

  private MembersInjector<GameData> gameDataMembersInjector;

  private MembersInjector<Game> gameMembersInjector;

  /**
   * Used by the SessionTracker and GameResultModel injectors.
   */
  private Provider<GameLevelService> provideGameLevelServiceProvider;

  private MembersInjector<LevelSelectionFragment> levelSelectionFragmentMembersInjector;

  private MembersInjector<LevelSelectionUI> levelSelectionUIMembersInjector;

  private MembersInjector<SessionModel> sessionModelMembersInjector;

  private MembersInjector<SessionRecyclerViewPreloader> sessionRecyclerViewPreloaderMembersInjector;

  private MembersInjector<GameSummaryFragment> gameSummaryFragmentMembersInjector;

  private MembersInjector<Games> gamesMembersInjector;

  private MembersInjector<LessonCategoryModel> lessonCategoryModelMembersInjector;

  /**
   * Used by the TheoryManager and TheoryIntroFragment injectors. TheoryIntroFragment is the only
   * fragment that receives it, appended after the base fifteen.
   */
  private Provider<TheoryService> provideTheoryServiceProvider;

  /**
   * Supplies TheoryDocumentDatabase, and only TheoryManager's injector takes it.
   */
  private Provider<TheoryDocumentDatabase> provideSqliteTheoryManagerProvider;

  private MembersInjector<TheoryManager> theoryManagerMembersInjector;

  private MembersInjector<TheoryDiamond> theoryDiamondMembersInjector;

  private MembersInjector<PurchaseTokenManager> purchaseTokenManagerMembersInjector;

  private MembersInjector<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperMembersInjector;

  private MembersInjector<PushNotificationSettingsManager> pushNotificationSettingsManagerMembersInjector;

  private MembersInjector<PuzzleSolvingAttemptsStorage> puzzleSolvingAttemptsStorageMembersInjector;

  private MembersInjector<PuzzleBatchModel> puzzleBatchModelMembersInjector;

  private MembersInjector<GameCategoryTabUI> gameCategoryTabUIMembersInjector;

  private MembersInjector<CategoryManager> categoryManagerMembersInjector;

  private MembersInjector<DatabaseUtils> databaseUtilsMembersInjector;

  private MembersInjector<CoursePagerFragmentAdapter> coursePagerFragmentAdapterMembersInjector;

  private MembersInjector<LessonPagerFragmentAdapter> lessonPagerFragmentAdapterMembersInjector;

  /**
   * Used by the SessionTracker and MembershipSettingsModel injectors.
   */
  private Provider<SchoolLicenseMembershipManager> provideSchoolLicenseMembershipManagerProvider;

  private MembersInjector<SimpleStorageLong> simpleStorageLongMembersInjector;

  private MembersInjector<SimpleStorageString> simpleStorageStringMembersInjector;

  private MembersInjector<SimpleStorageBool> simpleStorageBoolMembersInjector;

  /**
   * Fills in only SimpleStorage, like the Long, String and Bool storage injectors just above it.
   */
  private MembersInjector<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerMembersInjector;

  private MembersInjector<Charon> charonMembersInjector;

  private MembersInjector<MembershipSettingsModel> membershipSettingsModelMembersInjector;

  /**
   * Fills in the Firebase messaging service with the push settings wrapper and Tracker.
   */
  private MembersInjector<TrainerFirebaseMessagingService> trainerFirebaseMessagingServiceMembersInjector;

  /**
   * The constructor is reachable only from Builder.build, which has already rejected a missing
   * module. All wiring happens in initialize, which reads builder.androidModule but keeps no
   * reference to the builder.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers chain androidModule(...) and then build(). Each call returns a new Builder, and
   * components built separately share no provider instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The annotation only silences compiler warnings about the generic create calls and does not
   * change behavior.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Storage and Context are created first because SplashActivity's injector, two steps below,
    // captures exactly these two. DoubleCheck defers the module's factory call until the first
    // get(), so this step builds no storage object yet.
    this.provideSimpleStorageProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSimpleStorageFactory.create(builder.androidModule));

    this.provideContextProvider =
        DoubleCheck.provider(AndroidModule_ProvideContextFactory.create(builder.androidModule));

    // SplashActivity gets only SimpleStorage and Context. Both are the same shared instances later
    // handed to MainActivity and the other activities.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(provideSimpleStorageProvider, provideContextProvider);

    // This step and the providers through provideCourseManagerProvider build every remaining
    // provider MainActivity's injector needs. They must all be assigned before that injector
    // captures them below.
    this.provideTrackerProvider =
        DoubleCheck.provider(AndroidModule_ProvideTrackerFactory.create(builder.androidModule));

    this.provideWhaleHunterProvider =
        DoubleCheck.provider(AndroidModule_ProvideWhaleHunterFactory.create(builder.androidModule));

    // Activities receive the wrapper rather than the manager. Only Lives and the wrapper's own
    // injector take PushNotificationSettingsManager directly.
    this.pushNotificationSettingsWrapperProvider =
        DoubleCheck.provider(
            AndroidModule_PushNotificationSettingsWrapperFactory.create(builder.androidModule));

    this.provideSessionTrackerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSessionTrackerFactory.create(builder.androidModule));

    this.purchaseTokenManagerProvider =
        DoubleCheck.provider(
            AndroidModule_PurchaseTokenManagerFactory.create(builder.androidModule));

    this.provideLivesProvider =
        DoubleCheck.provider(AndroidModule_ProvideLivesFactory.create(builder.androidModule));

    this.provideCharonProvider =
        DoubleCheck.provider(AndroidModule_ProvideCharonFactory.create(builder.androidModule));

    this.provideSoundManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideSoundManagerFactory.create(builder.androidModule));

    // The field name says Sqlite, but the provided type is TrainerDatabase. Any injector that asks
    // for TrainerDatabase gets this provider.
    this.provideSqliteManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSqliteManagerFactory.create(builder.androidModule));

    this.provideFunnelManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideFunnelManagerFactory.create(builder.androidModule));

    this.provideFBLoginServiceProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideFBLoginServiceFactory.create(builder.androidModule));

    this.provideGamesProvider =
        DoubleCheck.provider(AndroidModule_ProvideGamesFactory.create(builder.androidModule));

    this.providePSASProvider =
        DoubleCheck.provider(AndroidModule_ProvidePSASFactory.create(builder.androidModule));

    this.provideFontChangeCrawlerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideFontChangeCrawlerFactory.create(builder.androidModule));

    this.provideCourseManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideCourseManagerFactory.create(builder.androidModule));

    // Seventeen providers in a fixed order, matching the create parameters by position. The first
    // five equal BaseActivity's list and the first eight equal JanHelge's list, so these types
    // share the same singletons with MainActivity.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            provideSimpleStorageProvider,
            provideContextProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            pushNotificationSettingsWrapperProvider,
            provideSessionTrackerProvider,
            purchaseTokenManagerProvider,
            provideLivesProvider,
            provideCharonProvider,
            provideSoundManagerProvider,
            provideSqliteManagerProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideGamesProvider,
            providePSASProvider,
            provideFontChangeCrawlerProvider,
            provideCourseManagerProvider);

    // JanHelge receives the first eight of MainActivity's providers in the same order. It gets
    // none of the database, sound, funnel, games or course providers.
    this.janHelgeMembersInjector =
        JanHelge_MembersInjector.create(
            provideSimpleStorageProvider,
            provideContextProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            pushNotificationSettingsWrapperProvider,
            provideSessionTrackerProvider,
            purchaseTokenManagerProvider,
            provideLivesProvider);

    // FacebookManager, CourseService, CategoryManager and TheoryManager providers are created only
    // now. The fragment injectors below are the first to capture them, and MainActivity's injector
    // does not take them.
    this.provideFBManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvideFBManagerFactory.create(builder.androidModule));

    this.provideCourseServiceProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideCourseServiceFactory.create(builder.androidModule));

    this.provideCategoryManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideCategoryManagerFactory.create(builder.androidModule));

    this.provideTheoryManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideTheoryManagerFactory.create(builder.androidModule));

    // Defines the fifteen-provider order that opens every fragment injector after this one. Extra
    // providers (Games, Charon, TheoryService) are only ever appended after these fifteen, never
    // inserted among them.
    this.baseFragmentMembersInjector =
        BaseFragment_MembersInjector.create(
            provideLivesProvider,
            provideSessionTrackerProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideFBManagerProvider,
            provideCourseManagerProvider,
            provideCourseServiceProvider,
            provideCategoryManagerProvider,
            provideTheoryManagerProvider,
            provideFontChangeCrawlerProvider,
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideSoundManagerProvider);

    // The base fifteen plus Games and Charon, the same list GameIntroFragment's injector receives.
    // Java picks the inject overload from the argument's declared type, so a caller's reference
    // type decides which injector runs.
    this.unityGamePlayerFragmentMembersInjector =
        UnityGamePlayerFragment_MembersInjector.create(
            provideLivesProvider,
            provideSessionTrackerProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideFBManagerProvider,
            provideCourseManagerProvider,
            provideCourseServiceProvider,
            provideCategoryManagerProvider,
            provideTheoryManagerProvider,
            provideFontChangeCrawlerProvider,
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideSoundManagerProvider,
            provideGamesProvider,
            provideCharonProvider);

    // Only five providers, the opening five of MainActivity's list. An object injected through
    // this overload gets nothing beyond storage, context, tracker, WhaleHunter and the push
    // settings wrapper.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            provideSimpleStorageProvider,
            provideContextProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            pushNotificationSettingsWrapperProvider);

    // Must be assigned before the SimpleStorage injector on the next step, which captures this
    // field's current value. If the order were swapped, that injector would capture null.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSharedPreferencesFactory.create(builder.androidModule));

    // SimpleStorage's own members are SharedPreferences and Tracker, while other injectors receive
    // SimpleStorage from provideSimpleStorageProvider. This injector only runs when
    // inject(SimpleStorage) is called on an instance.
    this.simpleStorageMembersInjector =
        SimpleStorage_MembersInjector.create(provideSharedPreferencesProvider, provideTrackerProvider);

    // TrainerDatabase's only injected member source is the Tracker provider.
    this.trainerDatabaseMembersInjector =
        TrainerDatabase_MembersInjector.create(provideTrackerProvider);

    // SoundManager receives just the shared SimpleStorage.
    this.soundManagerMembersInjector =
        SoundManager_MembersInjector.create(provideSimpleStorageProvider);

    // GameLevelService and SchoolLicenseMembershipManager providers are created here because
    // SessionTracker's injector, two steps below, is the first to capture them.
    this.provideGameLevelServiceProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideGameLevelServiceFactory.create(builder.androidModule));

    this.provideSchoolLicenseMembershipManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSchoolLicenseMembershipManagerFactory.create(builder.androidModule));

    // Eight providers, including TrainerDatabase, Games and the school license manager. Tracker is
    // passed fourth here, not first, since each create call has its own parameter order.
    this.sessionTrackerMembersInjector =
        SessionTracker_MembersInjector.create(
            provideSimpleStorageProvider,
            provideGameLevelServiceProvider,
            provideSqliteManagerProvider,
            provideTrackerProvider,
            provideGamesProvider,
            provideContextProvider,
            provideSchoolLicenseMembershipManagerProvider,
            pushNotificationSettingsWrapperProvider);

    // WhaleHunter is filled with Tracker, SessionTracker, CourseManager and TrainerDatabase.
    this.whaleHunterMembersInjector =
        WhaleHunter_MembersInjector.create(
            provideTrackerProvider,
            provideSessionTrackerProvider,
            provideCourseManagerProvider,
            provideSqliteManagerProvider);

    // Tracker's own members need only Context, even though nearly every other injector takes a
    // Tracker provider.
    this.trackerMembersInjector = Tracker_MembersInjector.create(provideContextProvider);

    // Funnel and FunnelManager are filled from the same two providers, Tracker and SimpleStorage,
    // in the same order.
    this.funnelMembersInjector =
        Funnel_MembersInjector.create(provideTrackerProvider, provideSimpleStorageProvider);

    // Moment receives only Tracker.
    this.momentMembersInjector = Moment_MembersInjector.create(provideTrackerProvider);

    this.funnelManagerMembersInjector =
        FunnelManager_MembersInjector.create(provideTrackerProvider, provideSimpleStorageProvider);

    // Created just before Lives' injector, its first user. It is also captured later by the push
    // settings wrapper's injector.
    this.pushNotificationSettingsManagerProvider =
        DoubleCheck.provider(
            AndroidModule_PushNotificationSettingsManagerFactory.create(builder.androidModule));

    // Six providers, ending with the push settings manager. Lives is the only type here besides
    // the wrapper whose injector takes the manager rather than the wrapper.
    this.livesMembersInjector =
        Lives_MembersInjector.create(
            provideTrackerProvider,
            provideSessionTrackerProvider,
            provideFunnelManagerProvider,
            provideSimpleStorageProvider,
            provideWhaleHunterProvider,
            pushNotificationSettingsManagerProvider);

    // LivesBarModel receives the same shared Lives instance that activities and fragments get from
    // provideLivesProvider.
    this.livesBarModelMembersInjector = LivesBarModel_MembersInjector.create(provideLivesProvider);

    // Created only now because the FacebookManager and FacebookLoginService injectors are its only
    // users.
    this.provideFBServiceProvider =
        DoubleCheck.provider(AndroidModule_ProvideFBServiceFactory.create(builder.androidModule));

    // FacebookManager is filled with Tracker, SessionTracker, WhaleHunter and FacebookService.
    this.facebookManagerMembersInjector =
        FacebookManager_MembersInjector.create(
            provideTrackerProvider,
            provideSessionTrackerProvider,
            provideWhaleHunterProvider,
            provideFBServiceProvider);

    // FacebookLoginService takes both FacebookManager and FacebookService, plus SessionTracker,
    // WhaleHunter and Tracker.
    this.facebookLoginServiceMembersInjector =
        FacebookLoginService_MembersInjector.create(
            provideFBManagerProvider,
            provideFBServiceProvider,
            provideSessionTrackerProvider,
            provideWhaleHunterProvider,
            provideTrackerProvider);

    // CourseManager is filled with storage, CategoryManager, CourseService, Games and Tracker.
    this.courseManagerMembersInjector =
        CourseManager_MembersInjector.create(
            provideSimpleStorageProvider,
            provideCategoryManagerProvider,
            provideCourseServiceProvider,
            provideGamesProvider,
            provideTrackerProvider);

    // CourseModel needs only CourseManager.
    this.courseModelMembersInjector =
        CourseModel_MembersInjector.create(provideCourseManagerProvider);

    // SessionModel combines the course, category, games and theory singletons.
    this.sessionModelMembersInjector =
        SessionModel_MembersInjector.create(
            provideCourseManagerProvider,
            provideCategoryManagerProvider,
            provideGamesProvider,
            provideTheoryManagerProvider);

    // The session preloader receives only CourseManager.
    this.sessionRecyclerViewPreloaderMembersInjector =
        SessionRecyclerViewPreloader_MembersInjector.create(provideCourseManagerProvider);

    // LessonCategoryModel is filled from TheoryManager alone.
    this.lessonCategoryModelMembersInjector =
        LessonCategoryModel_MembersInjector.create(provideTheoryManagerProvider);

    // TheoryService and TheoryDocumentDatabase providers are created right before TheoryManager's
    // injector, their first user.
    this.provideTheoryServiceProvider =
        DoubleCheck.provider(AndroidModule_ProvideTheoryServiceFactory.create(builder.androidModule));

    this.provideSqliteTheoryManagerProvider =
        DoubleCheck.provider(
            AndroidModule_ProvideSqliteTheoryManagerFactory.create(builder.androidModule));

    // Seven providers. TheoryManager is the only type given TheoryDocumentDatabase, and it also
    // receives TrainerDatabase.
    this.theoryManagerMembersInjector =
        TheoryManager_MembersInjector.create(
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideCourseManagerProvider,
            provideTheoryServiceProvider,
            provideTrackerProvider,
            provideSessionTrackerProvider,
            provideSqliteTheoryManagerProvider);

    // The base fifteen plus TheoryService. It is the only fragment injector whose extra provider
    // is not Games or Charon.
    this.theoryIntroFragmentMembersInjector =
        TheoryIntroFragment_MembersInjector.create(
            provideLivesProvider,
            provideSessionTrackerProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideFBManagerProvider,
            provideCourseManagerProvider,
            provideCourseServiceProvider,
            provideCategoryManagerProvider,
            provideTheoryManagerProvider,
            provideFontChangeCrawlerProvider,
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideSoundManagerProvider,
            provideTheoryServiceProvider);

    // Exactly the base fifteen with nothing appended, the same list BaseFragment's injector
    // receives.
    this.theoryDocumentFragmentMembersInjector =
        TheoryDocumentFragment_MembersInjector.create(
            provideLivesProvider,
            provideSessionTrackerProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideFBManagerProvider,
            provideCourseManagerProvider,
            provideCourseServiceProvider,
            provideCategoryManagerProvider,
            provideTheoryManagerProvider,
            provideFontChangeCrawlerProvider,
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideSoundManagerProvider);

    // TheoryDiamond needs only CategoryManager.
    this.theoryDiamondMembersInjector =
        TheoryDiamond_MembersInjector.create(provideCategoryManagerProvider);

    // Games is filled with TrainerDatabase and Tracker, while other injectors receive Games from
    // provideGamesProvider.
    this.gamesMembersInjector =
        Games_MembersInjector.create(provideSqliteManagerProvider, provideTrackerProvider);

    // The wrapper holds the push settings manager, so activities that take the wrapper reach the
    // manager only through it.
    this.pushNotificationSettingsWrapperMembersInjector =
        PushNotificationSettingsWrapper_MembersInjector.create(pushNotificationSettingsManagerProvider);

    // The push settings manager is filled with TrainerDatabase and SimpleStorage.
    this.pushNotificationSettingsManagerMembersInjector =
        PushNotificationSettingsManager_MembersInjector.create(
            provideSqliteManagerProvider, provideSimpleStorageProvider);

    // Each Game gets TrainerDatabase and SessionTracker.
    this.gameMembersInjector =
        Game_MembersInjector.create(provideSqliteManagerProvider, provideSessionTrackerProvider);

    // GameLevelModel needs only TrainerDatabase.
    this.gameLevelModelMembersInjector =
        GameLevelModel_MembersInjector.create(provideSqliteManagerProvider);

    // GameResultModel combines TrainerDatabase, GameLevelService and SessionTracker.
    this.gameResultModelMembersInjector =
        GameResultModel_MembersInjector.create(
            provideSqliteManagerProvider,
            provideGameLevelServiceProvider,
            provideSessionTrackerProvider);

    // GameCollectionModel draws from SessionTracker, CourseManager, TheoryManager and Games.
    this.gameCollectionModelMembersInjector =
        GameCollectionModel_MembersInjector.create(
            provideSessionTrackerProvider,
            provideCourseManagerProvider,
            provideTheoryManagerProvider,
            provideGamesProvider);

    // GameData gets Games, Tracker, SessionTracker and SimpleStorage.
    this.gameDataMembersInjector =
        GameData_MembersInjector.create(
            provideGamesProvider,
            provideTrackerProvider,
            provideSessionTrackerProvider,
            provideSimpleStorageProvider);

    // The base fifteen plus Games and Charon, identical in order to UnityGamePlayerFragment's
    // list.
    this.gameIntroFragmentMembersInjector =
        GameIntroFragment_MembersInjector.create(
            provideLivesProvider,
            provideSessionTrackerProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideFBManagerProvider,
            provideCourseManagerProvider,
            provideCourseServiceProvider,
            provideCategoryManagerProvider,
            provideTheoryManagerProvider,
            provideFontChangeCrawlerProvider,
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideSoundManagerProvider,
            provideGamesProvider,
            provideCharonProvider);

    // The base fifteen plus Games only. LevelSelectionFragment's injector receives the same list.
    this.gameSummaryFragmentMembersInjector =
        GameSummaryFragment_MembersInjector.create(
            provideLivesProvider,
            provideSessionTrackerProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideFBManagerProvider,
            provideCourseManagerProvider,
            provideCourseServiceProvider,
            provideCategoryManagerProvider,
            provideTheoryManagerProvider,
            provideFontChangeCrawlerProvider,
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideSoundManagerProvider,
            provideGamesProvider);

    // PuzzleSolvingAttemptsStorage is filled with TrainerDatabase only.
    this.puzzleSolvingAttemptsStorageMembersInjector =
        PuzzleSolvingAttemptsStorage_MembersInjector.create(provideSqliteManagerProvider);

    // PuzzleBatchModel takes TrainerDatabase and Tracker.
    this.puzzleBatchModelMembersInjector =
        PuzzleBatchModel_MembersInjector.create(provideSqliteManagerProvider, provideTrackerProvider);

    // GameCategoryTabUI needs only CategoryManager, like LevelSelectionUI and TheoryDiamond.
    this.gameCategoryTabUIMembersInjector =
        GameCategoryTabUI_MembersInjector.create(provideCategoryManagerProvider);

    // CategoryManager gets Context, Games and Tracker.
    this.categoryManagerMembersInjector =
        CategoryManager_MembersInjector.create(
            provideContextProvider, provideGamesProvider, provideTrackerProvider);

    // DatabaseUtils and the two pager adapters below each take only Tracker.
    this.databaseUtilsMembersInjector = DatabaseUtils_MembersInjector.create(provideTrackerProvider);

    this.coursePagerFragmentAdapterMembersInjector =
        CoursePagerFragmentAdapter_MembersInjector.create(provideTrackerProvider);

    this.lessonPagerFragmentAdapterMembersInjector =
        LessonPagerFragmentAdapter_MembersInjector.create(provideTrackerProvider);

    // The Long, String and Bool storage wrappers each receive the single shared SimpleStorage, so
    // they all read and write through one instance.
    this.simpleStorageLongMembersInjector =
        SimpleStorageLong_MembersInjector.create(provideSimpleStorageProvider);

    this.simpleStorageStringMembersInjector =
        SimpleStorageString_MembersInjector.create(provideSimpleStorageProvider);

    this.simpleStorageBoolMembersInjector =
        SimpleStorageBool_MembersInjector.create(provideSimpleStorageProvider);

    // SchoolLicenseMembershipManager needs only SimpleStorage.
    this.schoolLicenseMembershipManagerMembersInjector =
        SchoolLicenseMembershipManager_MembersInjector.create(provideSimpleStorageProvider);

    // PurchaseTokenManager is filled with TrainerDatabase, SimpleStorage, Tracker and
    // SessionTracker.
    this.purchaseTokenManagerMembersInjector =
        PurchaseTokenManager_MembersInjector.create(
            provideSqliteManagerProvider,
            provideSimpleStorageProvider,
            provideTrackerProvider,
            provideSessionTrackerProvider);

    // Charon receives only Tracker.
    this.charonMembersInjector = Charon_MembersInjector.create(provideTrackerProvider);

    // The base fifteen plus Games, the same list as GameSummaryFragment.
    this.levelSelectionFragmentMembersInjector =
        LevelSelectionFragment_MembersInjector.create(
            provideLivesProvider,
            provideSessionTrackerProvider,
            provideTrackerProvider,
            provideWhaleHunterProvider,
            provideFunnelManagerProvider,
            provideFBLoginServiceProvider,
            provideFBManagerProvider,
            provideCourseManagerProvider,
            provideCourseServiceProvider,
            provideCategoryManagerProvider,
            provideTheoryManagerProvider,
            provideFontChangeCrawlerProvider,
            provideSimpleStorageProvider,
            provideSqliteManagerProvider,
            provideSoundManagerProvider,
            provideGamesProvider);

    this.levelSelectionUIMembersInjector =
        LevelSelectionUI_MembersInjector.create(provideCategoryManagerProvider);

    // MembershipSettingsModel combines SessionTracker, PurchaseTokenManager and the school license
    // manager.
    this.membershipSettingsModelMembersInjector =
        MembershipSettingsModel_MembersInjector.create(
            provideSessionTrackerProvider,
            purchaseTokenManagerProvider,
            provideSchoolLicenseMembershipManagerProvider);

    // Last step of initialize. Once it completes, every injector field has been assigned and the
    // inject overloads can be called.
    this.trainerFirebaseMessagingServiceMembersInjector =
        TrainerFirebaseMessagingService_MembersInjector.create(
            pushNotificationSettingsWrapperProvider, provideTrackerProvider);
  }

  @Override
  public void inject(TrainerApp application) {
    // The no-op injector leaves the application object unchanged, so calling this has no effect.
    MembersInjectors.<TrainerApp>noOp().injectMembers(application);
  }

  @Override
  public void inject(SplashActivity activity) {
    // Sets SplashActivity's storage and context members from the shared providers.
    splashActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    // Sets all seventeen MainActivity members. Each provided object is created on first use and
    // then reused by later injections.
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(JanHelge janHelge) {
    janHelgeMembersInjector.injectMembers(janHelge);
  }

  @Override
  public void inject(BaseFragment fragment) {
    // An object reaches this injector only when the argument's declared type is BaseFragment. It
    // then receives just the base fifteen members.
    baseFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(UnityGamePlayerFragment baseUnityFragment) {
    unityGamePlayerFragmentMembersInjector.injectMembers(baseUnityFragment);
  }

  @Override
  public void inject(BaseActivity activity) {
    // Sets the five members shared by all activities.
    baseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SimpleStorage simpleStorage) {
    // Fills in an existing SimpleStorage, separate from handing out the shared SimpleStorage
    // through its provider.
    simpleStorageMembersInjector.injectMembers(simpleStorage);
  }

  @Override
  public void inject(User user) {
    // A User passed here is left unchanged by the no-op injector.
    MembersInjectors.<User>noOp().injectMembers(user);
  }

  @Override
  public void inject(TrainerDatabase trainerDatabase) {
    trainerDatabaseMembersInjector.injectMembers(trainerDatabase);
  }

  @Override
  public void inject(SoundManager soundManager) {
    soundManagerMembersInjector.injectMembers(soundManager);
  }

  @Override
  public void inject(SessionTracker sessionTracker) {
    // Fills in a SessionTracker's eight members from the shared providers.
    sessionTrackerMembersInjector.injectMembers(sessionTracker);
  }

  @Override
  public void inject(WhaleHunter whaleHunter) {
    whaleHunterMembersInjector.injectMembers(whaleHunter);
  }

  @Override
  public void inject(Tracker tracker) {
    trackerMembersInjector.injectMembers(tracker);
  }

  @Override
  public void inject(Funnel funnel) {
    funnelMembersInjector.injectMembers(funnel);
  }

  @Override
  public void inject(Moment moment) {
    momentMembersInjector.injectMembers(moment);
  }

  @Override
  public void inject(FunnelManager funnelManager) {
    funnelManagerMembersInjector.injectMembers(funnelManager);
  }

  @Override
  public void inject(Lives lives) {
    // Gives a Lives instance its tracker, session, funnel, storage, WhaleHunter and push settings
    // members.
    livesMembersInjector.injectMembers(lives);
  }

  @Override
  public void inject(LivesBarModel livesBarModel) {
    livesBarModelMembersInjector.injectMembers(livesBarModel);
  }

  @Override
  public void inject(FacebookService facebookService) {
    // The no-op injector leaves a FacebookService unchanged.
    MembersInjectors.<FacebookService>noOp().injectMembers(facebookService);
  }

  @Override
  public void inject(FacebookManager facebookManager) {
    facebookManagerMembersInjector.injectMembers(facebookManager);
  }

  @Override
  public void inject(FacebookLoginService facebookLoginService) {
    facebookLoginServiceMembersInjector.injectMembers(facebookLoginService);
  }

  @Override
  public void inject(CourseService courseService) {
    // CourseService objects are left unchanged by the no-op injector.
    MembersInjectors.<CourseService>noOp().injectMembers(courseService);
  }

  @Override
  public void inject(CourseManager courseManager) {
    courseManagerMembersInjector.injectMembers(courseManager);
  }

  @Override
  public void inject(CourseModel courseModel) {
    courseModelMembersInjector.injectMembers(courseModel);
  }

  @Override
  public void inject(SessionModel sessionModel) {
    sessionModelMembersInjector.injectMembers(sessionModel);
  }

  @Override
  public void inject(SessionRecyclerViewPreloader sessionRecyclerViewPreloader) {
    sessionRecyclerViewPreloaderMembersInjector.injectMembers(sessionRecyclerViewPreloader);
  }

  @Override
  public void inject(LessonCategoryModel lessonCategoryModel) {
    lessonCategoryModelMembersInjector.injectMembers(lessonCategoryModel);
  }

  @Override
  public void inject(TheoryManager theoryManager) {
    // Fills in a TheoryManager, including the TheoryDocumentDatabase that only this injector
    // supplies.
    theoryManagerMembersInjector.injectMembers(theoryManager);
  }

  @Override
  public void inject(TheoryIntroFragment theoryIntroFragment) {
    theoryIntroFragmentMembersInjector.injectMembers(theoryIntroFragment);
  }

  @Override
  public void inject(TheoryDocumentFragment theoryDocumentFragment) {
    theoryDocumentFragmentMembersInjector.injectMembers(theoryDocumentFragment);
  }

  @Override
  public void inject(TheoryDiamond theoryDiamond) {
    theoryDiamondMembersInjector.injectMembers(theoryDiamond);
  }

  @Override
  public void inject(Games games) {
    // Fills in Games with TrainerDatabase and Tracker.
    gamesMembersInjector.injectMembers(games);
  }

  @Override
  public void inject(PushNotificationSettingsWrapper pushNotificationSettingsWrapper) {
    pushNotificationSettingsWrapperMembersInjector.injectMembers(pushNotificationSettingsWrapper);
  }

  @Override
  public void inject(PushNotificationSettingsManager pushNotificationSettingsManager) {
    pushNotificationSettingsManagerMembersInjector.injectMembers(pushNotificationSettingsManager);
  }

  @Override
  public void inject(Game game) {
    gameMembersInjector.injectMembers(game);
  }

  @Override
  public void inject(GameLevelService gameLevelService) {
    // GameLevelService objects are left unchanged by the no-op injector.
    MembersInjectors.<GameLevelService>noOp().injectMembers(gameLevelService);
  }

  @Override
  public void inject(GameLevelModel gameLevelModel) {
    gameLevelModelMembersInjector.injectMembers(gameLevelModel);
  }

  @Override
  public void inject(GameResultModel gameResultModel) {
    gameResultModelMembersInjector.injectMembers(gameResultModel);
  }

  @Override
  public void inject(GameCollectionModel gameCollectionModel) {
    gameCollectionModelMembersInjector.injectMembers(gameCollectionModel);
  }

  @Override
  public void inject(GameData gameData) {
    gameDataMembersInjector.injectMembers(gameData);
  }

  @Override
  public void inject(GameIntroFragment gameIntroFragment) {
    // Fills in the base fifteen members plus Games and Charon on a GameIntroFragment.
    gameIntroFragmentMembersInjector.injectMembers(gameIntroFragment);
  }

  @Override
  public void inject(GameSummaryFragment gameSummaryFragment) {
    gameSummaryFragmentMembersInjector.injectMembers(gameSummaryFragment);
  }

  @Override
  public void inject(PuzzleSolvingAttemptsStorage puzzleSolvingAttemptsStorage) {
    puzzleSolvingAttemptsStorageMembersInjector.injectMembers(puzzleSolvingAttemptsStorage);
  }

  @Override
  public void inject(PuzzleBatchModel puzzleBatchModel) {
    puzzleBatchModelMembersInjector.injectMembers(puzzleBatchModel);
  }

  @Override
  public void inject(GameCategoryTabUI gameCategoryTabUI) {
    gameCategoryTabUIMembersInjector.injectMembers(gameCategoryTabUI);
  }

  @Override
  public void inject(CategoryManager categoryManager) {
    categoryManagerMembersInjector.injectMembers(categoryManager);
  }

  @Override
  public void inject(FontChangeCrawler fontChangeCrawler) {
    // The no-op injector leaves a FontChangeCrawler unchanged.
    MembersInjectors.<FontChangeCrawler>noOp().injectMembers(fontChangeCrawler);
  }

  @Override
  public void inject(DatabaseUtils databaseUtils) {
    databaseUtilsMembersInjector.injectMembers(databaseUtils);
  }

  @Override
  public void inject(CoursePagerFragmentAdapter coursePagerFragmentAdapter) {
    coursePagerFragmentAdapterMembersInjector.injectMembers(coursePagerFragmentAdapter);
  }

  @Override
  public void inject(LessonPagerFragmentAdapter lessonPagerFragmentAdapter) {
    lessonPagerFragmentAdapterMembersInjector.injectMembers(lessonPagerFragmentAdapter);
  }

  @Override
  public void inject(SimpleStorageLong simpleStorageLong) {
    simpleStorageLongMembersInjector.injectMembers(simpleStorageLong);
  }

  @Override
  public void inject(SimpleStorageString simpleStorageString) {
    simpleStorageStringMembersInjector.injectMembers(simpleStorageString);
  }

  @Override
  public void inject(SimpleStorageBool simpleStorageBool) {
    // All three typed storage wrappers end up pointing at the same SimpleStorage for this
    // component.
    simpleStorageBoolMembersInjector.injectMembers(simpleStorageBool);
  }

  @Override
  public void inject(SchoolLicenseMembershipManager schoolLicenseMembershipManager) {
    schoolLicenseMembershipManagerMembersInjector.injectMembers(schoolLicenseMembershipManager);
  }

  @Override
  public void inject(PurchaseTokenManager purchaseTokenManager) {
    // Fills in a PurchaseTokenManager's database, storage, tracker and session members.
    purchaseTokenManagerMembersInjector.injectMembers(purchaseTokenManager);
  }

  @Override
  public void inject(Charon charon) {
    charonMembersInjector.injectMembers(charon);
  }

  @Override
  public void inject(LevelSelectionFragment levelSelectionFragment) {
    levelSelectionFragmentMembersInjector.injectMembers(levelSelectionFragment);
  }

  @Override
  public void inject(LevelSelectionUI levelSelectionUI) {
    levelSelectionUIMembersInjector.injectMembers(levelSelectionUI);
  }

  @Override
  public void inject(MembershipSettingsModel membershipSettingsModel) {
    // Sets the session, purchase token and school license members on the settings model.
    membershipSettingsModelMembersInjector.injectMembers(membershipSettingsModel);
  }

  @Override
  public void inject(TrainerFirebaseMessagingService trainerFirebaseMessagingService) {
    // Gives the messaging service the push settings wrapper and Tracker.
    trainerFirebaseMessagingServiceMembersInjector.injectMembers(trainerFirebaseMessagingService);
  }

  /**
   * Holds the single required module until build(). Calling build() again on the same builder
   * makes another component that shares the module but has its own DoubleCheck providers, so its
   * singletons are separate.
   */
  public static final class Builder {
    /**
     * Stays null until androidModule(...) is called. build() refuses to proceed while it is null.
     */
    private AndroidModule androidModule;

    /**
     * Private, so a Builder is only obtained through DaggerApplicationComponent.builder().
     */
    private Builder() {
    }

    /**
     * Returns the interface type, so callers see only the inject overloads and not the internal
     * fields.
     */
    public ApplicationComponent build() {
      if (androidModule == null) {
        // The message is the module's canonical class name followed by "must be set". Because
        // AndroidModule lives in this package, the text reads
        // com.bellefen.development.magnustrainer.dagger.AndroidModule must be set.
        throw new IllegalStateException(AndroidModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder androidModule(AndroidModule androidModule) {
      // Preconditions.checkNotNull throws NullPointerException for a null argument. A null module
      // therefore fails here, before build() is reached.
      this.androidModule = Preconditions.checkNotNull(androidModule);
      // Returning the builder lets callers chain the module setter straight into build().
      return this;
    }
  }
}
