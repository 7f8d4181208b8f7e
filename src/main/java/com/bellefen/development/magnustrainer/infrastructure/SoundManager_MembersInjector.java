/*
 * Sets the simpleStorage field of a SoundManager from a SimpleStorage provider, as a Dagger
 * MembersInjector. The provider is consulted only inside injectMembers, never when the injector is
 * built.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SoundManager_MembersInjector implements MembersInjector<SoundManager> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SoundManager_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(SoundManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether two SoundManagers share one SimpleStorage
    // depends on how that provider is bound.
    instance.simpleStorage = simpleStorageProvider.get();
  }

  public static MembersInjector<SoundManager> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SoundManager_MembersInjector(simpleStorageProvider);
  }
}
