/*
 * Converts RefreshRequest to and from a JSON object with one string field, refresh_token. Reading
 * walks the object's names, keeps the matching value, skips any other name, and builds the request
 * only once the object is closed. Writing emits the one field through the same string adapter.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("refresh_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "refresh_token")

    /**
     * Capacity 36 is the exact length of the text: 21 for the prefix, 14 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RefreshRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): RefreshRequest {
        var refresh_token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws at once, while a repeated key simply overwrites the
                    // earlier value.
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
        return RefreshRequest(
            refresh_token = refresh_token ?: throw
                    Util.missingProperty("refresh_token", "refresh_token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RefreshRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refresh_token)
        writer.endObject()
    }
}
