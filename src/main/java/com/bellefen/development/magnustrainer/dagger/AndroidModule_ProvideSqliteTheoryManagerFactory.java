/*
 * Adapts AndroidModule.provideSqliteTheoryManager() to Dagger's Factory interface so the
 * TheoryDocumentDatabase binding is built on demand.
 */
package com.bellefen.development.magnustrainer.dagger;

import com.bellefen.development.magnustrainer.infrastructure.TheoryDocumentDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AndroidModule.provideSqliteTheoryManager(). The component wraps this factory in
 * DoubleCheck, so that method runs once per component.
 */
public final class AndroidModule_ProvideSqliteTheoryManagerFactory implements Factory<TheoryDocumentDatabase> {
  /**
   * Holds the module so get() can reach the Application that the database constructor needs.
   */
  private final AndroidModule module;

  public AndroidModule_ProvideSqliteTheoryManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public TheoryDocumentDatabase get() {
    // Throws a NullPointerException with this message if the provider returns null.
    return Preconditions.checkNotNull(
        module.provideSqliteTheoryManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TheoryDocumentDatabase> create(AndroidModule module) {
    return new AndroidModule_ProvideSqliteTheoryManagerFactory(module);
  }
}
