package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.models.Games;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideGames(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideGamesFactory implements Factory<Games> {
  private final AndroidModule module;

  public AndroidModule_ProvideGamesFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Games get() {
    return Preconditions.checkNotNull(
        module.provideGames(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Games> create(AndroidModule module) {
    return new AndroidModule_ProvideGamesFactory(module);
  }
}
