/*
 * Converts JSON objects into ClientCodeDto and back using a three-entry options table and one
 * adapter per value type. A bitmask records which defaulted parameters were read. That mask
 * decides between the primary constructor and a reflectively found defaults-aware constructor,
 * which is cached in constructorRef.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientCodeDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClientCodeDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "source", "is_primary")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "source")

    /**
     * Non-null boolean adapter; a JSON null for is_primary throws instead of falling back to
     * false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "is_primary")

    @Volatile
    private var constructorRef: Constructor<ClientCodeDto>? = null

    /**
     * The capacity 35 is the exact length: 21 for the prefix, 13 for ClientCodeDto and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("ClientCodeDto").append(')') }

    override fun fromJson(reader: JsonReader): ClientCodeDto {
        var code: String? = null
        var source: String? = null
        // Starts at false, but that value matters only in the direct call after the key has been
        // read; when the key is absent, the set mask bit makes the constructor apply its own
        // default.
        var isPrimary: Boolean? = false
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                1 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    isPrimary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_primary",
                            "is_primary", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 has bits 1 and 2 cleared, meaning both source and is_primary were read. If
        // only code is given, mask0 stays -1 and the reflective path supplies both defaults.
        if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ClientCodeDto(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                source = source,
                is_primary = isPrimary!!
            )
        } else {
            // The parameter types are String, String and primitive boolean, matching the three
            // declared parameters, followed by the Int mask and the marker Kotlin uses for
            // defaulted constructors.
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    ClientCodeDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the marker slot; source and isPrimary are ignored whenever
            // their mask bits are still set.
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                source,
                isPrimary,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ClientCodeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value_.source)
        writer.name("is_primary")
        booleanAdapter.toJson(writer, value_.is_primary)
        writer.endObject()
    }
}
