/*
 * Hands a GameCategoryTabUI its CategoryManager. The Provider is stored at construction, and each
 * injectMembers call asks it for a value and writes that value straight into the instance's
 * categoryManager field.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameCategoryTabUI_MembersInjector implements MembersInjector<GameCategoryTabUI> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public GameCategoryTabUI_MembersInjector(Provider<CategoryManager> categoryManagerProvider) {
    // The Provider is stored without a null check, so a null Provider only shows up as a
    // NullPointerException inside injectMembers.
    this.categoryManagerProvider = categoryManagerProvider;
  }

  public static MembersInjector<GameCategoryTabUI> create(
      Provider<CategoryManager> categoryManagerProvider) {
    return new GameCategoryTabUI_MembersInjector(categoryManagerProvider);
  }

  @Override
  public void injectMembers(GameCategoryTabUI instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.categoryManager = categoryManagerProvider.get();
  }
}
