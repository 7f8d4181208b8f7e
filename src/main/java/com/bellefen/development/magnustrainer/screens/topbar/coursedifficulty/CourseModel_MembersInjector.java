/*
 * Gives an existing CourseModel its CourseManager by reading one Provider captured at
 * construction. create is a plain alias for the constructor. injectMembers rejects a null model
 * before calling the provider, then assigns the result to courseManager.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseModel_MembersInjector implements MembersInjector<CourseModel> {
  private final Provider<CourseManager> courseManagerProvider;

  public CourseModel_MembersInjector(Provider<CourseManager> courseManagerProvider) {
    this.courseManagerProvider = courseManagerProvider;
  }

  public static MembersInjector<CourseModel> create(Provider<CourseManager> courseManagerProvider) {
    return new CourseModel_MembersInjector(courseManagerProvider);
  }

  @Override
  public void injectMembers(CourseModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.courseManager = courseManagerProvider.get();
  }
}
