/*
 * Injects five collaborators into an existing FacebookLoginService: a FacebookManager,
 * FacebookService, SessionTracker, WhaleHunter and Tracker. Their providers are fixed once through
 * create or the constructor. Each provider is queried anew on every injectMembers call.
 */
package com.bellefen.development.magnustrainer.services;

import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.infrastructure.Tracker;
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FacebookLoginService_MembersInjector implements MembersInjector<FacebookLoginService> {
  private final Provider<FacebookManager> facebookManagerProvider;

  private final Provider<FacebookService> facebookServiceProvider;

  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<WhaleHunter> whaleHunterProvider;

  private final Provider<Tracker> trackerProvider;

  /**
   * Providers are stored as given, with no null check. A null one surfaces only as a
   * NullPointerException when injectMembers reaches its get call.
   */
  public FacebookLoginService_MembersInjector(
      Provider<FacebookManager> facebookManagerProvider,
      Provider<FacebookService> facebookServiceProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<Tracker> trackerProvider) {
    this.facebookManagerProvider = facebookManagerProvider;
    this.facebookServiceProvider = facebookServiceProvider;
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.whaleHunterProvider = whaleHunterProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Returns a new injector over the same five providers, in the constructor's order, typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<FacebookLoginService> create(
      Provider<FacebookManager> facebookManagerProvider,
      Provider<FacebookService> facebookServiceProvider,
      Provider<SessionTracker> sessionTrackerProvider,
      Provider<WhaleHunter> whaleHunterProvider,
      Provider<Tracker> trackerProvider) {
    return new FacebookLoginService_MembersInjector(facebookManagerProvider, facebookServiceProvider, sessionTrackerProvider, whaleHunterProvider, trackerProvider);
  }

  @Override
  public void injectMembers(FacebookLoginService instance) {
    // Rejecting null first means no provider is consulted and nothing is assigned for a null
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this fixed order. If one provider throws, the fields before it are already
    // assigned and the ones after it keep their previous values.
    instance.facebookManager = facebookManagerProvider.get();
    instance.facebookService = facebookServiceProvider.get();
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.whaleHunter = whaleHunterProvider.get();
    instance.tracker = trackerProvider.get();
  }
}
