package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.FacebookService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideFBService(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideFBServiceFactory implements Factory<FacebookService> {
  private final AndroidModule module;

  public AndroidModule_ProvideFBServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FacebookService get() {
    return Preconditions.checkNotNull(
        module.provideFBService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookService> create(AndroidModule module) {
    return new AndroidModule_ProvideFBServiceFactory(module);
  }
}
