/*
 * Converts JSON objects to WarehouseDto and back with Moshi. Reading walks the object once: it
 * matches each key against a fixed name table, hands the value to a per-type delegate adapter, and
 * clears one bit of an int mask for each optional property that appears. After the object closes,
 * a mask showing every optional property present uses the plain constructor. Any other mask goes
 * to Kotlin's default-argument constructor, found by reflection and cached, which fills the absent
 * properties from their declared defaults. Writing emits all sixteen keys in the same fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "LocalVariableName",
    "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableType")
/**
 * Gets its delegate adapters from the given Moshi instance once, at construction, so that instance
 * must be able to build an adapter for lists of WarehousePhotoDto.
 */
class WarehouseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WarehouseDto>() {

    /**
     * Name table read by selectName in fromJson; each name's position is its branch number there,
     * so reordering entries without reordering the branches would put values into the wrong
     * properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "code",
            "name",
            "country",
            "province",
            "city",
            "district",
            "address",
            "full_address",
            "latitude",
            "longitude",
            "phone",
            "contact_name",
            "warehouse_type",
            "is_active",
            "photos",
        )

    /**
     * Used only for id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * Shared by all eleven nullable String properties, not only code.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code",
    )

    /**
     * Shared by latitude and longitude, so a missing or null coordinate stays null rather than
     * becoming 0.0.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.java,
        emptySet(),
        "latitude",
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "is_active",
    )

    /**
     * Delegate for the photos array; a JSON null read through it is rejected in fromJson rather
     * than stored.
     */
    private val listOfWarehousePhotoDtoAdapter: JsonAdapter<List<WarehousePhotoDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                WarehousePhotoDto::class.java,
            ),
            emptySet(),
            "photos",
        )

    /**
     * Default-argument constructor looked up on the first read that lacks an optional key and
     * reused afterwards; volatile so that a value stored by one thread is seen by other threads.
     */
    @Volatile
    private var constructorRef: Constructor<WarehouseDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WarehouseDto)"

    /**
     * Either returns a WarehouseDto or throws: a missing id, or an explicit null for id or photos,
     * raises an exception from Util instead of producing null.
     */
    override fun fromJson(reader: JsonReader): WarehouseDto? {
        reader.beginObject()
        // A set bit marks a parameter that was absent and keeps its default value
        var mask = -1
        // Every local starts null so that absence can still be detected after the loop; id and
        // photos are nullable here even though the constructor requires them to be non-null.
        var id: String? = null
        var code: String? = null
        var name: String? = null
        var country: String? = null
        var province: String? = null
        var city: String? = null
        var district: String? = null
        var address: String? = null
        var full_address: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var phone: String? = null
        var contact_name: String? = null
        var warehouse_type: String? = null
        var is_active: Boolean? = null
        var photos: List<WarehousePhotoDto>? = null
        while (reader.hasNext()) {
            // selectName returns the index of a known key or -1; for -1 the name and its whole
            // value, nested objects and arrays included, are skipped, so unknown fields are
            // ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // id has no default, so a null value fails immediately with the reader's
                    // current path in the message.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    // Bit n stands for constructor parameter n, so code at position 1 clears 0x2;
                    // bit 0 (id) is never cleared because id has no default. An explicit JSON null
                    // also clears the bit and stores null, which gives the same result as the
                    // default.
                    mask = mask and 0x0000_0002.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0004.inv()
                }
                3 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0008.inv()
                }
                4 -> {
                    province = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0010.inv()
                }
                5 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0020.inv()
                }
                6 -> {
                    district = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0040.inv()
                }
                7 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0080.inv()
                }
                8 -> {
                    full_address = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0100.inv()
                }
                9 -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0x0000_0200.inv()
                }
                10 -> {
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0x0000_0400.inv()
                }
                11 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_0800.inv()
                }
                12 -> {
                    contact_name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_1000.inv()
                }
                13 -> {
                    warehouse_type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x0000_2000.inv()
                }
                14 -> {
                    // A missing or null is_active stays null; it is never turned into false.
                    is_active = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x0000_4000.inv()
                }
                15 -> {
                    photos = listOfWarehousePhotoDtoAdapter.fromJson(reader)
                    // photos has a default but a non-null type: an absent key keeps emptyList(),
                    // while an explicit null throws instead of falling back to the default.
                    if (photos == null) {
                        throw Util.unexpectedNull("photos", "photos", reader)
                    }
                    mask = mask and 0x0000_8000.inv()
                }
                else -> Unit
            }
        }
        // Consumes the closing brace so the reader is positioned after this object when control
        // returns to the caller.
        reader.endObject()
        @Suppress("KotlinConstantConditions")
        return if (mask == 0xFFFF_0001.toInt()) {
            // Checked after the loop because a document with no id key never reaches the null
            // check inside the loop.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }

            WarehouseDto(
                id = id,
                code = code,
                name = name,
                country = country,
                province = province,
                city = city,
                district = district,
                address = address,
                full_address = full_address,
                latitude = latitude,
                longitude = longitude,
                phone = phone,
                contact_name = contact_name,
                warehouse_type = warehouse_type,
                is_active = is_active,
                photos = photos as List<WarehousePhotoDto>,
            )
        } else {
            // The parameter list mirrors WarehouseDto's sixteen properties, using boxed Double and
            // Boolean for the nullable primitives, followed by the int mask and the marker type.
            // Any change to the data class's properties must be matched here, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<WarehouseDto> = this.constructorRef ?:
                WarehouseDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Runs before newInstance so the reflective call never receives null for the non-null
            // first parameter.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            // Passing mask lets the constructor substitute the default for every parameter whose
            // bit is still set, for example emptyList() for photos when its key was absent; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                id,
                code,
                name,
                country,
                province,
                city,
                district,
                address,
                full_address,
                latitude,
                longitude,
                phone,
                contact_name,
                warehouse_type,
                is_active,
                photos,
                mask,
                null,
            )
        }
    }

    /**
     * Writes all sixteen names in declared order whatever their values; null properties are handed
     * to the nullable delegates as null.
     */
    override fun toJson(writer: JsonWriter, value_: WarehouseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("province")
        nullableStringAdapter.toJson(writer, value_.province)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("district")
        nullableStringAdapter.toJson(writer, value_.district)
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("full_address")
        nullableStringAdapter.toJson(writer, value_.full_address)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("contact_name")
        nullableStringAdapter.toJson(writer, value_.contact_name)
        writer.name("warehouse_type")
        nullableStringAdapter.toJson(writer, value_.warehouse_type)
        writer.name("is_active")
        nullableBooleanAdapter.toJson(writer, value_.is_active)
        writer.name("photos")
        listOfWarehousePhotoDtoAdapter.toJson(writer, value_.photos)
        writer.endObject()
    }
}
