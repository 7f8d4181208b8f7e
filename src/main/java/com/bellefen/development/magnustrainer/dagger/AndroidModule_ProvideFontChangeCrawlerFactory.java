package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideFontChangeCrawler(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideFontChangeCrawlerFactory implements Factory<FontChangeCrawler> {
  private final AndroidModule module;

  public AndroidModule_ProvideFontChangeCrawlerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public FontChangeCrawler get() {
    return Preconditions.checkNotNull(
        module.provideFontChangeCrawler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FontChangeCrawler> create(AndroidModule module) {
    return new AndroidModule_ProvideFontChangeCrawlerFactory(module);
  }
}
