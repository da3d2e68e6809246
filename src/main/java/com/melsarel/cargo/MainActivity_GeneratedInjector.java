/*
 * Declares the single method through which MainActivity receives its injected members.
 */
package com.melsarel.cargo;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
