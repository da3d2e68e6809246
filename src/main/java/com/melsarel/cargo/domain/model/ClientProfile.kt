package com.melsarel.cargo.domain.model

/** The authed user's identity used for Account + header. */
data class ClientProfile(
    val fullName: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val phoneVerified: Boolean,
    val clientCode: String?,
    val clientCodes: List<String> = emptyList(),
    val email: String?,
    val city: String?,
    val address: String?,
    val preferredLanguage: String? = null,
)
