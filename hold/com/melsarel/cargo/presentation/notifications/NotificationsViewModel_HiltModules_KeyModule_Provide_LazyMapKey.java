package com.melsarel.cargo.presentation.notifications;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.notifications.NotificationsViewModel}.
 */
public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The string must equal the view model's full name; this field keeps that type referenced.
   */
  static NotificationsViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.notifications.NotificationsViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.notifications.NotificationsViewModel";
}
