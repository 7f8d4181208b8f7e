package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.FacebookLoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideFBLoginService(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideFBLoginServiceFactory implements Factory<FacebookLoginService> {
  private final AndroidModule module;

  public AndroidModule_ProvideFBLoginServiceFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FacebookLoginService get() {
    return Preconditions.checkNotNull(
        module.provideFBLoginService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookLoginService> create(AndroidModule module) {
    return new AndroidModule_ProvideFBLoginServiceFactory(module);
  }
}
