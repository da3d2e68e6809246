/*
 * Converts TokenPairDto to and from a JSON object with two string fields. Reading loops over
 * names, storing each known value in a nullable local and skipping unknown ones. After the object
 * closes, it requires both locals to be set before building the pair. Writing emits access_token
 * before refresh_token.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenPairDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenPairDto>() {
    /**
     * Index order here must match the when branches below: 0 is access_token and 1 is
     * refresh_token.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "refresh_token")

    /**
     * Both fields are plain Strings, so one adapter serves both.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "access_token")

    /**
     * Capacity 34 equals 21 prefix characters plus 12 for the class name plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TokenPairDto").append(')')
    }

    override fun fromJson(reader: JsonReader): TokenPairDto {
        var access_token: String? = null
        var refresh_token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    access_token = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("access_token", "access_token", reader)
                }
                1 -> {
                    refresh_token = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("refresh_token", "refresh_token", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys may arrive in any order; a missing key throws here, naming access_token first if
        // both are absent.
        return TokenPairDto(
            access_token = access_token ?: throw Util.missingProperty("access_token",
            "access_token", reader),
            refresh_token = refresh_token ?: throw Util.missingProperty("refresh_token",
            "refresh_token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenPairDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.access_token)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refresh_token)
        writer.endObject()
    }
}
