/*
 * Converts PageDto<T> to and from JSON for the one element type T supplied at construction. The
 * init block turns that type into a List<T> adapter for items, while the four counters share one
 * Int adapter. fromJson rejects explicit nulls and clears one mask bit per field read. Unless all
 * five fields appeared, it builds the page through a reflective constructor whose still-set mask
 * bits select the declared defaults. toJson always writes all five fields.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class PageDtoJsonAdapter<T>(
  moshi: Moshi,
  types: Array<out Type>,
) : JsonAdapter<PageDto<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "total", "page",
      "page_size", "pages")

  private val itemsAdapter: JsonAdapter<List<T>>

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  @Volatile
  private var constructorRef: Constructor<PageDto<T>>? = null

  init {
    // types holds the type arguments of the requested PageDto type; exactly one is expected, and
    // any other count makes require throw IllegalArgumentException.
    require(types.size == 1) {
      buildString {
          append("TypeVariable mismatch: ").append("Expecting 1 type for generic type variables [T], but received ").append(types.size) }
    }
    itemsAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, types[0]),
        emptySet(), "items")
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("PageDto").append(')') }

  override fun fromJson(reader: JsonReader): PageDto<T> {
    var items: List<T>? = null
    // These zeros are placeholders, not the defaults: page and page_size default to 1 and 20,
    // which the constructor applies when their bits stay set.
    var total: Int? = 0
    var page: Int? = 0
    var page_size: Int? = 0
    var pages: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          items = itemsAdapter.fromJson(reader)
          if (items == null) {
            throw Util.unexpectedNull("items", "items", reader)
          }

          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          total = intAdapter.fromJson(reader)
          if (total == null) {
            throw Util.unexpectedNull("total", "total", reader)
          }

          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          page = intAdapter.fromJson(reader)
          if (page == null) {
            throw Util.unexpectedNull("page", "page", reader)
          }

          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          page_size = intAdapter.fromJson(reader)
          if (page_size == null) {
            throw Util.unexpectedNull("page_size", "page_size", reader)
          }

          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          pages = intAdapter.fromJson(reader)
          if (pages == null) {
            throw Util.unexpectedNull("pages", "pages", reader)
          }

          mask0 = mask0 and 0x10.inv()
        }
        else -> {
           // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Example: {"items":[],"total":3} leaves mask0 at 0xfffffffc, so the direct call is skipped
    // and the reflective one yields page 1, page_size 20 and pages 0.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PageDto(
        items = items!!,
        total = total!!,
        page = page!!,
        page_size = page_size!!,
        pages = pages!!
      )
    }
    // The class literal erases T, so the looked-up constructor is cast unchecked; the first lookup
    // is stored in the volatile field and reused.
    val localConstructor: Constructor<PageDto<T>> = this.constructorRef ?: run {
      @Suppress("UNCHECKED_CAST")
      val constructor = PageDto::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<PageDto<T>>
      constructor.also { this.constructorRef = it }
    }
    // The trailing null fills the marker parameter, which only distinguishes this constructor's
    // signature.
    return localConstructor.newInstance(
      items,
      total,
      page,
      page_size,
      pages,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PageDto<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("page_size")
    intAdapter.toJson(writer, value_.page_size)
    writer.name("pages")
    intAdapter.toJson(writer, value_.pages)
    writer.endObject()
  }
}
