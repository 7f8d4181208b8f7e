package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.CourseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideCourseManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideCourseManagerFactory implements Factory<CourseManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideCourseManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public CourseManager get() {
    return Preconditions.checkNotNull(
        module.provideCourseManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CourseManager> create(AndroidModule module) {
    return new AndroidModule_ProvideCourseManagerFactory(module);
  }
}
