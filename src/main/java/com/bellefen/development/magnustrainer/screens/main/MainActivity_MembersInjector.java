/*
 * Fills the dependency fields of an existing MainActivity from seventeen javax.inject Providers,
 * following the Dagger MembersInjector contract. The providers are handed in once, through the
 * constructor or the static create factory, and kept in final fields. Nothing is requested from
 * them until injectMembers runs. Each injectMembers call then asks every provider for a value
 * exactly once, in a fixed order, and writes it straight into the matching field of the activity.
 * No state is kept between calls besides the providers themselves, so one injector can serve many
 * activity instances.
 */
package com.bellefen.development.magnustrainer.screens.main;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.Charon;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;
import com.bellefen.development.magnustrainer.infrastructure.Lives;
import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;
import com.bellefen.development.magnustrainer.infrastructure.SoundManager;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;
import com.bellefen.development.magnustrainer.models.Games;
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage;
import com.bellefen.development.magnustrainer.services.FacebookLoginService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Every provider field is final and set only in the constructor, so the sources cannot change
   * after construction; none is checked for null here, so a null provider only fails later, inside
   * injectMembers.
   */
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private final Provider<Lives> livesProvider;

  private final Provider<Charon> charonProvider;

  private final Provider<SoundManager> soundManagerProvider;

  /**
   * Supplies a TrainerDatabase, which injectMembers stores in the activity's sqliteManager field.
   */
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<FunnelManager> funnelManagerProvider;

  private final Provider<FacebookLoginService> facebookLoginServiceProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<PuzzleSolvingAttemptsStorage> psasProvider;

  private final Provider<FontChangeCrawler> fontChangeCrawlerProvider;

  private final Provider<CourseManager> courseManagerProvider;

  /**
   * Stores the providers in parameter order without calling get() on any of them, so building the
   * injector never resolves a dependency.
   */
  public MainActivity_MembersInjector(Provider<SimpleStorage> simpleStorageProvider, Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<Lives> livesProvider, Provider<Charon> charonProvider, Provider<SoundManager> soundManagerProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<FunnelManager> funnelManagerProvider, Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<Games> gamesProvider, Provider<PuzzleSolvingAttemptsStorage> psasProvider, Provider<FontChangeCrawler> fontChangeCrawlerProvider, Provider<CourseManager> courseManagerProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.pushNotificationSettingsWrapperProvider = pushNotificationSettingsWrapperProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.purchaseTokenManagerProvider = purchaseTokenManagerProvider;
    this.livesProvider = livesProvider;
    this.charonProvider = charonProvider;
    this.soundManagerProvider = soundManagerProvider;
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.funnelManagerProvider = funnelManagerProvider;
    this.facebookLoginServiceProvider = facebookLoginServiceProvider;
    this.gamesProvider = gamesProvider;
    this.psasProvider = psasProvider;
    this.fontChangeCrawlerProvider = fontChangeCrawlerProvider;
    this.courseManagerProvider = courseManagerProvider;
  }

  /**
   * Static factory with the same seventeen parameters in the same order as the constructor; it
   * only forwards to it.
   */
  public static MembersInjector<MainActivity> create(Provider<SimpleStorage> simpleStorageProvider, Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<WhaleHunter> whaleHunterProvider, Provider<PushNotificationSettingsWrapper> pushNotificationSettingsWrapperProvider, Provider<SessionTracker> sessionTrackerProvider, Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<Lives> livesProvider, Provider<Charon> charonProvider, Provider<SoundManager> soundManagerProvider, Provider<TrainerDatabase> sqliteManagerProvider, Provider<FunnelManager> funnelManagerProvider, Provider<FacebookLoginService> facebookLoginServiceProvider, Provider<Games> gamesProvider, Provider<PuzzleSolvingAttemptsStorage> psasProvider, Provider<FontChangeCrawler> fontChangeCrawlerProvider, Provider<CourseManager> courseManagerProvider) {  
      return new MainActivity_MembersInjector(simpleStorageProvider, contextProvider, trackerProvider, whaleHunterProvider, pushNotificationSettingsWrapperProvider, sessionTrackerProvider, purchaseTokenManagerProvider, livesProvider, charonProvider, soundManagerProvider, sqliteManagerProvider, funnelManagerProvider, facebookLoginServiceProvider, gamesProvider, psasProvider, fontChangeCrawlerProvider, courseManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Rejecting null before any assignment means that for a null instance no provider is called
    // and no field is touched before the exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom; if one provider's get() throws, the fields above it are
    // already set and those below keep their earlier values, so the activity can be left
    // half-injected. The target fields must be visible from this class, so making any of them
    // private breaks these writes.
    instance.simpleStorage = simpleStorageProvider.get();
    instance.context = contextProvider.get();
    instance.tracker = trackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.pushNotificationSettingsWrapper = pushNotificationSettingsWrapperProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.purchaseTokenManager = purchaseTokenManagerProvider.get();
    instance.lives = livesProvider.get();
    instance.charon = charonProvider.get();
    instance.soundManager = soundManagerProvider.get();
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.funnelManager = funnelManagerProvider.get();
    instance.facebookLoginService = facebookLoginServiceProvider.get();
    instance.games = gamesProvider.get();
    instance.psas = psasProvider.get();
    instance.fontChangeCrawler = fontChangeCrawlerProvider.get();
    // Like every other field, courseManager receives whatever its provider returns on this call;
    // whether that is a new or a shared object is decided by the provider, not here.
    instance.courseManager = courseManagerProvider.get();
  }
}
