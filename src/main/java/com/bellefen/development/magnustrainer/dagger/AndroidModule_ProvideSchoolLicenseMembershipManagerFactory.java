/*
 * Adapts AndroidModule.provideSchoolLicenseMembershipManager() to Dagger's Factory interface so
 * the component can hold it and call it.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideSchoolLicenseMembershipManager(). The component wraps this
 * factory in DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideSchoolLicenseMembershipManagerFactory implements Factory<SchoolLicenseMembershipManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideSchoolLicenseMembershipManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public SchoolLicenseMembershipManager get() {
    // A null from the module method is not handed to the caller; it becomes a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.provideSchoolLicenseMembershipManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call makes a new factory around the given module, which it keeps by reference.
   */
  public static Factory<SchoolLicenseMembershipManager> create(AndroidModule module) {
    return new AndroidModule_ProvideSchoolLicenseMembershipManagerFactory(module);
  }
}
