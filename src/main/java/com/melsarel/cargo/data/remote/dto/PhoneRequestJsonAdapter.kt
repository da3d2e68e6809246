/*
 * Converts PhoneRequest to and from a one-field JSON object with Moshi. fromJson reads names
 * against the options table and keeps the phone value. It discards unknown keys with skipName and
 * skipValue, then rejects an absent phone after endObject. toJson refuses a null request and
 * writes only the phone field.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Mirrors the class [PhoneRequest].
 */
class PhoneRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhoneRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  /**
   * Capacity 34 matches the length of the produced text, GeneratedJsonAdapter(PhoneRequest).
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PhoneRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): PhoneRequest {
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for phone throws here rather than being stored, because the property is
        // non-null.
        0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PhoneRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PhoneRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }
}
