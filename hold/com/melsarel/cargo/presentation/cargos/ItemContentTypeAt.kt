package com.melsarel.cargo.presentation.cargos

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * Index conversion matches ItemKeyAt; an index outside items throws.
     */
    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())

    fun invoke(index: Int): Any? = contentType(items[index])
}
