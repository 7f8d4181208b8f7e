/*
 * Sets the simpleStorage field of an existing SimpleStorageBool from a stored Provider, calling
 * get() once on each injectMembers call.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimpleStorageBool_MembersInjector implements MembersInjector<SimpleStorageBool> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SimpleStorageBool_MembersInjector(Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(SimpleStorageBool instance) {
    // Null is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is a direct assignment, so the field must stay non-private.
    instance.simpleStorage = simpleStorageProvider.get();
  }

  public static MembersInjector<SimpleStorageBool> create(Provider<SimpleStorage> simpleStorageProvider) {
    return new SimpleStorageBool_MembersInjector(simpleStorageProvider);
  }
}
