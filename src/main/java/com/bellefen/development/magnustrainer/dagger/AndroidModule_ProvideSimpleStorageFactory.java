package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideSimpleStorage(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideSimpleStorageFactory implements Factory<SimpleStorage> {
  private final AndroidModule module;

  public AndroidModule_ProvideSimpleStorageFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SimpleStorage get() {
    return Preconditions.checkNotNull(
        module.provideSimpleStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimpleStorage> create(AndroidModule module) {
    return new AndroidModule_ProvideSimpleStorageFactory(module);
  }
}
