package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.TheoryManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideTheoryManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideTheoryManagerFactory implements Factory<TheoryManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideTheoryManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public TheoryManager get() {
    return Preconditions.checkNotNull(
        module.provideTheoryManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TheoryManager> create(AndroidModule module) {
    return new AndroidModule_ProvideTheoryManagerFactory(module);
  }
}
