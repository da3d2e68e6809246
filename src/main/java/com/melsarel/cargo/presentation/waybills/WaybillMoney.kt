package com.melsarel.cargo.presentation.waybills

// Moved out of WaybillScreens.kt: the shipment screen uses it too.

/** Money in the document's own currency. */
fun waybillMoney(
    amount: Double,
    currency: String,
) = when (currency) {
    "USD" -> "$%,.2f".format(amount)
    "CNY" -> "¥%,.2f".format(amount)
    else -> "%,.2f %s".format(amount, currency)
}
