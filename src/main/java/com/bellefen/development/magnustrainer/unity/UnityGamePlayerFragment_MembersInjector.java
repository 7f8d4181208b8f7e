/*
 * Populates seventeen fields of an already-created UnityGamePlayerFragment, each from its own
 * provider. The providers are handed over once, in one fixed order, through create or the
 * constructor, and are stored unchanged. Each injectMembers call rejects a null fragment, then
 * calls get on every provider in declaration order and writes the result straight into the
 * matching field. The injector keeps no other state, so it can fill any number of fragments.
 */
package com.bellefen.development.magnustrainer.unity;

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

public final class UnityGamePlayerFragment_MembersInjector
    implements MembersInjector<UnityGamePlayerFragment> {
  /**
   * There is one final provider per injected field, and each feeds the fragment field with the
   * same name minus the Provider suffix. For example, sqliteManagerProvider yields a
   * TrainerDatabase for the sqliteManager field.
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
  private final Provider<TrainerDatabase> sqliteManagerProvider;
  private final Provider<SoundManager> soundManagerProvider;
  private final Provider<Games> gamesProvider;
  private final Provider<Charon> charonProvider;

  /**
   * Every parameter type differs, so passing two providers in swapped positions fails to compile
   * instead of wiring a field to the wrong object.
   */
  public UnityGamePlayerFragment_MembersInjector(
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
    // No argument is checked. A null provider is stored as is and only fails with a
    // NullPointerException when injectMembers calls get on it, after the fields before it have
    // been set.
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
   * Static factory equivalent to the constructor, returning the injector through the
   * MembersInjector interface so callers need only that type.
   */
  public static MembersInjector<UnityGamePlayerFragment> create(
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
    return new UnityGamePlayerFragment_MembersInjector(livesProvider, sessionTrackerProvider, trackerProvider, whaleHunterProvider, funnelManagerProvider, facebookLoginServiceProvider, facebookManagerProvider, courseManagerProvider, courseServiceProvider, categoryManagerProvider, theoryManagerProvider, fontChangeCrawlerProvider, simpleStorageProvider, sqliteManagerProvider, soundManagerProvider, gamesProvider, charonProvider);
  }

  @Override
  public void injectMembers(UnityGamePlayerFragment instance) {
    // The null check comes before any provider call, so a null fragment causes no provider work
    // and no partial assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom. If a provider throws, every field above it holds its new
    // value and every field below it keeps whatever it had before, so a retry re-reads all
    // seventeen providers.
    instance.lives = livesProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.funnelManager = funnelManagerProvider.get();
    // Each get happens at injection time. A provider that builds new objects gives every fragment
    // its own FacebookLoginService, while a provider returning one shared object lets fragments
    // share it.
    instance.facebookLoginService = facebookLoginServiceProvider.get();
    instance.facebookManager = facebookManagerProvider.get();
    instance.courseManager = courseManagerProvider.get();
    instance.courseService = courseServiceProvider.get();
    instance.categoryManager = categoryManagerProvider.get();
    instance.theoryManager = theoryManagerProvider.get();
    instance.fontChangeCrawler = fontChangeCrawlerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
    // The TrainerDatabase from sqliteManagerProvider lands in the field named sqliteManager;
    // renaming either side must keep this pairing.
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.soundManager = soundManagerProvider.get();
    instance.games = gamesProvider.get();
    // Charon is set last, so a failure anywhere above leaves this field unassigned by this call.
    instance.charon = charonProvider.get();
  }
}
