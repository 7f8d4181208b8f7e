package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.CourseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideCourseService(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideCourseServiceFactory implements Factory<CourseService> {
  private final AndroidModule module;

  public AndroidModule_ProvideCourseServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public CourseService get() {
    return Preconditions.checkNotNull(
        module.provideCourseService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CourseService> create(AndroidModule module) {
    return new AndroidModule_ProvideCourseServiceFactory(module);
  }
}
