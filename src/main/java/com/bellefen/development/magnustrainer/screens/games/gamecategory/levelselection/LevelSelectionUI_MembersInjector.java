/*
 * Supplies a LevelSelectionUI with a CategoryManager. The Provider passed to create is kept, and
 * get() is called on it once per injectMembers call, with the result written straight into the
 * categoryManager field of the given instance.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LevelSelectionUI_MembersInjector implements MembersInjector<LevelSelectionUI> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public LevelSelectionUI_MembersInjector(Provider<CategoryManager> categoryManagerProvider) {
    // No check is made here, so a null Provider surfaces as a NullPointerException only when
    // injectMembers runs.
    this.categoryManagerProvider = categoryManagerProvider;
  }

  public static MembersInjector<LevelSelectionUI> create(
      Provider<CategoryManager> categoryManagerProvider) {
    return new LevelSelectionUI_MembersInjector(categoryManagerProvider);
  }

  @Override
  public void injectMembers(LevelSelectionUI instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryManager = categoryManagerProvider.get();
  }
}
