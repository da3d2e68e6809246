package com.melsarel.cargo.presentation.waybills

/**
 * Returns null for every item, so no item gets a distinct key.
 */
object WaybillsItemsNoKey: (Any) -> Nothing? {

	override fun invoke(item: Any): Nothing? {
		return null
	}
}
