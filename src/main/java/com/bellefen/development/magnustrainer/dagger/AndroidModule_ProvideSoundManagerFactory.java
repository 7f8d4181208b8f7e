package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.SoundManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideSoundManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideSoundManagerFactory implements Factory<SoundManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideSoundManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SoundManager get() {
    return Preconditions.checkNotNull(
        module.provideSoundManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SoundManager> create(AndroidModule module) {
    return new AndroidModule_ProvideSoundManagerFactory(module);
  }
}
