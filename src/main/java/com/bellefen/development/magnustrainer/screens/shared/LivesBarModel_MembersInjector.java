/*
 * Sets the lives field of an existing LivesBarModel from a Lives Provider stored at construction.
 * create only forwards to the constructor, and injectMembers needs a non-null, already built
 * model.
 */
package com.bellefen.development.magnustrainer.screens.shared;

import com.bellefen.development.magnustrainer.infrastructure.Lives;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LivesBarModel_MembersInjector implements MembersInjector<LivesBarModel> {
  private final Provider<Lives> livesProvider;

  public LivesBarModel_MembersInjector(Provider<Lives> livesProvider) {
    this.livesProvider = livesProvider;
  }

  public static MembersInjector<LivesBarModel> create(Provider<Lives> livesProvider) {
    return new LivesBarModel_MembersInjector(livesProvider);
  }

  @Override
  public void injectMembers(LivesBarModel instance) {
    // A null model throws NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.lives = livesProvider.get();
  }
}
