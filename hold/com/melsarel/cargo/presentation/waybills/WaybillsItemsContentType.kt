package com.melsarel.cargo.presentation.waybills

import com.melsarel.cargo.domain.model.Waybill

class WaybillsItemsContentType(
	private val contentType: (Waybill) -> Any?,
	private val items: List<Waybill>,
) : (Int) -> Any? {
	/**
	 * Maps a position to its waybill's content type. index must be within items.
	 */
	override fun invoke(index: Int): Any? {
		return contentType(items[index])
	}
}
