package com.melsarel.cargo.domain.model

/** Origin country. */
enum class CountryFlag { CN, TM, Other }
