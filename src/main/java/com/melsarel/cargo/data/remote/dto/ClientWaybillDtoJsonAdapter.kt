/*
 * Converts between JSON objects with ten snake_case keys and ClientWaybillDto. fromJson matches
 * each key against a fixed options table and fills one local per key through the field adapters
 * built at construction. It also records in a bit mask which default-bearing parameters were seen.
 * When all six were seen it calls the constructor directly; otherwise it uses Kotlin's synthetic
 * defaults constructor, which it looks up once by reflection and caches. toJson writes every key
 * in the same fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientWaybillDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ClientWaybillDto>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches 0–9 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "waybill_number", "shipment",
      "client", "items", "services", "totals", "discount_reason", "client_note", "issued_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val waybillShipmentDtoAdapter: JsonAdapter<WaybillShipmentDto> =
      moshi.adapter(WaybillShipmentDto::class.java, emptySet(), "shipment")

  private val waybillClientDtoAdapter: JsonAdapter<WaybillClientDto> =
      moshi.adapter(WaybillClientDto::class.java, emptySet(), "client")

  private val listOfWaybillItemDtoAdapter: JsonAdapter<List<WaybillItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WaybillItemDto::class.java),
      emptySet(), "items")

  private val listOfWaybillServiceDtoAdapter: JsonAdapter<List<WaybillServiceDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WaybillServiceDto::class.java),
      emptySet(), "services")

  private val waybillTotalsDtoAdapter: JsonAdapter<WaybillTotalsDto> =
      moshi.adapter(WaybillTotalsDto::class.java, emptySet(), "totals")

  /**
   * Shared by discount_reason, client_note and issued_at; unlike stringAdapter, it lets a JSON
   * null through.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "discount_reason")

  /**
   * Cached synthetic constructor; it is volatile so that a lookup made on one thread is seen by
   * others, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ClientWaybillDto>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ClientWaybillDto").append(')') }

  override fun fromJson(reader: JsonReader): ClientWaybillDto {
    var id: String? = null
    var waybill_number: String? = null
    var shipment: WaybillShipmentDto? = null
    var client: WaybillClientDto? = null
    var items: List<WaybillItemDto>? = null
    var services: List<WaybillServiceDto>? = null
    var totals: WaybillTotalsDto? = null
    var discount_reason: String? = null
    var client_note: String? = null
    var issued_at: String? = null
    // All bits set means every default-bearing parameter starts as absent; bits 4–9 stand for
    // items through issued_at.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the JSON do
          // not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required field throws unexpectedNull here, while an absent
        // key only fails later with missingProperty. If a key repeats, the last value wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> waybill_number = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("waybill_number", "waybill_number", reader)
        2 -> shipment = waybillShipmentDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shipment", "shipment", reader)
        3 -> client = waybillClientDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("client", "client", reader)
        4 -> {
          items = listOfWaybillItemDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("items", "items", reader)
          // Clears bit 4 (0x10), marking items as supplied so its default is not used.
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          services = listOfWaybillServiceDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("services", "services", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          totals = waybillTotalsDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("totals", "totals", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          // A JSON null still counts as supplied: the bit is cleared and the field becomes null
          // rather than its default.
          discount_reason = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          client_note = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          issued_at = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffc0f has only bits 4–9 cleared, so this holds only when all six default-bearing keys
    // appeared. The !! on items, services and totals cannot fail, because their bits are cleared
    // only after a non-null read. Example: JSON without services and client_note leaves bits 5 and
    // 8 set, giving 0xfffffd2f, so control falls to the reflective path.
    if (mask == 0xfffffc0f.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ClientWaybillDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        waybill_number = waybill_number ?: throw Util.missingProperty("waybill_number",
            "waybill_number", reader),
        shipment = shipment ?: throw Util.missingProperty("shipment", "shipment", reader),
        client = client ?: throw Util.missingProperty("client", "client", reader),
        items = items!!,
        services = services!!,
        totals = totals!!,
        discount_reason = discount_reason,
        client_note = client_note,
        issued_at = issued_at
      )
    }
    // Reflection lookup we'll cache for subsequent invocations
    @Suppress("LocalVariableName")
    var localConstructorRef: Constructor<ClientWaybillDto>? = this.constructorRef
    if (localConstructorRef == null) {
      // The ten property types plus an Int mask and the defaults marker form the shape of Kotlin's
      // synthetic constructor for default arguments.
      localConstructorRef = ClientWaybillDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, WaybillShipmentDto::class.java, WaybillClientDto::class.java,
          List::class.java, List::class.java, WaybillTotalsDto::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    // Set bits in mask make the constructor use the declared defaults for those parameters, and
    // the final null fills the marker slot. Required fields are still checked for absence first.
    return localConstructorRef.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        waybill_number ?: throw Util.missingProperty("waybill_number", "waybill_number", reader),
        shipment ?: throw Util.missingProperty("shipment", "shipment", reader),
        client ?: throw Util.missingProperty("client", "client", reader),
        items,
        services,
        totals,
        discount_reason,
        client_note,
        issued_at,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ClientWaybillDto?) {
    // Nulls must be handled by a nullSafe wrapper around this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in options order; whether the key of a null nullable field appears
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("waybill_number")
    stringAdapter.toJson(writer, value_.waybill_number)
    writer.name("shipment")
    waybillShipmentDtoAdapter.toJson(writer, value_.shipment)
    writer.name("client")
    waybillClientDtoAdapter.toJson(writer, value_.client)
    writer.name("items")
    listOfWaybillItemDtoAdapter.toJson(writer, value_.items)
    writer.name("services")
    listOfWaybillServiceDtoAdapter.toJson(writer, value_.services)
    writer.name("totals")
    waybillTotalsDtoAdapter.toJson(writer, value_.totals)
    writer.name("discount_reason")
    nullableStringAdapter.toJson(writer, value_.discount_reason)
    writer.name("client_note")
    nullableStringAdapter.toJson(writer, value_.client_note)
    writer.name("issued_at")
    nullableStringAdapter.toJson(writer, value_.issued_at)
    writer.endObject()
  }
}
