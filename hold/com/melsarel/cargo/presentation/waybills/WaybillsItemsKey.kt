package com.melsarel.cargo.presentation.waybills

import com.melsarel.cargo.domain.model.Waybill

class WaybillsItemsKey(
	private val key: (Waybill) -> Any?,
	private val items: List<Waybill>,
): (Int) -> Any? {
	/**
	 * index must lie within items, or items[index] throws IndexOutOfBoundsException.
	 */
	override fun invoke(index: Int): Any? {
		return key(items[index])
	}
}
