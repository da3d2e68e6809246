package com.melsarel.cargo.presentation.shipment;

/**
 * Lazy key for @HiltViewModel {@link com.melsarel.cargo.presentation.shipment.ShipmentViewModel}.
 */
public final class ShipmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The string must equal the view model's full class name to match.
   */
  static ShipmentViewModel keepFieldType;

  /** Lazy key variable for @HiltViewModel {@link com.melsarel.cargo.presentation.shipment.ShipmentViewModel}. */
  public static String lazyClassKeyName = "com.melsarel.cargo.presentation.shipment.ShipmentViewModel";
}
