/*
 * Unwraps the JSON object around a single user and hands the nested object to the UserDto adapter
 * from the same Moshi instance. fromJson skips other keys, then requires that user appeared with a
 * non-null value. toJson writes the object back with only that key.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MeResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MeResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val userDtoAdapter: JsonAdapter<UserDto> =
        moshi.adapter(UserDto::class.java, emptySet(), "user")

    /**
     * The capacity of 35 is 21 characters of prefix, plus 13 for MeResponseDto, plus one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MeResponseDto").append(')') }

    override fun fromJson(reader: JsonReader): MeResponseDto {
        var user: UserDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for user fails here, which is distinct from an absent key
                // that fails at construction below.
                0 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                    "user", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after endObject, so a missing user is reported once the whole object has
        // been read.
        return MeResponseDto(
            user = user ?: throw Util.missingProperty("user", "user", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MeResponseDto?) {
        if (value_ == null) {
            // Writing a null response requires wrapping this adapter with nullSafe, because a null
            // value throws here.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userDtoAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
