/*
 * Fills the simpleStorage and context fields of an existing SplashActivity from two Providers held
 * since construction. create just wraps the constructor. injectMembers checks for null, then calls
 * each provider once, storage first and context second.
 */
package com.bellefen.development.magnustrainer.screens.splash;

import android.content.Context;

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SimpleStorage> simpleStorageProvider;

  private final Provider<Context> contextProvider;

  public SplashActivity_MembersInjector(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider) {
    this.simpleStorageProvider = simpleStorageProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<SimpleStorage> simpleStorageProvider,
      Provider<Context> contextProvider) {
    return new SplashActivity_MembersInjector(simpleStorageProvider, contextProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null activity fails fast with NullPointerException before either provider is called, so
    // neither field is touched in that case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.simpleStorage = simpleStorageProvider.get();
    instance.context = contextProvider.get();
  }
}
