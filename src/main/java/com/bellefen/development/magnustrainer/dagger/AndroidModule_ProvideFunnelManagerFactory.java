package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.FunnelManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideFunnelManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideFunnelManagerFactory implements Factory<FunnelManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideFunnelManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FunnelManager get() {
    return Preconditions.checkNotNull(
        module.provideFunnelManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FunnelManager> create(AndroidModule module) {
    return new AndroidModule_ProvideFunnelManagerFactory(module);
  }
}
