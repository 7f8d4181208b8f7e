/*
 * Populates the sixteen service fields of a GameSummaryFragment. The Providers are collected once,
 * through create or the constructor, in one fixed parameter order and kept as final fields. When
 * injectMembers is given a non-null fragment, it pulls one value from each Provider in declaration
 * order and assigns it to the field of the same name. Until that call, the fragment's fields keep
 * whatever they held before, so the fragment should not rely on them earlier.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameSummaryFragment_MembersInjector
    implements MembersInjector<GameSummaryFragment> {
  /**
   * Every Provider below corresponds to one GameSummaryFragment field named without the Provider
   * suffix. They are only read by injectMembers, never by the constructor or create.
   */
  private final Provider<Lives> livesProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<FunnelManager> funnelManagerProvider;

  private final Provider<FacebookLoginService> facebookLoginServiceProvider;

  private final Provider<FacebookManager> facebookManagerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<CourseService> courseServiceProvider;

  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  private final Provider<FontChangeCrawler> fontChangeCrawlerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  /**
   * The field name follows the fragment's sqliteManager field, but the values it provides are
   * TrainerDatabase instances.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<Games> gamesProvider;

  /**
   * Copies each Provider into its field as given; none is called or null-checked here. A null
   * Provider therefore fails only when injectMembers reaches it. Because no two parameters share a
   * type, swapping arguments is a compile error rather than a silent mix-up.
   */
  public GameSummaryFragment_MembersInjector(
      Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider,
      Provider<Games> gamesProvider) {
    this.livesProvider = livesProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.funnelManagerProvider = funnelManagerProvider;
    this.facebookLoginServiceProvider = facebookLoginServiceProvider;
    this.facebookManagerProvider = facebookManagerProvider;
    this.courseManagerProvider = courseManagerProvider;
    this.courseServiceProvider = courseServiceProvider;
    this.categoryManagerProvider = categoryManagerProvider;
    this.theoryManagerProvider = theoryManagerProvider;
    this.fontChangeCrawlerProvider = fontChangeCrawlerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.soundManagerProvider = soundManagerProvider;
    this.gamesProvider = gamesProvider;
  }

  /**
   * Mirrors the constructor's sixteen parameters exactly and returns the result as a
   * MembersInjector. Adding or removing a dependency means changing both signatures, the fields
   * and injectMembers together.
   */
  public static MembersInjector<GameSummaryFragment> create(
      Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<FunnelManager> funnelManagerProvider,
      Provider<FacebookLoginService> facebookLoginServiceProvider,
      Provider<FacebookManager> facebookManagerProvider,
      Provider<CourseManager> courseManagerProvider,
      Provider<CourseService> courseServiceProvider,
      Provider<CategoryManager> categoryManagerProvider,
      Provider<TheoryManager> theoryManagerProvider,
      Provider<FontChangeCrawler> fontChangeCrawlerProvider,
      Provider<SimpleStorage> simpleStorageProvider,
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SoundManager> soundManagerProvider,
      Provider<Games> gamesProvider) {
    return new GameSummaryFragment_MembersInjector(
        livesProvider,
        sessionTrackerProvider,
        trackerProvider,
        whaleHunterProvider,
        funnelManagerProvider,
        facebookLoginServiceProvider,
        facebookManagerProvider,
        courseManagerProvider,
        courseServiceProvider,
        categoryManagerProvider,
        theoryManagerProvider,
        fontChangeCrawlerProvider,
        simpleStorageProvider,
        sqliteManagerProvider,
        soundManagerProvider,
        gamesProvider);
  }

  @Override
  public void injectMembers(GameSummaryFragment instance) {
    // The null check comes first, so a null fragment throws before any Provider's get() runs and
    // before any other field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set strictly in this order. A get() that throws leaves the earlier fields filled
    // and the later ones unchanged. Providers are consulted on every call, so re-injecting a
    // fragment may replace its objects, depending on the Provider bindings. The direct writes
    // require each target field to be accessible from this package.
    instance.lives = livesProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.funnelManager = funnelManagerProvider.get();
    instance.facebookLoginService = facebookLoginServiceProvider.get();
    instance.facebookManager = facebookManagerProvider.get();
    instance.courseManager = courseManagerProvider.get();
    instance.courseService = courseServiceProvider.get();
    instance.categoryManager = categoryManagerProvider.get();
    instance.theoryManager = theoryManagerProvider.get();
    instance.fontChangeCrawler = fontChangeCrawlerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
    // sqliteManager receives the TrainerDatabase from sqliteManagerProvider.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.soundManager = soundManagerProvider.get();
    // games is the last field set. Once this line returns, all sixteen fields have been assigned
    // in this call.
    instance.games = gamesProvider.get();
  }
}
