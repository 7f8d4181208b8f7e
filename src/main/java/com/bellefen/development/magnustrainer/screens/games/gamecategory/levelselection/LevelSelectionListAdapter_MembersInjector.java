/*
 * Gives a LevelSelectionListAdapter its CategoryManager. create and the constructor store one
 * Provider, and each injectMembers call fetches a fresh value from it and assigns it directly to
 * the adapter's categoryManager field, which therefore cannot be private.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LevelSelectionListAdapter_MembersInjector
    implements MembersInjector<LevelSelectionListAdapter> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public LevelSelectionListAdapter_MembersInjector(
      Provider<CategoryManager> categoryManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
  }

  public static MembersInjector<LevelSelectionListAdapter> create(
      Provider<CategoryManager> categoryManagerProvider) {
    return new LevelSelectionListAdapter_MembersInjector(categoryManagerProvider);
  }

  @Override
  public void injectMembers(LevelSelectionListAdapter instance) {
    // A null adapter is refused before the Provider is asked for anything, so the Provider does no
    // work for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryManager = categoryManagerProvider.get();
  }
}
