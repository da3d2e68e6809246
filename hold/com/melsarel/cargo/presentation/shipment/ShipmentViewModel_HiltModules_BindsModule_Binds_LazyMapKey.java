package com.melsarel.cargo.presentation.shipment;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.shipment.ShipmentViewModel}.
 */
public final class ShipmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed reference ties this class to the view model named by the string.
   */
  static ShipmentViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.shipment.ShipmentViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.shipment.ShipmentViewModel";
}
