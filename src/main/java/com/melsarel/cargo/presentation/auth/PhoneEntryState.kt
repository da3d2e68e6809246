/*
 * Phone-entry view state: typed number, busy flag, optional error resource.
 */
package com.melsarel.cargo.presentation.auth

data class PhoneEntryState(
    val phone: String = "",
    val loading: Boolean = false,
    val errorRes: Int? = null,
)
