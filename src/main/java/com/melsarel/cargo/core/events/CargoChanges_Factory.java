/*
 * Creates CargoChanges objects, which take no dependencies, so one shared factory instance serves
 * every caller.
 */
package com.melsarel.cargo.core.events;

import dagger.internal.Factory;

public final class CargoChanges_Factory implements Factory<CargoChanges> {
  @Override
  public CargoChanges get() {
    return newInstance();
  }

  public static CargoChanges_Factory create() {
    // InstanceHolder is loaded on first use, so the factory is built lazily and once; get() still
    // returns a new CargoChanges per call.
    return InstanceHolder.INSTANCE;
  }

  public static CargoChanges newInstance() {
    return new CargoChanges();
  }

  private static final class InstanceHolder {
    static final CargoChanges_Factory INSTANCE = new CargoChanges_Factory();
  }
}
