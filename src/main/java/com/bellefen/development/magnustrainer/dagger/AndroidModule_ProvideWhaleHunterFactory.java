package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideWhaleHunter(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideWhaleHunterFactory implements Factory<WhaleHunter> {
  private final AndroidModule module;

  public AndroidModule_ProvideWhaleHunterFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public WhaleHunter get() {
    return Preconditions.checkNotNull(
        module.provideWhaleHunter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WhaleHunter> create(AndroidModule module) {
    return new AndroidModule_ProvideWhaleHunterFactory(module);
  }
}
