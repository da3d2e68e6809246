/*
 * Converts UserDto to and from JSON with Moshi. fromJson matches each key against options and
 * reads id through the non-null string adapter. Every other key goes through the nullable adapter,
 * and each optional key it sees clears one bit in mask0. When all optional keys appeared it calls
 * the plain constructor; otherwise it calls the Kotlin defaults constructor, found by reflection
 * and cached in constructorRef. toJson writes all twelve fields in declaration order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UserDto>() {
    /**
     * The order here fixes the index selectName returns, so 0 is id and 11 is role. Each index
     * also matches the constructor position whose mask bit fromJson clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "client_code",
            "phone", "phone_verified_at", "email", "first_name", "last_name", "country", "city",
            "address", "preferred_language", "role")

    /**
     * Adapter for id. A JSON null read through it comes back as null, which fromJson turns into an
     * unexpectedNull exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Shared by all eleven optional fields. It passes a JSON null through as Kotlin null instead
     * of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "client_code")

    @Volatile
    private var constructorRef: Constructor<UserDto>? = null

    /**
     * The capacity 29 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 7 for UserDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("UserDto").append(')') }

    override fun fromJson(reader: JsonReader): UserDto {
        var id: String? = null
        var client_code: String? = null
        var phone: String? = null
        var phone_verified_at: String? = null
        var email: String? = null
        var first_name: String? = null
        var last_name: String? = null
        var country: String? = null
        var city: String? = null
        var address: String? = null
        var preferred_language: String? = null
        var role: String? = null
        // Bit n stands for constructor parameter n and starts set, which means use the default.
        // Bit 0 (id) is never cleared because id has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null id fails here. An absent id fails later through
                    // missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    client_code = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1. The bit is cleared even when the value is JSON null, so an
                    // explicit null is passed as given and not replaced by the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    phone_verified_at = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    first_name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    last_name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    preferred_language = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    role = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff001 is -1 with bits 1 to 11 cleared, reached only when all eleven optional keys
        // appeared. Example: JSON with only id and role clears just bit 11, giving 0xfffff7ff, so
        // the defaults path runs and fields 1 to 10 take their defaults.
        return if (mask0 == 0xfffff001.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            UserDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                client_code = client_code,
                phone = phone,
                phone_verified_at = phone_verified_at,
                email = email,
                first_name = first_name,
                last_name = last_name,
                country = country,
                city = city,
                address = address,
                preferred_language = preferred_language,
                role = role
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<UserDto> = this.constructorRef ?:
                    UserDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing mask0 tells the synthetic constructor which parameters to default, and
            // the null fills its DefaultConstructorMarker slot. id is checked first so a missing
            // id throws instead of reaching the constructor.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                client_code,
                phone,
                phone_verified_at,
                email,
                first_name,
                last_name,
                country,
                city,
                address,
                preferred_language,
                role,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, nulls included, through the nullable adapter. Whether null
        // fields appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("client_code")
        nullableStringAdapter.toJson(writer, value_.client_code)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("phone_verified_at")
        nullableStringAdapter.toJson(writer, value_.phone_verified_at)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value_.first_name)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value_.last_name)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("preferred_language")
        nullableStringAdapter.toJson(writer, value_.preferred_language)
        writer.name("role")
        nullableStringAdapter.toJson(writer, value_.role)
        writer.endObject()
    }
}
