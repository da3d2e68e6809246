/*
 * Holds the app-wide dependency graph and injects MelsarelApp into it once, at onCreate. Activity
 * component managers and entry points reach the graph through this Application's
 * generatedComponent().
 */
package com.melsarel.cargo;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of MelsarelApp. It builds the root component (SingletonC) on first use and holds it, so
 * the component managers of activities find it through the Application.
 */
public abstract class Hilt_MelsarelApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The supplier runs only when the manager first needs the component, and it binds this
   * Application as the application Context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerMelsarelApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MelsarelApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate means that MelsarelApp's own onCreate, which runs after its
    // super call, already has its fields and a built graph.
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MelsarelApp_GeneratedInjector) generatedComponent()).injectMelsarelApp((MelsarelApp) this);
    }
  }
}
