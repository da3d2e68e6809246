/*
 * Converts PasswordChangeRequest to and from a JSON object with Moshi, using one name table for
 * reading and a fixed field order for writing. fromJson walks the object's names, stores each
 * known value in a local and skips unknown ones. It builds the request only after the object
 * closes. toJson names both fields every time.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Mirrors the class [PasswordChangeRequest].
 */
class PasswordChangeRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PasswordChangeRequest>() {
  /**
   * The order here is the order selectName returns: 0 for current_password, 1 for new_password, -1
   * for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current_password", "new_password")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "current_password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "new_password")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("PasswordChangeRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): PasswordChangeRequest {
    var current_password: String? = null
    var new_password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> current_password = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for new_password fails immediately, while an absent key is caught
        // later by missingProperty.
        1 -> new_password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("new_password",
            "new_password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only after endObject, so a duplicate key simply keeps the last
    // value read.
    return PasswordChangeRequest(
        current_password = current_password,
        new_password = new_password ?: throw Util.missingProperty("new_password", "new_password",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PasswordChangeRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("current_password")
    nullableStringAdapter.toJson(writer, value_.current_password)
    writer.name("new_password")
    stringAdapter.toJson(writer, value_.new_password)
    writer.endObject()
  }
}
