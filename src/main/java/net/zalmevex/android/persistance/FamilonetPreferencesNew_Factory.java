/*
 * Works like the DataStore factory for FamilonetPreferencesNew: each get casts the provider's
 * value to Application and builds a fresh instance. The static create and newInstance build the
 * factory or the object directly.
 */
package net.zalmevex.android.persistance;

import android.app.Application;

import app.di3.ScopedProvider;

import providers.InstanceProvider;

public final class FamilonetPreferencesNew_Factory implements ScopedProvider {
  private final InstanceProvider applicationProvider;

  public FamilonetPreferencesNew_Factory(InstanceProvider applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static FamilonetPreferencesNew_Factory create(InstanceProvider applicationProvider) {
    return new FamilonetPreferencesNew_Factory(applicationProvider);
  }

  public static FamilonetPreferencesNew newInstance(Application application) {
    return new FamilonetPreferencesNew(application);
  }

  @Override
  public FamilonetPreferencesNew get() {
    return newInstance((Application) applicationProvider.get());
  }
}
