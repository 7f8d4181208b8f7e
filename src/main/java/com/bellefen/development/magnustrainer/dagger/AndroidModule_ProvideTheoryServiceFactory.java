package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.TheoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideTheoryService(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideTheoryServiceFactory implements Factory<TheoryService> {
  private final AndroidModule module;

  public AndroidModule_ProvideTheoryServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public TheoryService get() {
    return Preconditions.checkNotNull(
        module.provideTheoryService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TheoryService> create(AndroidModule module) {
    return new AndroidModule_ProvideTheoryServiceFactory(module);
  }
}
