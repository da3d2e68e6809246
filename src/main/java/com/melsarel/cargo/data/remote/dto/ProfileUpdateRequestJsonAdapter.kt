/*
 * Converts ProfileUpdateRequest to and from JSON with Moshi, with one nullable String adapter
 * handling all six fields. While reading, mask0 records which keys were present. When all six
 * arrive the public constructor runs; otherwise the Kotlin defaults constructor is invoked by
 * reflection with that mask, so absent fields take their declared defaults. The reflected
 * constructor is looked up once and cached in constructorRef. toJson always names all six fields
 * in declaration order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Mirrors the class [ProfileUpdateRequest].
 */
class ProfileUpdateRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProfileUpdateRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name", "email",
      "city", "address", "preferred_language")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "first_name")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; a race at worst repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ProfileUpdateRequest>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ProfileUpdateRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): ProfileUpdateRequest {
    var first_name: String? = null
    var last_name: String? = null
    var email: String? = null
    var city: String? = null
    var address: String? = null
    var preferred_language: String? = null
    // Starts with all bits set, and bit i is cleared when the key at options index i is read, so a
    // set bit marks a parameter that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          first_name = nullableStringAdapter.fromJson(reader)
          // Clears bit 0 for first_name; the later cases clear bits 1 through 5 in the same order
          // as options.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          last_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          preferred_language = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with the low six bits cleared, meaning every key was seen. For example, if
    // only email and city arrive, bits 2 and 3 are cleared and mask0 is 0xfffffff3. The reflective
    // path then fills the other four fields from their defaults.
    return if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ProfileUpdateRequest(
          first_name = first_name,
          last_name = last_name,
          email = email,
          city = city,
          address = address,
          preferred_language = preferred_language
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      (constructorRef ?:
        ProfileUpdateRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }).newInstance(
          first_name,
          last_name,
          email,
          city,
          address,
          preferred_language,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProfileUpdateRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value_.first_name)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value_.last_name)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("preferred_language")
    nullableStringAdapter.toJson(writer, value_.preferred_language)
    writer.endObject()
  }
}
