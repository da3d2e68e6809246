package com.melsarel.cargo.presentation.profile;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.ChangePasswordViewModel}.
 */
public final class ChangePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The string must equal the view model's full class name to match.
   */
  static ChangePasswordViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.ChangePasswordViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.profile.ChangePasswordViewModel";
}
