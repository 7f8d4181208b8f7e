/*
 * Fills the categoryManager field of a TheoryDiamond from a CategoryManager provider in the
 * infrastructure package. This lets the model be created first and receive its manager afterwards.
 */
package com.bellefen.development.magnustrainer.models;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TheoryDiamond_MembersInjector implements MembersInjector<TheoryDiamond> {
  private final Provider<CategoryManager> categoryManagerProvider;

  public TheoryDiamond_MembersInjector(Provider<CategoryManager> categoryManagerProvider) {
    this.categoryManagerProvider = categoryManagerProvider;
  }

  @Override
  public void injectMembers(TheoryDiamond instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on every call, so whether all TheoryDiamonds share one CategoryManager
    // is decided by its binding, not here.
    instance.categoryManager = categoryManagerProvider.get();
  }

  public static MembersInjector<TheoryDiamond> create(Provider<CategoryManager> categoryManagerProvider) {
    return new TheoryDiamond_MembersInjector(categoryManagerProvider);
  }
}
