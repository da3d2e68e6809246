/*
 * Converts between JSON objects and ClientShipmentTotalsDto for Moshi. fromJson matches each key
 * against a fixed name list and decodes its value with one of three shared adapters (int, double
 * or string). It also clears one bit of a mask for each key it sees. A full mask goes to the
 * primary constructor, and a partial one goes to the Kotlin defaults constructor, which is found
 * by reflection once and cached. toJson writes all nine fields back under the same names in a
 * fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientShipmentTotalsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ClientShipmentTotalsDto>() {
    /**
     * The position of each name here is the branch number selectName returns in fromJson, so
     * reordering this list means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cargos", "pieces", "weight_kg", "volume_m3", "delivery",
            "services", "total", "currency", "not_priced")

    /**
     * One int adapter serves cargos, pieces and not_priced; the double and string adapters below
     * are likewise shared across fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "cargos")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "weight_kg")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currency")

    @Volatile
    private var constructorRef: Constructor<ClientShipmentTotalsDto>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ClientShipmentTotalsDto").append(')') }

    override fun fromJson(reader: JsonReader): ClientShipmentTotalsDto {
        var cargos: Int = 0
        var pieces: Int = 0
        var weight_kg: Double = 0.0
        var volume_m3: Double = 0.0
        var delivery: Double = 0.0
        var services: Double = 0.0
        var total: Double = 0.0
        var currency: String? = null
        var not_priced: Int = 0
        // Starts with all bits set; each field clears its own bit, cargos 0x1 through not_priced
        // 0x100. A bit still set at the end tells the defaults constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // body do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key present with a JSON null value throws here instead of taking a
                    // default; only an absent key leaves its bit set for the default path.
                    cargos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cargos",
                        "cargos", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    pieces = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pieces",
                        "pieces", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    weight_kg = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight_kg",
                        "weight_kg", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    volume_m3 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume_m3",
                        "volume_m3", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    delivery = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delivery",
                        "delivery", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    services = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("services",
                        "services", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    total = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                        "currency", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    not_priced = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("not_priced",
                        "not_priced", reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: call the primary constructor directly
        if (mask0 == -512) {
            // The cast holds because currency's bit is cleared only after a non-null read.
            return ClientShipmentTotalsDto(cargos, pieces, weight_kg, volume_m3, delivery, services,
                total, currency as String, not_priced)
        }
        // Otherwise let the synthetic defaults constructor fill in the missing fields
        val localConstructorRef = constructorRef
        // Missing fields are passed with their placeholder values (zero, or null for currency);
        // the mask makes the constructor replace them with defaults, and the trailing null fills
        // the marker slot.
        return (if (localConstructorRef == null) {
            // The nine field types, then an int for the mask and the marker type, match the
            // synthetic constructor Kotlin emits for default arguments.
            ClientShipmentTotalsDto::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        } else {
            localConstructorRef
        }).newInstance(cargos, pieces, weight_kg, volume_m3, delivery, services, total, currency,
            not_priced, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ClientShipmentTotalsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, zero values included, in the same order as the options list.
        writer.beginObject()
        writer.name("cargos")
        intAdapter.toJson(writer, value_.cargos)
        writer.name("pieces")
        intAdapter.toJson(writer, value_.pieces)
        writer.name("weight_kg")
        doubleAdapter.toJson(writer, value_.weight_kg)
        writer.name("volume_m3")
        doubleAdapter.toJson(writer, value_.volume_m3)
        writer.name("delivery")
        doubleAdapter.toJson(writer, value_.delivery)
        writer.name("services")
        doubleAdapter.toJson(writer, value_.services)
        writer.name("total")
        doubleAdapter.toJson(writer, value_.total)
        writer.name("currency")
        stringAdapter.toJson(writer, value_.currency)
        writer.name("not_priced")
        intAdapter.toJson(writer, value_.not_priced)
        writer.endObject()
    }
}
