/*
 * Sets sqliteManager and simpleStorage on an existing ServerSyncable of any type argument V. Each
 * value comes from a stored Provider, with one get() per injectMembers call.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * V appears only in the target type and the providers do not depend on it, so one injector body
 * serves every parameterisation of ServerSyncable.
 */
public final class ServerSyncable_MembersInjector<V> implements MembersInjector<ServerSyncable<V>> {
  private final Provider<TrainerDatabase> sqliteManagerProvider;

  private final Provider<SimpleStorage> simpleStorageProvider;

  public ServerSyncable_MembersInjector(Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    this.sqliteManagerProvider = sqliteManagerProvider;
    this.simpleStorageProvider = simpleStorageProvider;
  }

  @Override
  public void injectMembers(ServerSyncable<V> instance) {
    // A null target throws before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sqliteManager = sqliteManagerProvider.get();
    instance.simpleStorage = simpleStorageProvider.get();
  }

  /**
   * The factory is generic, so callers receive a MembersInjector typed for their own V without a
   * cast.
   */
  public static <V> MembersInjector<ServerSyncable<V>> create(
      Provider<TrainerDatabase> sqliteManagerProvider,
      Provider<SimpleStorage> simpleStorageProvider) {
    return new ServerSyncable_MembersInjector<V>(sqliteManagerProvider, simpleStorageProvider);
  }
}
