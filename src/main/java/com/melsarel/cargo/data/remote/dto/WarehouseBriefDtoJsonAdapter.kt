/*
 * Converts WarehouseBriefDto to and from JSON with Moshi. Reading follows the same path as the
 * user adapter: keys are matched by index and each optional key seen clears a mask bit. The mask
 * then chooses between the plain constructor and the reflective defaults constructor cached in
 * constructorRef. Writing emits the five fields in declaration order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WarehouseBriefDtoJsonAdapter(moshi: Moshi) : JsonAdapter<WarehouseBriefDto>() {
    /**
     * Index order matches constructor order: 0 is id, and 1 to 4 are code, name, city and country.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name", "city",
            "country")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<WarehouseBriefDto>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("WarehouseBriefDto").append(')') }

    override fun fromJson(reader: JsonReader): WarehouseBriefDto {
        var id: String? = null
        var code: String? = null
        var name: String? = null
        var city: String? = null
        var country: String? = null
        // All bits start set, meaning default everything. Bits 1 to 4 are cleared as keys arrive,
        // and bit 0 (id) never is.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws here. An absent id throws later through
                    // missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    // Cleared even for a JSON null, so an explicit null is kept rather than
                    // defaulted.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe1 is -1 with bits 1 to 4 cleared, meaning all four optional keys appeared.
        // Example: JSON with only id and name clears bit 2, giving 0xfffffffb, so code, city and
        // country take their defaults through the reflective path.
        return if (mask0 == 0xffffffe1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            WarehouseBriefDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                code = code,
                name = name,
                city = city,
                country = country
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WarehouseBriefDto> = this.constructorRef ?:
                    WarehouseBriefDto::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask selects the defaulted parameters, and the trailing null fills the
            // DefaultConstructorMarker slot of the synthetic constructor.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                code,
                name,
                city,
                country,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WarehouseBriefDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null optional fields are still passed to the nullable adapter. The writer's
        // serializeNulls setting decides whether they appear.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.endObject()
    }
}
