package com.melsarel.cargo;

/**
 * SingletonC implements this interface, so MelsarelApp is injected from the root component.
 */
public interface MelsarelApp_GeneratedInjector {
  void injectMelsarelApp(MelsarelApp melsarelApp);
}
