/*
 * Converts between JSON objects and WarehousePhotoDto with Moshi. fromJson needs non-null strings
 * for id and file_url, while thumbnail_url may be null or absent. A mask records whether
 * thumbnail_url was read, and that decides between the plain constructor and a reflective defaults
 * constructor cached in constructorRef. toJson writes the same three keys in a fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WarehousePhotoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WarehousePhotoDto>() {
    /**
     * The index that selectName returns follows this order, so cases 0, 1 and 2 in fromJson must
     * stay aligned with these keys.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "file_url",
        "thumbnail_url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "thumbnail_url")

    /**
     * This is set on the first fromJson call that lacks thumbnail_url, so later such calls skip
     * the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WarehousePhotoDto>? = null

    /**
     * The capacity 39 equals the built length: 21 prefix characters, 17 for the class name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("WarehousePhotoDto").append(')') }

    override fun fromJson(reader: JsonReader): WarehousePhotoDto {
        var id: String? = null
        var fileUrl: String? = null
        var thumbnailUrl: String? = null
        var mask = -1 // A set bit marks a defaulted parameter that was not read
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here at once, while an absent key fails only
                    // after the loop, through missingProperty.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // file_url
                    fileUrl = stringAdapter.fromJson(reader)
                    if (fileUrl == null) {
                        throw Util.unexpectedNull("file_url",
                            "file_url", reader)
                    }
                }
                2 -> {
                    // thumbnail_url
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    // This parameter is part of the constructor
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only bit 2, for thumbnail_url, is treated as defaulted. For example, if thumbnail_url is
        // present, even as null, mask becomes 0xfffffffb and the direct constructor takes that
        // value. If the key is absent, mask stays -1 and the else branch passes it on so the
        // default applies.
        if (mask == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return WarehousePhotoDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                file_url = fileUrl ?: throw Util.missingProperty("file_url", "file_url", reader),
                thumbnail_url = thumbnailUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WarehousePhotoDto> =
                this.constructorRef ?: WarehousePhotoDto::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The last two arguments fill the Int mask slot and the DEFAULT_CONSTRUCTOR_MARKER
            // slot requested above, the marker as null.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                fileUrl ?: throw Util.missingProperty("file_url",
                    "file_url", reader),
                thumbnailUrl,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WarehousePhotoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("file_url")
        stringAdapter.toJson(writer, value_.file_url)
        writer.name("thumbnail_url")
        nullableStringAdapter.toJson(writer, value_.thumbnail_url)
        writer.endObject()
    }
}
