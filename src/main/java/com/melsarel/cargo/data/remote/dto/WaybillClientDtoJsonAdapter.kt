/*
 * Converts between JSON objects and WaybillClientDto with Moshi, using one nullable string adapter
 * for all four keys. Every property has a default, so fromJson clears one mask bit per key it
 * reads. It calls the constructor directly only when all four keys appeared; otherwise it uses the
 * synthetic defaults constructor, found by reflection and cached in constructorRef. toJson writes
 * all four keys in order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WaybillClientDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WaybillClientDto>() {
    /**
     * Positions 0 to 3 map to the when cases and to mask bits 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("client_code",
        "name", "phone", "city")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "client_code")

    @Volatile
    private var constructorRef: Constructor<WaybillClientDto>? = null

    /**
     * 38 is the exact length: 21 prefix characters, 16 for the class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("WaybillClientDto").append(')') }

    override fun fromJson(reader: JsonReader): WaybillClientDto {
        var clientCode: String? = null
        var name: String? = null
        var phone: String? = null
        var city: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Reading a key clears its bit even when the value is JSON null, so an explicit
                // null counts as set and replaces the default.
                0 -> {
                    // client_code
                    clientCode = nullableStringAdapter.fromJson(reader)
                    // This parameter is part of the constructor
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // name
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // phone
                    phone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // city
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, with only name present, mask is 0xfffffffd, not 0xfffffff0. The reflective
        // path then runs, and bits 0, 2 and 3 tell the constructor to default client_code, phone
        // and city.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return WaybillClientDto(
                client_code = clientCode,
                name = name,
                phone = phone,
                city = city
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WaybillClientDto> =
                this.constructorRef ?: WaybillClientDto::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // No missingProperty checks are needed because every parameter is nullable; mask and a
            // null marker fill the last two slots.
            return localConstructor.newInstance(
                clientCode,
                name,
                phone,
                city,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WaybillClientDto?) {
        // Callers with nullable values must wrap the adapter with nullSafe, which handles null
        // before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("client_code")
        nullableStringAdapter.toJson(writer, value_.client_code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.endObject()
    }
}
