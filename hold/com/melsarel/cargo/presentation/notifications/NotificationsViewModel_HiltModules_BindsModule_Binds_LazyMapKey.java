package com.melsarel.cargo.presentation.notifications;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.notifications.NotificationsViewModel}.
 */
public final class NotificationsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference keeps this class tied to the view model whose full name the string holds.
   */
  static NotificationsViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.notifications.NotificationsViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.notifications.NotificationsViewModel";
}
