package com.melsarel.cargo.presentation.profile;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.EditProfileViewModel}.
 */
public final class EditProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference ties this class to the view model named by the string.
   */
  static EditProfileViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.EditProfileViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.profile.EditProfileViewModel";
}
