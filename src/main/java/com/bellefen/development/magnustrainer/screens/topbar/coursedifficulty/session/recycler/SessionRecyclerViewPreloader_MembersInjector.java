/*
 * Fills the courseManager field of an already-built SessionRecyclerViewPreloader with a
 * CourseManager taken from the provider held since construction. Callers build the injector with
 * create or the constructor, then pass each preloader to injectMembers. The provider is read on
 * every call, not when the injector is built.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionRecyclerViewPreloader_MembersInjector implements MembersInjector<SessionRecyclerViewPreloader> {
  private final Provider<CourseManager> courseManagerProvider;

  public SessionRecyclerViewPreloader_MembersInjector(Provider<CourseManager> courseManagerProvider) {
    this.courseManagerProvider = courseManagerProvider;
  }

  public static MembersInjector<SessionRecyclerViewPreloader> create(Provider<CourseManager> courseManagerProvider) {
    return new SessionRecyclerViewPreloader_MembersInjector(courseManagerProvider);
  }

  @Override
  public void injectMembers(SessionRecyclerViewPreloader instance) {
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.courseManager = courseManagerProvider.get();
  }
}
