/*
 * Supplies the graph's PushNotificationSettingsWrapper by delegating to the AndroidModule held in
 * its field; a null from the module is refused.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.pushNotificationSettingsWrapper(). The component wraps this
 * factory in DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_PushNotificationSettingsWrapperFactory implements Factory<PushNotificationSettingsWrapper> {
  private final AndroidModule module;

  public AndroidModule_PushNotificationSettingsWrapperFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public PushNotificationSettingsWrapper get() {
    // When the module method returns null, checkNotNull throws a NullPointerException with this
    // message at once, rather than passing the null on to an injected field.
    return Preconditions.checkNotNull(
        module.pushNotificationSettingsWrapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to calling the constructor, typed as Factory.
   */
  public static Factory<PushNotificationSettingsWrapper> create(AndroidModule module) {
    return new AndroidModule_PushNotificationSettingsWrapperFactory(module);
  }
}
