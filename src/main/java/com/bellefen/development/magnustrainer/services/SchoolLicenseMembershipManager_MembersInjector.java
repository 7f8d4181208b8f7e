/*
 * Gives an existing SchoolLicenseMembershipManager its SimpleStorage by reading the stored
 * provider when injectMembers is called, after rejecting a null target. The injector holds no
 * other state, so one instance can serve any number of managers.
 */
package com.bellefen.development.magnustrainer.services;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchoolLicenseMembershipManager_MembersInjector implements MembersInjector<SchoolLicenseMembershipManager> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  public SchoolLicenseMembershipManager_MembersInjector(
      Provider<SimpleStorage> simpleStorageProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
  }

  public static MembersInjector<SchoolLicenseMembershipManager> create(
      Provider<SimpleStorage> simpleStorageProvider) {
    return new SchoolLicenseMembershipManager_MembersInjector(simpleStorageProvider);
  }

  @Override
  public void injectMembers(SchoolLicenseMembershipManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting the same manager again overwrites this field with whatever the provider returns
    // next.
    instance.simpleStorage = simpleStorageProvider.get();
  }
}
