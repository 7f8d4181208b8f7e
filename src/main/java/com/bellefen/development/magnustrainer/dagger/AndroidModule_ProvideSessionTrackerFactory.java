package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideSessionTracker(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideSessionTrackerFactory implements Factory<SessionTracker> {
  private final AndroidModule module;

  public AndroidModule_ProvideSessionTrackerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SessionTracker get() {
    return Preconditions.checkNotNull(
        module.provideSessionTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionTracker> create(AndroidModule module) {
    return new AndroidModule_ProvideSessionTrackerFactory(module);
  }
}
