package com.melsarel.cargo.presentation.profile;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.ProfileViewModel}.
 */
public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The string must equal the view model's full class name.
   */
  static ProfileViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.ProfileViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.profile.ProfileViewModel";
}
