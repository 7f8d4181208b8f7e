package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideCategoryManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideCategoryManagerFactory implements Factory<CategoryManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideCategoryManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public CategoryManager get() {
    return Preconditions.checkNotNull(
        module.provideCategoryManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CategoryManager> create(AndroidModule module) {
    return new AndroidModule_ProvideCategoryManagerFactory(module);
  }
}
