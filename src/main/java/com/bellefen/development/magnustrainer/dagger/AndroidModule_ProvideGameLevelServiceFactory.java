package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.GameLevelService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideGameLevelService(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideGameLevelServiceFactory implements Factory<GameLevelService> {
  private final AndroidModule module;

  public AndroidModule_ProvideGameLevelServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public GameLevelService get() {
    return Preconditions.checkNotNull(
        module.provideGameLevelService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GameLevelService> create(AndroidModule module) {
    return new AndroidModule_ProvideGameLevelServiceFactory(module);
  }
}
