/*
 * Reads and writes ErrorDto as a JSON object with optional code and message keys. fromJson tracks
 * in a two-bit mask which keys appeared. From that mask it picks either the direct constructor or
 * the cached reflective defaults constructor. toJson writes both keys.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorDto>() {
  /**
   * Index 0 is code and index 1 is message, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "code")

  @Volatile
  private var constructorRef: Constructor<ErrorDto>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ErrorDto").append(')') }

  override fun fromJson(reader: JsonReader): ErrorDto {
    var code: String? = null
    var message: String? = null
    // Bit 0 is code and bit 1 is message; a set bit means the key is absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null also clears the bit, so the property is null by value rather than by
          // default.
          code = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // True only when both bits are cleared. Example: {"code":"E1"} leaves bit 1 set, so mask is
    // 0xfffffffd and the reflective constructor supplies message's default.
    if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ErrorDto(
        code = code,
        message = message
      )
    }
    // Reflection lookup we'll cache for subsequent invocations
    @Suppress("LocalVariableName")
    var localConstructorRef: Constructor<ErrorDto>? = this.constructorRef
    if (localConstructorRef == null) {
      // Two Strings, the Int mask and the defaults marker form Kotlin's synthetic defaults
      // constructor, which is cached for later calls.
      localConstructorRef = ErrorDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    return localConstructorRef.newInstance(
        code,
        message,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
