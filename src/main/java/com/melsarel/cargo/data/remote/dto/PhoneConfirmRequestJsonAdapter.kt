/*
 * Reads and writes PhoneConfirmRequest as a JSON object through Moshi, where both fields are
 * required strings that share one String adapter. fromJson collects values into locals by name
 * index and skips unknown keys. It constructs the request only after endObject, so a null value
 * throws at once while a missing key throws at the end.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Mirrors the class [PhoneConfirmRequest].
 */
class PhoneConfirmRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhoneConfirmRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "code")

  /**
   * Named after phone but also serves code, since both properties have the same non-null String
   * type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PhoneConfirmRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): PhoneConfirmRequest {
    var phone: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A duplicate key overwrites the earlier value, so the last phone in the object is kept.
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhoneConfirmRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhoneConfirmRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
