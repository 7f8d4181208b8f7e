/*
 * Populates a SessionModel with four collaborators: the course, category and theory managers plus
 * a Games object. Each comes from its own Provider stored at construction. create forwards to the
 * constructor unchanged. injectMembers checks the target, then fetches and assigns the values in a
 * fixed order.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;
import com.bellefen.development.magnustrainer.infrastructure.CourseManager;
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;
import com.bellefen.development.magnustrainer.models.Games;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionModel_MembersInjector implements MembersInjector<SessionModel> {
  private final Provider<CourseManager> courseManagerProvider;

  private final Provider<CategoryManager> categoryManagerProvider;

  private final Provider<Games> gamesProvider;

  private final Provider<TheoryManager> theoryManagerProvider;

  /**
   * Parameter order matches the field assignments. All four Provider types differ, so a misordered
   * call will not compile.
   */
  public SessionModel_MembersInjector(Provider<CourseManager> courseManagerProvider,
      Provider<CategoryManager> categoryManagerProvider, Provider<Games> gamesProvider,
      Provider<TheoryManager> theoryManagerProvider) {
    this.courseManagerProvider = courseManagerProvider;
    this.categoryManagerProvider = categoryManagerProvider;
    this.gamesProvider = gamesProvider;
    this.theoryManagerProvider = theoryManagerProvider;
  }

  public static MembersInjector<SessionModel> create(Provider<CourseManager> courseManagerProvider,
      Provider<CategoryManager> categoryManagerProvider, Provider<Games> gamesProvider,
      Provider<TheoryManager> theoryManagerProvider) {
    return new SessionModel_MembersInjector(courseManagerProvider, categoryManagerProvider, gamesProvider, theoryManagerProvider);
  }

  @Override
  public void injectMembers(SessionModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injectMembers call runs each get() again. If one throws, the earlier fields stay set
    // and the later ones are left untouched.
    instance.courseManager = courseManagerProvider.get();
    instance.categoryManager = categoryManagerProvider.get();
    instance.games = gamesProvider.get();
    instance.theoryManager = theoryManagerProvider.get();
  }
}
