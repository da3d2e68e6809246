/*
 * Converts WaybillShipmentDto to and from a JSON object for Moshi. fromJson reads the object once,
 * matches each key to its index in the options table, and keeps each value in a local variable. It
 * builds the DTO only after the object is closed. toJson writes all 16 keys back in table order,
 * and both directions use the same adapters, which are fetched once in the constructor. Adding a
 * property means changing the options list, the when branches, the constructor call and toJson
 * together.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WaybillShipmentDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WaybillShipmentDto>() {
  /**
   * selectName returns a key's position in this list, so this order must match the numbers in
   * fromJson's when branches; for example "eta" is position 14.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "shipment_number", "status", "origin_warehouse", "destination_warehouse", "transport_type",
      "vehicle_number", "actual_departure_at", "planned_departure_at", "planned_arrival_at",
      "actual_arrival_at", "current_stage_name", "current_stage_at", "current_stage_code", "eta",
      "delay_days")

  /**
   * Used for the three required String fields; fromJson turns a null result from it into an
   * exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableWarehouseBriefDtoAdapter: JsonAdapter<WarehouseBriefDto?> =
      moshi.adapter(WarehouseBriefDto::class.java, emptySet(), "origin_warehouse")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "transport_type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "delay_days")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WaybillShipmentDto").append(')')
    }

  override fun fromJson(reader: JsonReader): WaybillShipmentDto {
    // Required fields stay null until their key is seen, so an absent key is caught after the
    // loop. delay_days starts at 0, so an absent key gives the same value as the data class
    // default.
    var id: String? = null
    var shipment_number: String? = null
    var status: String? = null
    var origin_warehouse: WarehouseBriefDto? = null
    var destination_warehouse: WarehouseBriefDto? = null
    var transport_type: String? = null
    var vehicle_number: String? = null
    var actual_departure_at: String? = null
    var planned_departure_at: String? = null
    var planned_arrival_at: String? = null
    var actual_arrival_at: String? = null
    var current_stage_name: String? = null
    var current_stage_at: String? = null
    var current_stage_code: String? = null
    var eta: String? = null
    var delay_days: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key simply overwrites the earlier value, so the last one wins. An explicit
        // JSON null for a required field throws here, before the object is finished.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> shipment_number = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("shipment_number", "shipment_number", reader)

        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)

        3 -> origin_warehouse = nullableWarehouseBriefDtoAdapter.fromJson(reader)
        4 -> destination_warehouse = nullableWarehouseBriefDtoAdapter.fromJson(reader)
        5 -> transport_type = nullableStringAdapter.fromJson(reader)
        6 -> vehicle_number = nullableStringAdapter.fromJson(reader)
        7 -> actual_departure_at = nullableStringAdapter.fromJson(reader)
        8 -> planned_departure_at = nullableStringAdapter.fromJson(reader)
        9 -> planned_arrival_at = nullableStringAdapter.fromJson(reader)
        10 -> actual_arrival_at = nullableStringAdapter.fromJson(reader)
        11 -> current_stage_name = nullableStringAdapter.fromJson(reader)
        12 -> current_stage_at = nullableStringAdapter.fromJson(reader)
        13 -> current_stage_code = nullableStringAdapter.fromJson(reader)
        14 -> eta = nullableStringAdapter.fromJson(reader)
        // delay_days has a non-null type, so "delay_days": null is rejected, while an absent key
        // quietly gives 0.
        15 -> delay_days = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay_days",
            "delay_days", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards a whole nested object or array, which leaves the reader at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"id":"a","shipment_number":"S1","status":"x","note":1} gives both warehouses and
    // all optional strings as null, delay_days 0, and note skipped. Without status,
    // missingProperty throws here instead.
    return WaybillShipmentDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        shipment_number = shipment_number ?: throw Util.missingProperty("shipment_number",
            "shipment_number", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        origin_warehouse = origin_warehouse,
        destination_warehouse = destination_warehouse,
        transport_type = transport_type,
        vehicle_number = vehicle_number,
        actual_departure_at = actual_departure_at,
        planned_departure_at = planned_departure_at,
        planned_arrival_at = planned_arrival_at,
        actual_arrival_at = actual_arrival_at,
        current_stage_name = current_stage_name,
        current_stage_at = current_stage_at,
        current_stage_code = current_stage_code,
        eta = eta,
        delay_days = delay_days
    )
  }

  override fun toJson(writer: JsonWriter, value_: WaybillShipmentDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys come out in table order whatever order they were read in. JsonWriter leaves out a name
    // followed by null unless serializeNulls is on, so null optional fields usually vanish from
    // the output.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("shipment_number")
    stringAdapter.toJson(writer, value_.shipment_number)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("origin_warehouse")
    nullableWarehouseBriefDtoAdapter.toJson(writer, value_.origin_warehouse)
    writer.name("destination_warehouse")
    nullableWarehouseBriefDtoAdapter.toJson(writer, value_.destination_warehouse)
    writer.name("transport_type")
    nullableStringAdapter.toJson(writer, value_.transport_type)
    writer.name("vehicle_number")
    nullableStringAdapter.toJson(writer, value_.vehicle_number)
    writer.name("actual_departure_at")
    nullableStringAdapter.toJson(writer, value_.actual_departure_at)
    writer.name("planned_departure_at")
    nullableStringAdapter.toJson(writer, value_.planned_departure_at)
    writer.name("planned_arrival_at")
    nullableStringAdapter.toJson(writer, value_.planned_arrival_at)
    writer.name("actual_arrival_at")
    nullableStringAdapter.toJson(writer, value_.actual_arrival_at)
    writer.name("current_stage_name")
    nullableStringAdapter.toJson(writer, value_.current_stage_name)
    writer.name("current_stage_at")
    nullableStringAdapter.toJson(writer, value_.current_stage_at)
    writer.name("current_stage_code")
    nullableStringAdapter.toJson(writer, value_.current_stage_code)
    writer.name("eta")
    nullableStringAdapter.toJson(writer, value_.eta)
    writer.name("delay_days")
    intAdapter.toJson(writer, value_.delay_days)
    writer.endObject()
  }
}
