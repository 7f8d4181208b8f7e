/*
 * Fills the dependency fields of a GameIntroFragment through Dagger's MembersInjector contract. It
 * holds seventeen providers: the first fifteen match those of BaseFragment_MembersInjector in type
 * and order, and the last two supply games and charon. Nothing here calls
 * BaseFragment_MembersInjector; injectMembers sets all seventeen fields itself, so a field added
 * to the shared set must be wired in both injectors. Providers are stored at construction and only
 * called during injectMembers.
 */
package com.bellefen.development.magnustrainer.screens.gameintro;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.Charon;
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

/**
 * This class sits in the gameintro package and writes the fields directly, so every field it
 * assigns must be accessible from this class, not only from the screens package.
 */
public final class GameIntroFragment_MembersInjector
    implements MembersInjector<GameIntroFragment> {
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
   * Supplies a TrainerDatabase that injectMembers stores in the field named sqliteManager.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  /**
   * The Games and Charon providers are the only ones not shared with BaseFragment_MembersInjector;
   * their fields are assigned last.
   */
  private final Provider<Games> gamesProvider;

  private final Provider<Charon> charonProvider;

  /**
   * Parameters one to fifteen follow BaseFragment_MembersInjector's order, with gamesProvider and
   * charonProvider appended at the end. Since each Provider type differs, a swapped argument is a
   * compile error rather than a miswired field.
   */
  public GameIntroFragment_MembersInjector(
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
      Provider<Games> gamesProvider,
      Provider<Charon> charonProvider) {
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
    this.charonProvider = charonProvider;
  }

  /**
   * Static factory that forwards all seventeen providers to the constructor unchanged. It performs
   * no null checks, so a missing provider appears only as a NullPointerException when
   * injectMembers first calls it.
   */
  public static MembersInjector<GameIntroFragment> create(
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
      Provider<Games> gamesProvider,
      Provider<Charon> charonProvider) {
    return new GameIntroFragment_MembersInjector(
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
        gamesProvider,
        charonProvider);
  }

  /**
   * May be called repeatedly on one fragment; each call asks every provider again and overwrites
   * all seventeen fields.
   */
  @Override
  public void injectMembers(GameIntroFragment instance) {
    // The target is checked before any get call, so a null fragment resolves no dependencies.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments proceed top to bottom; if one get throws, earlier fields keep their new values
    // and later ones, including games and charon, stay untouched.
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
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.soundManager = soundManagerProvider.get();
    // Whether games or charon is the same instance across fragments depends on how their providers
    // are bound; this class only calls get once per injection.
    instance.games = gamesProvider.get();
    instance.charon = charonProvider.get();
  }
}
