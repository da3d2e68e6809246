/*
 * Converts OtpLoginResponseDto to and from JSON. access_token, refresh_token and user are
 * required, and only is_new_user may fall back to its default. fromJson gathers the values, then
 * builds the object directly when is_new_user was present. When it was absent, fromJson uses a
 * cached reflective default-argument constructor instead. toJson writes all four names in a fixed
 * order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtpLoginResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OtpLoginResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token", "refresh_token", "user", "is_new_user",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "access_token")
    private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(), "user")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "is_new_user")

    /**
     * Filled on the first lookup and reused; concurrent first calls store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OtpLoginResponseDto>? = null

    override fun fromJson(reader: JsonReader): OtpLoginResponseDto {
        reader.beginObject()
        var access_token: String? = null
        var refresh_token: String? = null
        var user: UserDto? = null
        // This false reaches only the reflective path when the field is unread, and there the
        // still-set mask bit makes the constructor use its own default.
        var is_new_user: Boolean? = false
        // A set bit marks a constructor parameter that was not read and keeps its default value.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit JSON null throws immediately; an absent field is caught after the
                // loop.
                0 -> access_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access_token", "access_token", reader)
                1 -> refresh_token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh_token", "refresh_token", reader)
                2 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                3 -> {
                    is_new_user = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_new_user", "is_new_user", reader)
                    // Assigning is equivalent to and-ing here: is_new_user is the fourth
                    // constructor parameter, so only bit 3 (value 8) is ever cleared, and -1 minus
                    // 8 is -9.
                    mask = -0x9
                }
            }
        }
        reader.endObject()

        // -9 means is_new_user was read, so the primary constructor can take it; otherwise mask
        // stays -1.
        if (mask == -0x9) {
            // Both paths check the required fields in the same order, so the first missing one in
            // that order is reported.
            val accessTokenNonNull = access_token ?: throw Util.missingProperty("access_token", "access_token", reader)
            val refreshTokenNonNull = refresh_token ?: throw Util.missingProperty("refresh_token", "refresh_token", reader)
            val userNonNull = user ?: throw Util.missingProperty("user", "user", reader)
            return OtpLoginResponseDto(accessTokenNonNull, refreshTokenNonNull, userNonNull, is_new_user!!)
        }

        val localConstructor = constructorRef
        val constructor = localConstructor ?: OtpLoginResponseDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, UserDto::class.java, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        val accessTokenArg = access_token ?: throw Util.missingProperty("access_token", "access_token", reader)
        val refreshTokenArg = refresh_token ?: throw Util.missingProperty("refresh_token", "refresh_token", reader)
        val userArg = user ?: throw Util.missingProperty("user", "user", reader)
        // For example, a reply without is_new_user arrives here with mask -1, and the object gets
        // false from the class default.
        return constructor.newInstance(accessTokenArg, refreshTokenArg, userArg, is_new_user, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: OtpLoginResponseDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("access_token"); stringAdapter.toJson(writer, value_.access_token)
        writer.name("refresh_token"); stringAdapter.toJson(writer, value_.refresh_token)
        writer.name("user"); userDtoAdapter.toJson(writer, value_.user)
        writer.name("is_new_user"); booleanAdapter.toJson(writer, value_.is_new_user)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OtpLoginResponseDto)"
}
