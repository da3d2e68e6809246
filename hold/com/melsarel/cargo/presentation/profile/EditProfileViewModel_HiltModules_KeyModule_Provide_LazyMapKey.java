package com.melsarel.cargo.presentation.profile;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.EditProfileViewModel}.
 */
public final class EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The string must equal the view model's full class name to match.
   */
  static EditProfileViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.profile.EditProfileViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.profile.EditProfileViewModel";
}
