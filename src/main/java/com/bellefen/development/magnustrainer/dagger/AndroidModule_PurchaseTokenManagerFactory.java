package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.purchaseTokenManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_PurchaseTokenManagerFactory implements Factory<PurchaseTokenManager> {
  private final AndroidModule module;

  public AndroidModule_PurchaseTokenManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PurchaseTokenManager get() {
    return Preconditions.checkNotNull(
        module.purchaseTokenManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseTokenManager> create(AndroidModule module) {
    return new AndroidModule_PurchaseTokenManagerFactory(module);
  }
}
