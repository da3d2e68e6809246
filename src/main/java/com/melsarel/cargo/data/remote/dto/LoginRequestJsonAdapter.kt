/*
 * Converts LoginRequest to and from a JSON object whose login and password keys are both required
 * strings. fromJson reads the object once, matching each key against options and reading values
 * with the shared string adapter. It builds the request only after the object is closed, so a
 * missing key can be reported. toJson writes both keys in a fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginRequest>() {
    /**
     * Order matters: selectName returns 0 for login and 1 for password, which are the branch
     * numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("login", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "login")

    /**
     * The capacity of 34 is the exact length: 21 characters of prefix, 12 of LoginRequest and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LoginRequest").append(')') }

    override fun fromJson(reader: JsonReader): LoginRequest {
        var login: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here, and a repeated key overwrites the earlier
                // value.
                0 -> login = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("login",
                    "login", reader)
                1 -> password = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("password", "password", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are consumed, so the reader is left at the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and it is reported as a missing
        // property, not a null one.
        return LoginRequest(
            login = login ?: throw Util.missingProperty("login", "login", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("login")
        stringAdapter.toJson(writer, value_.login)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
