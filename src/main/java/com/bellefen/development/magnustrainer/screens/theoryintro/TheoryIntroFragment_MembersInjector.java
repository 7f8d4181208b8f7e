/*
 * Injects sixteen collaborators into the fields of an existing TheoryIntroFragment. The
 * constructor stores one Provider per field, and the static create factory only forwards to it.
 * injectMembers later takes one value from each provider and assigns it straight into the
 * fragment's fields, which must be at least package-visible for this to compile. Nothing is cached
 * here, so every injectMembers call asks every provider again. Whether the fragments share
 * instances depends only on how those providers are built.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro;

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
import com.bellefen.development.magnustrainer.services.CourseService;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;
import com.bellefen.development.magnustrainer.services.TheoryService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each Provider field below fills the fragment field with the same base name, except
 * sqliteManagerProvider, whose value is a TrainerDatabase.
 */
public final class TheoryIntroFragment_MembersInjector implements MembersInjector<TheoryIntroFragment> {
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
   * Named after the fragment's sqliteManager field, which it fills, although the type it supplies
   * is TrainerDatabase.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  private final Provider<TheoryService> theoryServiceProvider;

  /**
   * All sixteen parameters have distinct Provider types, so passing them in the wrong order is a
   * compile error rather than a silent mix-up of dependencies.
   */
  public TheoryIntroFragment_MembersInjector(Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider,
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
      Provider<TheoryService> theoryServiceProvider) {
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
    this.theoryServiceProvider = theoryServiceProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor. It adds no checks or wrapping
   * of its own.
   */
  public static MembersInjector<TheoryIntroFragment> create(Provider<Lives> livesProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<Tracker> trackerProvider,
      Provider<WhaleHunter> whaleHunterProvider, Provider<FunnelManager> funnelManagerProvider,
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
      Provider<TheoryService> theoryServiceProvider) {
    return new TheoryIntroFragment_MembersInjector(livesProvider, sessionTrackerProvider, trackerProvider, whaleHunterProvider, funnelManagerProvider, facebookLoginServiceProvider, facebookManagerProvider, courseManagerProvider, courseServiceProvider, categoryManagerProvider, theoryManagerProvider, fontChangeCrawlerProvider, simpleStorageProvider, sqliteManagerProvider, soundManagerProvider, theoryServiceProvider);
  }

  @Override
  public void injectMembers(TheoryIntroFragment instance) {
    // Rejecting null here means the NullPointerException comes before any provider is called, so
    // no provider side effects happen for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in this fixed order with one get() each. If a provider throws partway, the
    // fields assigned before it keep their new values and the later ones keep whatever they held.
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
    instance.theoryService = theoryServiceProvider.get();
  }
}
