package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.FacebookManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideFBManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideFBManagerFactory implements Factory<FacebookManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideFBManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FacebookManager get() {
    return Preconditions.checkNotNull(
        module.provideFBManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookManager> create(AndroidModule module) {
    return new AndroidModule_ProvideFBManagerFactory(module);
  }
}
