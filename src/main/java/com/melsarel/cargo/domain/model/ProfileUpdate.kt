/*
 * Holds a profile patch in which every field is optional; unset fields default to null.
 */
package com.melsarel.cargo.domain.model

/** Partial profile patch; `null` fields carry no change. */
data class ProfileUpdate(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val city: String? = null,
    val address: String? = null,
    val preferredLanguage: String? = null,
) {
    /**
     * An empty string still counts as a change, because only null is filtered out.
     */
    fun hasAnyChange(): Boolean = listOfNotNull(
        firstName, lastName, email, city, address, preferredLanguage,
    ).isNotEmpty()
}
