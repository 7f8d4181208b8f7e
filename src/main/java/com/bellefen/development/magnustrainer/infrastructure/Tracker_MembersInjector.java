/*
 * Gives a Tracker its Android Context after construction by reading a Context provider inside
 * injectMembers. The injector itself only stores the provider.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Tracker_MembersInjector implements MembersInjector<Tracker> {
  private final Provider<Context> contextProvider;

  public Tracker_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(Tracker instance) {
    // The null check comes first, so the provider's get is never called for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }

  public static MembersInjector<Tracker> create(Provider<Context> contextProvider) {
    return new Tracker_MembersInjector(contextProvider);
  }
}
