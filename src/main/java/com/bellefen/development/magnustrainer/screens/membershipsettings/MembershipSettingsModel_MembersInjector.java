/*
 * Sets the three dependency fields of an existing MembershipSettingsModel from Providers,
 * following the Dagger MembersInjector contract: the providers are stored at construction, and
 * each is asked for one value per injectMembers call.
 */
package com.bellefen.development.magnustrainer.screens.membershipsettings;

import com.bellefen.development.magnustrainer.infrastructure.PurchaseTokenManager;
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker;
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipSettingsModel_MembersInjector implements MembersInjector<MembershipSettingsModel> {
  private final Provider<SessionTracker> sessionTrackerProvider;

  private final Provider<PurchaseTokenManager> purchaseTokenManagerProvider;

  private final Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider;

  /**
   * Holds the providers without calling them, so nothing is resolved until injectMembers.
   */
  public MembershipSettingsModel_MembersInjector(Provider<SessionTracker> sessionTrackerProvider, Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider) {
    this.sessionTrackerProvider = sessionTrackerProvider;
    this.purchaseTokenManagerProvider = purchaseTokenManagerProvider;
    this.schoolLicenseMembershipManagerProvider = schoolLicenseMembershipManagerProvider;
  }

  public static MembersInjector<MembershipSettingsModel> create(Provider<SessionTracker> sessionTrackerProvider, Provider<PurchaseTokenManager> purchaseTokenManagerProvider, Provider<SchoolLicenseMembershipManager> schoolLicenseMembershipManagerProvider) {  
      return new MembershipSettingsModel_MembersInjector(sessionTrackerProvider, purchaseTokenManagerProvider, schoolLicenseMembershipManagerProvider);
  }

  @Override
  public void injectMembers(MembershipSettingsModel instance) {
    // A null model is rejected before any provider is called, leaving nothing half-set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in this order; if schoolLicenseMembershipManagerProvider's get() throws,
    // the first two fields keep their new values and the third keeps its old one.
    instance.sessionTracker = sessionTrackerProvider.get();
    instance.purchaseTokenManager = purchaseTokenManagerProvider.get();
    instance.schoolLicenseMembershipManager = schoolLicenseMembershipManagerProvider.get();
  }
}
