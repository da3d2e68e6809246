package com.melsarel.cargo.presentation.cargos

// Gives every item no explicit key or content type.
private object CargoListNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
