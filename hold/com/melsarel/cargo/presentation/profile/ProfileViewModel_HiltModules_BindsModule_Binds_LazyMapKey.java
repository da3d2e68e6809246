package com.melsarel.cargo.presentation.profile;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.ProfileViewModel}.
 */
public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference ties this class to the view model named below.
   */
  static ProfileViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.ProfileViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.profile.ProfileViewModel";
}
