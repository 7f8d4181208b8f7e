/*
 * Supplies a TrainerDatabase with its tracker field from a Tracker provider under Dagger's
 * MembersInjector contract. The injector is built once through the constructor or create, then
 * injectMembers is called on each instance.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrainerDatabase_MembersInjector implements MembersInjector<TrainerDatabase> {
  private final Provider<Tracker> trackerProvider;

  public TrainerDatabase_MembersInjector(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(TrainerDatabase instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Any exception from the provider propagates unchanged and leaves tracker unassigned.
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<TrainerDatabase> create(Provider<Tracker> trackerProvider) {
    return new TrainerDatabase_MembersInjector(trackerProvider);
  }
}
