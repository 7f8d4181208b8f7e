/*
 * Fills the sixteen service fields of a LevelSelectionFragment from Providers that are handed in
 * once at construction. The static create method and the constructor take the same Providers in
 * the same order and only store them. injectMembers then checks the target for null, calls get()
 * on each Provider in a fixed sequence and writes each result into the matching field. Nothing is
 * cached between calls, and the fragment's fields are not touched until injectMembers runs on it.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection;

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

public final class LevelSelectionFragment_MembersInjector
    implements MembersInjector<LevelSelectionFragment> {
  /**
   * Each Provider field feeds one fragment field of the same name without the Provider suffix. The
   * injector holds them and calls get() on them only inside injectMembers.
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
   * This one is named for its target field rather than its type: the TrainerDatabase it yields is
   * written into the fragment's sqliteManager field.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<Games> gamesProvider;

  /**
   * Stores the Providers without checking them, so a null Provider shows up only later, as a
   * NullPointerException when injectMembers reaches its field. All sixteen parameter types differ,
   * so a caller that passes them out of order fails to compile instead of wiring in the wrong
   * service.
   */
  public LevelSelectionFragment_MembersInjector(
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
   * Takes the same sixteen Providers in the constructor's order and returns the injector typed as
   * the MembersInjector interface. Callers therefore depend only on injectMembers and not on this
   * class.
   */
  public static MembersInjector<LevelSelectionFragment> create(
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
    return new LevelSelectionFragment_MembersInjector(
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
  public void injectMembers(LevelSelectionFragment instance) {
    // Rejects a null target before any Provider is called, so a bad call leaves every Provider
    // untouched and triggers none of their work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom. If a get() call throws, the fields already written stay set
    // and the ones below keep their previous values. Each call asks every Provider again, so
    // injecting the same fragment twice may swap in different objects, depending on how each
    // Provider is bound. The fields are written directly from another class, so they must not be
    // private.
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
    // The TrainerDatabase from sqliteManagerProvider is stored here, whatever the field's name
    // suggests.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.soundManager = soundManagerProvider.get();
    instance.games = gamesProvider.get();
  }
}
