package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientShipmentTotalsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ClientShipmentTotalsDto>() {
    /**
     * Order sets the index selectName returns, so it must match the when branches below: "cargos"
     * is 0 and "not_priced" is 8.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cargos", "pieces", "weight_kg", "volume_m3", "delivery",
            "services", "total", "currency", "not_priced")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "cargos")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "weight_kg")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currency")

    @Volatile
    private var constructorRef: Constructor<ClientShipmentTotalsDto>? = null

    /**
     * Capacity 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ClientShipmentTotalsDto").append(')') }

    override fun fromJson(reader: JsonReader): ClientShipmentTotalsDto {
        // These are placeholders only. Where a field's mask bit stays set, the defaults
        // constructor ignores the value passed and uses the declared default.
        var result0: Int = 0
        var result1: Int = 0
        var result2: Double = 0.0
        var result3: Double = 0.0
        var result4: Double = 0.0
        var result5: Double = 0.0
        var result6: Double = 0.0
        var result7: String? = null
        var result8: Int = 0
        // Bit n is cleared when option n is read. With all nine fields read, bits 0 to 8 are
        // clear, giving 0xFFFFFE00, which is -512.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws instead of falling back to the default. A repeated
                    // key keeps its last value.
                    result0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cargos",
                        "cargos", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    result1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pieces",
                        "pieces", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    result2 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight_kg",
                        "weight_kg", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    result3 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volume_m3",
                        "volume_m3", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    result4 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delivery",
                        "delivery", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    result5 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("services",
                        "services", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    result6 = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                        "total", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    result7 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
                        "currency", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    result8 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("not_priced",
                        "not_priced", reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: call the primary constructor directly
        if (mask0 == -512) {
            // All bits clear means currency was read as non-null, so the cast holds.
            return ClientShipmentTotalsDto(result0, result1, result2, result3, result4, result5, result6,
                result7 as String, result8)
        }
        // Otherwise let the synthetic defaults constructor fill in the missing fields
        val localConstructorRef = constructorRef
        return (if (localConstructorRef == null) {
            // Parameter order must match the declared fields, followed by the Int mask and the
            // marker. The lookup throws if the signature differs.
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
                // Racing threads may each do this lookup. Either result works, so no lock is
                // needed.
                constructorRef = it
            }
        } else {
            localConstructorRef
        }).newInstance(result0, result1, result2, result3, result4, result5, result6,
                        result7,
            result8, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ClientShipmentTotalsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine fields are always written, including ones that took defaults on read.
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
