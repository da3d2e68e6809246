package com.melsarel.cargo.presentation.cargo_detail

internal class PhotoStripContentType(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing only enforces bounds; every index yields a null content type.
        items[index]
        return null
    }
}
