package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideSqliteManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideSqliteManagerFactory implements Factory<TrainerDatabase> {
  private final AndroidModule module;

  public AndroidModule_ProvideSqliteManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public TrainerDatabase get() {
    return Preconditions.checkNotNull(
        module.provideSqliteManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrainerDatabase> create(AndroidModule module) {
    return new AndroidModule_ProvideSqliteManagerFactory(module);
  }
}
