/*
 * Supplies a new DataStore on each get call, built from the Application that the wrapped
 * InstanceProvider yields. The static create and newInstance build the factory or a store
 * directly.
 */
package net.zalmevex.android.persistance;

import android.app.Application;

import app.di3.ScopedProvider;

import providers.InstanceProvider;

public final class DataStore_Factory implements ScopedProvider {
  private final InstanceProvider contextProvider;

  public DataStore_Factory(InstanceProvider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DataStore_Factory create(InstanceProvider contextProvider) {
    return new DataStore_Factory(contextProvider);
  }

  public static DataStore newInstance(Application context) {
    return new DataStore(context);
  }

  @Override
  public DataStore get() {
    return newInstance((Application) contextProvider.get());
  }
}
