package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.Lives;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideLives(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideLivesFactory implements Factory<Lives> {
  private final AndroidModule module;

  public AndroidModule_ProvideLivesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Lives get() {
    return Preconditions.checkNotNull(
        module.provideLives(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Lives> create(AndroidModule module) {
    return new AndroidModule_ProvideLivesFactory(module);
  }
}
