/*
 * Converts a user DTO plus its client codes into a ClientProfile, turning blank fields into null.
 * It also maps a domain ProfileUpdate back into the update request body.
 */
package com.melsarel.cargo.data.mapper

import com.melsarel.cargo.data.remote.dto.ClientCodeDto
import com.melsarel.cargo.data.remote.dto.ProfileUpdateRequest
import com.melsarel.cargo.data.remote.dto.UserDto
import com.melsarel.cargo.domain.model.ClientProfile
import com.melsarel.cargo.domain.model.ProfileUpdate

fun UserDto.toProfile(codes: List<ClientCodeDto> = emptyList()): ClientProfile {
    // Nulls are skipped before joining, so a user with only a first name gets just that name, and
    // with neither name the empty result becomes a null fullName.
    val name = listOfNotNull(first_name, last_name).joinToString(" ").trim()
    val primary = client_code?.takeIf { it.isNotBlank() }
    // Profile's own code first, then the listed codes with primary ones leading; de-duplicated.
    val all = (listOfNotNull(primary) + codes.sortedByDescending { it.is_primary }.map { it.code })
        .distinct()
    return ClientProfile(
        fullName = name.ifBlank { null },
        firstName = first_name?.takeIf { it.isNotBlank() },
        lastName = last_name?.takeIf { it.isNotBlank() },
        phone = phone?.takeIf { it.isNotBlank() },
        phoneVerified = !phone_verified_at.isNullOrBlank(),
        clientCode = primary,
        clientCodes = all,
        email = email?.takeIf { it.isNotBlank() },
        city = city?.takeIf { it.isNotBlank() },
        address = address?.takeIf { it.isNotBlank() },
        preferredLanguage = preferred_language,
    )
}

fun ProfileUpdate.toDto() = ProfileUpdateRequest(
    first_name = firstName,
    last_name = lastName,
    email = email,
    city = city,
    address = address,
    preferred_language = preferredLanguage,
)
