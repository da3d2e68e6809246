/*
 * Converts NotificationDto to and from JSON. The reader and writer paths share one name table and
 * one set of value adapters. Reading puts each known field into a local and records in a bitmask
 * which defaulted fields were seen. It then builds the object directly when all were seen, or
 * otherwise through a cached reflective default-argument constructor.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationDtoJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationDto>() {

    /**
     * Name order fixes the index selectName returns, so the cases 0 to 7 in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "title", "body", "entity_type", "entity_id", "is_read", "created_at",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "is_read")

    /**
     * Cached after the first lookup; concurrent first calls may each look it up, but they store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<NotificationDto>? = null

    override fun fromJson(reader: JsonReader): NotificationDto {
        reader.beginObject()
        var id: String? = null
        var type: String? = null
        var title: String? = null
        var body: String? = null
        var entity_type: String? = null
        var entity_id: String? = null
        // Starts at the declared default and is only ever assigned non-null values, which keeps
        // the is_read!! below from throwing.
        var is_read: Boolean? = false
        var created_at: String? = null
        // A set bit marks a constructor parameter that was not read and keeps its default value.
        var mask: Int = -1

        while (reader.hasNext()) {
            // A name outside options gives -1, and both the name and its whole value are skipped.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit null fails here, while an absent id fails after the loop; id clears
                // no mask bit because it has no default.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // An explicit JSON null still counts as read and clears bit 1, so the property is
                // set rather than defaulted.
                1 -> { type = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
                2 -> { title = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
                3 -> { body = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
                4 -> { entity_type = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffef.toInt() }
                5 -> { entity_id = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffdf.toInt() }
                // JSON null throws here instead of falling back to false.
                6 -> { is_read = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_read", "is_read", reader); mask = mask and 0xffffffbf.toInt() }
                7 -> { created_at = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffff7f.toInt() }
            }
        }
        reader.endObject()

        // -255 is -1 with bits 1 to 7 cleared, meaning every defaulted field appeared; if only
        // title is absent, bit 2 stays set, mask is -251, and the reflective path runs.
        if (mask == -255) {
            val idNonNull = id ?: throw Util.missingProperty("id", "id", reader)
            return NotificationDto(
                id = idNonNull,
                type = type,
                title = title,
                body = body,
                entity_type = entity_type,
                entity_id = entity_id,
                is_read = is_read!!,
                created_at = created_at,
            )
        }

        val localConstructor = constructorRef
        // The types must match the eight properties in declared order, followed by the Int mask
        // and marker of Kotlin's default-argument constructor, or the lookup throws.
        val constructor = localConstructor ?: NotificationDto::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        val idArg = id ?: throw Util.missingProperty("id", "id", reader)
        // Parameters whose mask bit is still set take their defaults; the trailing null fills the
        // marker slot.
        return constructor.newInstance(idArg, type, title, body, entity_type, entity_id, is_read, created_at, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: NotificationDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("type"); nullableStringAdapter.toJson(writer, value_.type)
        writer.name("title"); nullableStringAdapter.toJson(writer, value_.title)
        writer.name("body"); nullableStringAdapter.toJson(writer, value_.body)
        writer.name("entity_type"); nullableStringAdapter.toJson(writer, value_.entity_type)
        writer.name("entity_id"); nullableStringAdapter.toJson(writer, value_.entity_id)
        writer.name("is_read"); booleanAdapter.toJson(writer, value_.is_read)
        writer.name("created_at"); nullableStringAdapter.toJson(writer, value_.created_at)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotificationDto)"
}
