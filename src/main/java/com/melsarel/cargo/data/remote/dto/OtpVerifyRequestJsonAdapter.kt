/*
 * Converts OtpVerifyRequest to and from a JSON object with five string fields. phone and code go
 * through a non-null String adapter and must appear. first_name, last_name and preferred_language
 * go through a nullable adapter, and only these three clear bits in mask0 when read. After the
 * object closes, the mask decides between the plain constructor and a cached reflective
 * constructor that fills absent fields from their defaults.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtpVerifyRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OtpVerifyRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "code", "first_name",
      "last_name", "preferred_language")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "first_name")

  @Volatile
  private var constructorRef: Constructor<OtpVerifyRequest>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OtpVerifyRequest").append(')') }

  override fun fromJson(reader: JsonReader): OtpVerifyRequest {
    var phone: String? = null
    var code: String? = null
    var first_name: String? = null
    var last_name: String? = null
    var preferred_language: String? = null
    // Bits 2, 3 and 4 track first_name, last_name and preferred_language; bits 0 and 1 are never
    // cleared because phone and code have no defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here is rejected at once, while a missing phone is caught only after the
          // loop, by missingProperty.
          phone = stringAdapter.fromJson(reader)
          if (phone == null) {
            throw Util.unexpectedNull("phone", "phone", reader)
          }
        }
        1 -> {
          code = stringAdapter.fromJson(reader)
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader)
          }
        }
        2 -> {
          // An explicit JSON null still clears the bit, so the field counts as set rather than
          // defaulted.
          first_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          last_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          preferred_language = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        else -> {
           // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is the start value with 0x4, 0x8 and 0x10 cleared. Example: if only phone, code
    // and first_name are present, mask0 is 0xfffffffb, so the reflective path leaves last_name and
    // preferred_language to their defaults.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OtpVerifyRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        first_name = first_name,
        last_name = last_name,
        preferred_language = preferred_language
      )
    }
    val localConstructor: Constructor<OtpVerifyRequest> = this.constructorRef ?:
        OtpVerifyRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      phone ?: throw Util.missingProperty("phone", "phone", reader),
      code ?: throw Util.missingProperty("code", "code", reader),
      first_name,
      last_name,
      preferred_language,
      mask0,
      null
    )
  }

  /**
   * The nullable fields are always named here; whether a null is actually emitted depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: OtpVerifyRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.first_name)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.last_name)
    writer.name("preferred_language")
    nullableStringAdapter.toJson(writer, value_.preferred_language)
    writer.endObject()
  }
}
