/*
 * Holds one warehouse's details and formats them as shipping-address text for a client code, with
 * shippingText joining shippingLines by newlines. CN-flagged warehouses get labelled recipient,
 * phone and address lines; others get address lines then the recipient.
 */
package com.melsarel.cargo.domain.model

data class Warehouse(
    val id: String,
    val code: String?,
    val name: String,
    val countryName: String?,
    val city: String?,
    val address: String?,
    val phone: String?,
    val recipient: String?,
    val photos: List<WarehousePhoto> = emptyList(),
    val isActive: Boolean,
    val flag: CountryFlag,
    val operations: String?,
) {
    /** Chinese warehouses get labelled name/phone/address lines with the client code appended to the address. */
    fun shippingLines(clientCode: String?): List<String> {
        // A null client code becomes empty, so nothing is appended.
        val normalizedClientCode = clientCode?.trim().orEmpty()
        val addressLines = address?.lines()
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            .orEmpty()
        return if (flag == CountryFlag.CN) {
            // Blank fields are skipped; address lines join with no separator, so ["Road 1","Unit
            // 2"] and code " X7 " give "地址: Road 1Unit 2X7".
            listOfNotNull(
                recipient?.takeIf { it.isNotBlank() }?.let { "$NAME_LABEL $it" },
                phone?.takeIf { it.isNotBlank() }?.let {
                    "$PHONE_LABEL ${it.trim().removePrefix("+86")}"
                },
                addressLines
                    .takeIf { it.isNotEmpty() }
                    ?.let { "$ADDRESS_LABEL ${it.joinToString("")}${normalizedClientCode}" }
            )
        } else {
            // The client code is not used in this branch.
            addressLines + listOfNotNull(recipient?.takeIf { it.isNotBlank() })
        }
    }

    fun shippingText(clientCode: String?): String = shippingLines(clientCode).joinToString("\n")

    companion object {
        const val NAME_LABEL = "姓名:"
        const val PHONE_LABEL = "电话:"
        const val ADDRESS_LABEL = "地址:"
    }
}
