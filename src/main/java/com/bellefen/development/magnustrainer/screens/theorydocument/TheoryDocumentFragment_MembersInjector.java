/*
 * Fills a TheoryDocumentFragment's inherited fields from fifteen stored providers. The
 * constructor, or the static create that forwards to it, only keeps the providers. Nothing is
 * asked of them until injectMembers, which calls get once per field and writes the result straight
 * into the fragment. Nothing is cached here, so each injectMembers call asks every provider again,
 * and whether two fragments share an object depends on the provider alone. The fifteen provider
 * types all differ, so passing arguments in a wrong order fails to compile rather than crossing
 * fields.
 */
package com.bellefen.development.magnustrainer.screens.theorydocument;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * TheoryDocumentFragment declares no injected field of its own; this fills the fifteen it inherits
 * from BaseFragment, in BaseFragment_MembersInjector's order.
 */
public final class TheoryDocumentFragment_MembersInjector implements MembersInjector<TheoryDocumentFragment> {
  /**
   * There is one final provider per injected field, set once in the constructor; this field order
   * matches the order of the constructor arguments and of the writes in injectMembers.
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
   * Supplies a TrainerDatabase, which injectMembers writes to the fragment's sqliteManager field,
   * whose name differs from its type.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SoundManager> soundManagerProvider;

  /**
   * Stores its arguments without checking them; a null provider is kept and only fails, with a
   * NullPointerException, when injectMembers calls get on it.
   */
  public TheoryDocumentFragment_MembersInjector(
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
      Provider<SoundManager> soundManagerProvider) {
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
  }

  /**
   * Forwards its arguments in the same order to the constructor and returns the result typed as
   * the MembersInjector interface.
   */
  public static MembersInjector<TheoryDocumentFragment> create(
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
      Provider<SoundManager> soundManagerProvider) {
    return new TheoryDocumentFragment_MembersInjector(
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
        soundManagerProvider);
  }

  /**
   * The same injector can fill any number of fragments, and it keeps no reference to an instance
   * after returning.
   */
  @Override
  public void injectMembers(TheoryDocumentFragment instance) {
    // A null fragment is refused before any provider is asked, so no get runs and no object is
    // built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes go in declaration order; if a get throws, the fields already written keep their new
    // values and the later ones are left as they were.
    instance.lives = livesProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.funnelManager = funnelManagerProvider.get();
    // These plain assignments need each BaseFragment field to be reachable from this class; a
    // private field there would stop this class compiling.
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
  }
}
