package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideTracker(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final AndroidModule module;

  public AndroidModule_ProvideTrackerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public Tracker get() {
    return Preconditions.checkNotNull(
        module.provideTracker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(AndroidModule module) {
    return new AndroidModule_ProvideTrackerFactory(module);
  }
}
