package com.melsarel.cargo.domain.model

/** Client-only classification tag. */
enum class CargoTag { Standard, Heavy, Fragile }
