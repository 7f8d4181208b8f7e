/*
 * Fills tracker, sessionTracker, whaleHunter and facebookService on an existing FacebookManager,
 * each from a Provider stored at construction. Nothing is fetched until injectMembers runs. Each
 * call then makes one get() per provider, from top to bottom.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import com.bellefen.development.magnustrainer.services.FacebookService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookManager_MembersInjector implements MembersInjector<FacebookManager> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<FacebookService> facebookServiceProvider;

  public FacebookManager_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<WhaleHunter> whaleHunterProvider,
      Provider<FacebookService> facebookServiceProvider) {
    this.trackerProvider = trackerProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.facebookServiceProvider = facebookServiceProvider;
  }

  @Override
  public void injectMembers(FacebookManager instance) {
    // This check comes before any get(), so a null target leaves every provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is written directly, so all four must stay non-private in FacebookManager. If a
    // provider throws, the sequence stops and the earlier fields are already set.
    instance.tracker = trackerProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.facebookService = facebookServiceProvider.get();
  }

  /**
   * Same as calling the constructor, and the parameter order must match it.
   */
  public static MembersInjector<FacebookManager> create(Provider<Tracker> trackerProvider,
      Provider<SessionTracker> sessionTrackerProvider, Provider<WhaleHunter> whaleHunterProvider,
      Provider<FacebookService> facebookServiceProvider) {
    return new FacebookManager_MembersInjector(trackerProvider, sessionTrackerProvider,
        whaleHunterProvider, facebookServiceProvider);
  }
}
