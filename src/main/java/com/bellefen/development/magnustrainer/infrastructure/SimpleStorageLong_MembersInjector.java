/*
 * Sets the simpleStorage field of an existing SimpleStorageLong from a Provider kept since
 * construction, with one get() per injectMembers call.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleStorageLong_MembersInjector implements MembersInjector<SimpleStorageLong> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SimpleStorageLong_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(SimpleStorageLong instance) {
    // A null target throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must remain accessible from this package.
    instance.simpleStorage = simpleStorageProvider.get();
  }

  public static MembersInjector<SimpleStorageLong> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SimpleStorageLong_MembersInjector(simpleStorageProvider);
  }
}
