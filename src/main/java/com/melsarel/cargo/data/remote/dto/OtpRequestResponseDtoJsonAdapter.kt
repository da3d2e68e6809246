/*
 * Reads and writes an OtpRequestResponseDto as a JSON object of three integers. fromJson matches
 * each name against options, decodes the value with one shared Int adapter and clears that field's
 * bit in mask0. After the object ends, the mask picks either a direct constructor call or a
 * reflective call to the defaults-aware constructor cached in constructorRef. toJson writes all
 * three fields in a fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtpRequestResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OtpRequestResponseDto>() {
  /**
   * The index of each name here is the case number selectName returns in fromJson, so reordering
   * this list means renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expires_in", "resend_in",
      "code_length")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "expires_in")

  @Volatile
  private var constructorRef: Constructor<OtpRequestResponseDto>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("OtpRequestResponseDto").append(')') }

  override fun fromJson(reader: JsonReader): OtpRequestResponseDto {
    var expires_in: Int? = 0
    var resend_in: Int? = 0
    var code_length: Int? = 0
    // Every bit starts set; bits 0, 1 and 2 belong to expires_in, resend_in and code_length and
    // are cleared as each one is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          expires_in = intAdapter.fromJson(reader)
          if (expires_in == null) {
            throw Util.unexpectedNull("expires_in", "expires_in", reader)
          }

          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          resend_in = intAdapter.fromJson(reader)
          if (resend_in == null) {
            throw Util.unexpectedNull("resend_in", "resend_in", reader)
          }

          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          code_length = intAdapter.fromJson(reader)
          if (code_length == null) {
            throw Util.unexpectedNull("code_length", "code_length", reader)
          }

          mask0 = mask0 and 0x4.inv()
        }
        else -> {
           // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits are clear, so every field appeared. Example: if only
    // expires_in is seen, mask0 is 0xfffffffe, and the reflective call takes resend_in and
    // code_length from their declared defaults, ignoring the placeholder zeros.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OtpRequestResponseDto(
        expires_in!!,
        resend_in!!,
        code_length!!
      )
    }
    val localConstructor: Constructor<OtpRequestResponseDto> = this.constructorRef ?:
        OtpRequestResponseDto::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
        Int::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      expires_in,
      resend_in,
      code_length,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: OtpRequestResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expires_in")
    intAdapter.toJson(writer, value_.expires_in)
    writer.name("resend_in")
    intAdapter.toJson(writer, value_.resend_in)
    writer.name("code_length")
    intAdapter.toJson(writer, value_.code_length)
    writer.endObject()
  }
}
