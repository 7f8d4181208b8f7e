package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.providePSAS(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvidePSASFactory implements Factory<PuzzleSolvingAttemptsStorage> {
  private final AndroidModule module;

  public AndroidModule_ProvidePSASFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PuzzleSolvingAttemptsStorage get() {
    return Preconditions.checkNotNull(
        module.providePSAS(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PuzzleSolvingAttemptsStorage> create(AndroidModule module) {
    return new AndroidModule_ProvidePSASFactory(module);
  }
}
