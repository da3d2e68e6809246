/*
 * Fixed set of seven product categories, with Other among them.
 */
package com.melsarel.cargo.domain.model

enum class ProductKind { Watch, Shoe, Bag, Airpods, Box, Phone, Other }
