/*
 * Fills the simpleStorage field of an already built SimpleStorageString from a SimpleStorage
 * provider. It implements Dagger's MembersInjector so this wiring can run on objects the injector
 * did not construct.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleStorageString_MembersInjector implements MembersInjector<SimpleStorageString> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SimpleStorageString_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(SimpleStorageString instance) {
    // A null target is rejected before the provider is asked, so no SimpleStorage is obtained for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.simpleStorage = simpleStorageProvider.get();
  }

  public static MembersInjector<SimpleStorageString> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SimpleStorageString_MembersInjector(simpleStorageProvider);
  }
}
