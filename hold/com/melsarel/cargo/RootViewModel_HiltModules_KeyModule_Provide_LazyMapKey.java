package com.melsarel.cargo;

/**
 * The key string must equal RootViewModel's full class name, or map lookups miss.
 */
public final class RootViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RootViewModel keepFieldType;

  // Class name used as the lazy map key.
  public static String lazyClassKeyName = "com.melsarel.cargo.RootViewModel";
}
