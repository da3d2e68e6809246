@file:JvmName("EditProfileViewModelKt")

package com.melsarel.cargo.presentation.profile

import com.melsarel.cargo.domain.model.ClientProfile

/**
 * Null fields become empty strings, so the form and the save diff compare plain text.
 */
internal fun ClientProfile.toForm() = EditProfileForm(
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    email = email.orEmpty(),
    city = city.orEmpty(),
    address = address.orEmpty(),
    phone = phone.orEmpty(),
    phoneVerified = phoneVerified,
)
