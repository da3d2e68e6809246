/*
 * Reads and writes ErrorEnvelopeDto, handing the nested error object to the ErrorDto adapter
 * obtained from Moshi. fromJson uses a one-bit mask to choose between the direct constructor and a
 * cached reflective defaults constructor. toJson writes the single error key.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorEnvelopeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorEnvelopeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error")

  /**
   * Nullable adapter, so "error": null is accepted and read as null.
   */
  private val nullableErrorDtoAdapter: JsonAdapter<ErrorDto?> =
      moshi.adapter(ErrorDto::class.java, emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<ErrorEnvelopeDto>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ErrorEnvelopeDto").append(')') }

  override fun fromJson(reader: JsonReader): ErrorEnvelopeDto {
    var error: ErrorDto? = null
    // Bit 0 stands for error; all bits set means the key has not been seen.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          error = nullableErrorDtoAdapter.fromJson(reader)
          // Assigning rather than AND-ing gives the same value here, because only bit 0 is ever
          // cleared.
          mask = 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Example: {} keeps mask at -1, so the reflective constructor is used and error takes its
    // default; {"error":null} clears bit 0 and takes the direct path.
    if (mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are provided, evaluate the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ErrorEnvelopeDto(
        error = error
      )
    }
    // Reflection lookup we'll cache for subsequent invocations
    @Suppress("LocalVariableName")
    var localConstructorRef: Constructor<ErrorEnvelopeDto>? = this.constructorRef
    if (localConstructorRef == null) {
      localConstructorRef = ErrorEnvelopeDto::class.java.getDeclaredConstructor(ErrorDto::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    return localConstructorRef.newInstance(
        error,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorEnvelopeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorDtoAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
