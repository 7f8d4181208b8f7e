package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.Charon;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideCharon(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideCharonFactory implements Factory<Charon> {
  private final AndroidModule module;

  public AndroidModule_ProvideCharonFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Charon get() {
    return Preconditions.checkNotNull(
        module.provideCharon(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Charon> create(AndroidModule module) {
    return new AndroidModule_ProvideCharonFactory(module);
  }
}
