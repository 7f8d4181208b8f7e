/*
 * Fills the context, games and tracker fields of an existing CategoryManager from three Provider
 * objects kept since construction. The providers are only stored at first, and injectMembers calls
 * get() once on each of them per call. So each field receives whatever its provider hands out at
 * that moment.
 */
package com.bellefen.development.magnustrainer.infrastructure;

import android.content.Context;

import com.bellefen.development.magnustrainer.models.Games;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryManager_MembersInjector implements MembersInjector<CategoryManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<Tracker> trackerProvider;

  public CategoryManager_MembersInjector(Provider<Context> contextProvider,
      Provider<Games> gamesProvider, Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.gamesProvider = gamesProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public void injectMembers(CategoryManager instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.games = gamesProvider.get();
    instance.tracker = trackerProvider.get();
  }

  public static MembersInjector<CategoryManager> create(Provider<Context> contextProvider,
      Provider<Games> gamesProvider, Provider<Tracker> trackerProvider) {
    return new CategoryManager_MembersInjector(contextProvider, gamesProvider, trackerProvider);
  }
}
