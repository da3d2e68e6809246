package com.melsarel.cargo.presentation.cargo_detail

internal class PhotoStripKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    /**
     * items[index] throws if index is outside items; key gets index and URL.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
