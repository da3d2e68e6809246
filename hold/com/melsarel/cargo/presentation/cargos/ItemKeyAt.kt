package com.melsarel.cargo.presentation.cargos

private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    /**
     * Any Number is truncated to an Int index, so 2.7 reads items[2]; non-numbers throw.
     */
    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())

    fun invoke(index: Int): Any? = key(items[index])
}
