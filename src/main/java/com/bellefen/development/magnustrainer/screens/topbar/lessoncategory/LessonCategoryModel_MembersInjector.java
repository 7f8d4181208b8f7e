/*
 * Sets the theoryManager field on an existing LessonCategoryModel, taking the value from a
 * TheoryManager provider supplied once through create or the constructor.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory;

import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LessonCategoryModel_MembersInjector implements MembersInjector<LessonCategoryModel> {
  private final Provider<TheoryManager> theoryManagerProvider;

  public LessonCategoryModel_MembersInjector(Provider<TheoryManager> theoryManagerProvider) {
    this.theoryManagerProvider = theoryManagerProvider;
  }

  public static MembersInjector<LessonCategoryModel> create(
      Provider<TheoryManager> theoryManagerProvider) {
    return new LessonCategoryModel_MembersInjector(theoryManagerProvider);
  }

  @Override
  public void injectMembers(LessonCategoryModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per injection, so injecting two models asks the provider twice. Whether
    // they end up sharing one TheoryManager depends on that provider.
    instance.theoryManager = theoryManagerProvider.get();
  }
}
