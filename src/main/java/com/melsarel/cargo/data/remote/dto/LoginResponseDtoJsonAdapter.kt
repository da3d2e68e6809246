/*
 * Reads and writes the login response object: two token strings, a nested user object and an
 * optional verification flag. fromJson collects each field into a local and hands the user object
 * to the UserDto adapter obtained from the same Moshi instance. It constructs the DTO once the
 * object ends. The tokens and user are required, while phone_verification_required falls back to
 * false when absent. toJson writes all four keys in the same order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginResponseDto>() {
    /**
     * Positions 0 to 3 in this list are the branch numbers matched in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("access_token", "refresh_token", "user", "phone_verification_required")

    /**
     * One string adapter serves both access_token and refresh_token.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "access_token")

    private val userDtoAdapter: JsonAdapter<UserDto> =
        moshi.adapter(UserDto::class.java, emptySet(), "user")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "phone_verification_required")

    /**
     * The capacity of 38 is 21 characters of prefix, plus 16 for LoginResponseDto, plus one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LoginResponseDto").append(')') }

    override fun fromJson(reader: JsonReader): LoginResponseDto {
        var accessToken: String? = null
        var refreshToken: String? = null
        var user: UserDto? = null
        // Starting at false matches the constructor default, so a response without this key yields
        // false, and the later non-null assertion cannot fail.
        var phoneVerificationRequired: Boolean? = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accessToken = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("access_token", "access_token", reader)
                1 -> refreshToken = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("refresh_token", "refresh_token", reader)
                2 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                    "user", reader)
                // An explicit JSON null throws instead of becoming false, so only a missing key
                // gets the default.
                3 -> phoneVerificationRequired = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull(
                        "phone_verification_required", "phone_verification_required", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing tokens or a missing user throw here, after endObject, so the whole object has
        // been consumed first.
        return LoginResponseDto(
            access_token = accessToken ?: throw Util.missingProperty("access_token",
                "access_token", reader),
            refresh_token = refreshToken ?: throw Util.missingProperty("refresh_token",
                "refresh_token", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader),
            phone_verification_required = phoneVerificationRequired!!,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.access_token)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refresh_token)
        writer.name("user")
        // The user is written through the UserDto adapter as a nested object.
        userDtoAdapter.toJson(writer, value_.user)
        writer.name("phone_verification_required")
        booleanAdapter.toJson(writer, value_.phone_verification_required)
        writer.endObject()
    }
}
