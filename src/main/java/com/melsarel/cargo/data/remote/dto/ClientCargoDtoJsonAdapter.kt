/*
 * Converts JSON objects into ClientCargoDto instances and back through Moshi. Each field's value
 * goes to an adapter for its type, and these adapters are fetched once from the Moshi instance at
 * construction. Reading walks the object's keys, matches them against the options table and stores
 * each value in a local. It also clears bits in a mask for the defaulted constructor parameters it
 * sees, and that mask then chooses between calling the primary constructor directly and calling a
 * defaults-aware constructor found by reflection. Writing emits all fields in one fixed key order.
 * The only mutable state kept across calls is the cached reflective constructor.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientCargoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClientCargoDto>() {
    /**
     * The position of each key here is the index selectName returns, and fromJson handles that
     * index in the branch of the same number. Index i is also bit i of the mask. Inserting or
     * reordering a key therefore means renumbering those branches, the mask constants and the
     * expected-mask value together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "cargo_number", "name", "status", "cargo_type", "pieces", "actual_weight_kg",
        "chargeable_weight_kg", "volume_m3", "description", "receiver_name", "receiver_phone",
        "receiver_city", "origin_warehouse", "current_warehouse", "destination_warehouse",
        "received_at", "sent_at", "delivered_at", "created_at", "updated_at", "client_code",
        "status_changed_at", "photo_thumbnail_url", "tracking", "charge", "expenses", "waybill_id",
        "waybill_number")

    /**
     * Used for id, cargo_number and status, which have no defaults; when this adapter yields null
     * for one of them, fromJson raises unexpectedNull instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by every optional text field, including name, cargo_type, description, the receiver
     * fields, the timestamps, client_code, the thumbnail URL and both waybill fields; the field
     * name passed only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Boxed Integer type, so that a JSON null for pieces can come back as null instead of failing
     * on a primitive.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "pieces")

    /**
     * Boxed Double type, reused for actual_weight_kg, chargeable_weight_kg and volume_m3.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "actual_weight_kg")

    /**
     * One adapter serves origin_warehouse, current_warehouse and destination_warehouse.
     */
    private val nullableWarehouseBriefDtoAdapter: JsonAdapter<WarehouseBriefDto?> =
        moshi.adapter(WarehouseBriefDto::class.java, emptySet(), "origin_warehouse")

    private val nullableTrackingDtoAdapter: JsonAdapter<TrackingDto?> =
        moshi.adapter(TrackingDto::class.java, emptySet(), "tracking")

    private val nullableChargeDtoAdapter: JsonAdapter<ChargeDto?> =
        moshi.adapter(ChargeDto::class.java, emptySet(), "charge")

    /**
     * Parameterized List<ClientExpenseDto> type; unlike the other object-valued fields, a null
     * read through this adapter is rejected in fromJson.
     */
    private val listOfClientExpenseDtoAdapter: JsonAdapter<List<ClientExpenseDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ClientExpenseDto::class.java),
        emptySet(), "expenses")

    @Volatile
    private var constructorRef: Constructor<ClientCargoDto>? = null

    /**
     * The capacity 36 is the exact result length: 21 characters for the prefix including its
     * parenthesis, 14 for ClientCargoDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ClientCargoDto").append(')') }

    /**
     * Reads one JSON object into locals, so a key repeated in the same object ends with the later
     * value. The required keys id, cargo_number and status fail with unexpectedNull when their
     * value is null and with missingProperty when they are absent. The two cases are reported
     * separately because only the first can be detected during the loop.
     */
    override fun fromJson(reader: JsonReader): ClientCargoDto {
        var id: String? = null
        var cargoNumber: String? = null
        var name: String? = null
        var status: String? = null
        var cargoType: String? = null
        var pieces: Int? = null
        var actualWeightKg: Double? = null
        var chargeableWeightKg: Double? = null
        var volumeM3: Double? = null
        var description: String? = null
        var receiverName: String? = null
        var receiverPhone: String? = null
        var receiverCity: String? = null
        var originWarehouse: WarehouseBriefDto? = null
        var currentWarehouse: WarehouseBriefDto? = null
        var destinationWarehouse: WarehouseBriefDto? = null
        var receivedAt: String? = null
        var sentAt: String? = null
        var deliveredAt: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var clientCode: String? = null
        var statusChangedAt: String? = null
        var photoThumbnailUrl: String? = null
        var tracking: TrackingDto? = null
        var charge: ChargeDto? = null
        var expenses: List<ClientExpenseDto>? = null
        var waybillId: String? = null
        var waybillNumber: String? = null
        // Bit i stands for constructor parameter i, and all bits start set. A defaulted
        // parameter's bit is cleared once its key has been read. The bits of the required
        // parameters (0, 1 and 3) and the unused high bits 29 to 31 are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is dropped together with its whole value, including
                    // nested objects or arrays, so extra fields from the server do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required fields clear no mask bit because they have no default; a null value
                // fails here, while an absent key is caught only after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> cargoNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cargo_number", "cargo_number", reader)
                // An explicit JSON null still counts as present and clears the bit, so the parsed
                // null replaces the constructor default; only a missing key gets the default.
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                4 -> {
                    cargoType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    pieces = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    actualWeightKg = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    chargeableWeightKg = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    volumeM3 = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    receiverName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    receiverPhone = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    receiverCity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    originWarehouse = nullableWarehouseBriefDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    currentWarehouse = nullableWarehouseBriefDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    destinationWarehouse = nullableWarehouseBriefDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    receivedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    sentAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    deliveredAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    clientCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    statusChangedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    photoThumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    tracking = nullableTrackingDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
                25 -> {
                    charge = nullableChargeDtoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }
                // expenses has a default but may not be null when present: a null value throws,
                // while a missing key leaves bit 26 set so the constructor default applies.
                26 -> {
                    expenses = listOfClientExpenseDtoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("expenses", "expenses", reader)
                    mask0 = mask0 and 0x04000000.inv()
                }
                27 -> {
                    waybillId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }
                28 -> {
                    waybillNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
            }
        }
        reader.endObject()
        // 0xe000000b keeps only bits 0, 1, 3 and 29 to 31 set, which happens only when every
        // defaulted parameter (indices 2 and 4 to 28) was read. For example, a payload with all 29
        // keys takes the direct call, while one missing only photo_thumbnail_url leaves bit 23 set
        // and goes to the reflective path. In the direct branch expenses cannot be null, because
        // its bit is cleared only after a non-null read.
        if (mask0 == 0xe000000b.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return ClientCargoDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                cargo_number = cargoNumber ?: throw Util.missingProperty("cargo_number",
                        "cargo_number", reader),
                name = name,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                cargo_type = cargoType,
                pieces = pieces,
                actual_weight_kg = actualWeightKg,
                chargeable_weight_kg = chargeableWeightKg,
                volume_m3 = volumeM3,
                description = description,
                receiver_name = receiverName,
                receiver_phone = receiverPhone,
                receiver_city = receiverCity,
                origin_warehouse = originWarehouse,
                current_warehouse = currentWarehouse,
                destination_warehouse = destinationWarehouse,
                received_at = receivedAt,
                sent_at = sentAt,
                delivered_at = deliveredAt,
                created_at = createdAt,
                updated_at = updatedAt,
                client_code = clientCode,
                status_changed_at = statusChangedAt,
                photo_thumbnail_url = photoThumbnailUrl,
                tracking = tracking,
                charge = charge,
                expenses = expenses as List<ClientExpenseDto>,
                waybill_id = waybillId,
                waybill_number = waybillNumber
            )
        } else {
            // The types listed are the 29 primary-constructor parameter types in declaration
            // order, followed by the Int mask and the DefaultConstructorMarker that Kotlin appends
            // to constructors with default arguments. Nullable Int and Double use their boxed
            // classes. Any mismatch with the DTO's declaration makes getDeclaredConstructor throw
            // NoSuchMethodException.
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    ClientCargoDto::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
                    Double::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, String::class.java, WarehouseBriefDto::class.java,
                    WarehouseBriefDto::class.java, WarehouseBriefDto::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    TrackingDto::class.java, ChargeDto::class.java, List::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // For each parameter whose bit in mask0 is still set, the constructor ignores the
            // value passed and uses the declared default, so null locals for absent keys are
            // harmless; the final null fills the marker slot. For example, with only id,
            // cargo_number, status and name given, mask0 is 0xfffffffb and every defaulted field
            // except name takes its default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                cargoNumber ?: throw Util.missingProperty("cargo_number", "cargo_number",
                        reader),
                name,
                status ?: throw Util.missingProperty("status", "status", reader),
                cargoType,
                pieces,
                actualWeightKg,
                chargeableWeightKg,
                volumeM3,
                description,
                receiverName,
                receiverPhone,
                receiverCity,
                originWarehouse,
                currentWarehouse,
                destinationWarehouse,
                receivedAt,
                sentAt,
                deliveredAt,
                createdAt,
                updatedAt,
                clientCode,
                statusChangedAt,
                photoThumbnailUrl,
                tracking,
                charge,
                expenses,
                waybillId,
                waybillNumber,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key in the same order as the options table, passing null fields to their
     * nullable adapters. Whether a key with a null value actually appears in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ClientCargoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("cargo_number")
        stringAdapter.toJson(writer, value_.cargo_number)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("cargo_type")
        nullableStringAdapter.toJson(writer, value_.cargo_type)
        writer.name("pieces")
        nullableIntAdapter.toJson(writer, value_.pieces)
        writer.name("actual_weight_kg")
        nullableDoubleAdapter.toJson(writer, value_.actual_weight_kg)
        writer.name("chargeable_weight_kg")
        nullableDoubleAdapter.toJson(writer, value_.chargeable_weight_kg)
        writer.name("volume_m3")
        nullableDoubleAdapter.toJson(writer, value_.volume_m3)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("receiver_name")
        nullableStringAdapter.toJson(writer, value_.receiver_name)
        writer.name("receiver_phone")
        nullableStringAdapter.toJson(writer, value_.receiver_phone)
        writer.name("receiver_city")
        nullableStringAdapter.toJson(writer, value_.receiver_city)
        writer.name("origin_warehouse")
        nullableWarehouseBriefDtoAdapter.toJson(writer, value_.origin_warehouse)
        writer.name("current_warehouse")
        nullableWarehouseBriefDtoAdapter.toJson(writer, value_.current_warehouse)
        writer.name("destination_warehouse")
        nullableWarehouseBriefDtoAdapter.toJson(writer, value_.destination_warehouse)
        writer.name("received_at")
        nullableStringAdapter.toJson(writer, value_.received_at)
        writer.name("sent_at")
        nullableStringAdapter.toJson(writer, value_.sent_at)
        writer.name("delivered_at")
        nullableStringAdapter.toJson(writer, value_.delivered_at)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.created_at)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value_.updated_at)
        writer.name("client_code")
        nullableStringAdapter.toJson(writer, value_.client_code)
        writer.name("status_changed_at")
        nullableStringAdapter.toJson(writer, value_.status_changed_at)
        writer.name("photo_thumbnail_url")
        nullableStringAdapter.toJson(writer, value_.photo_thumbnail_url)
        writer.name("tracking")
        nullableTrackingDtoAdapter.toJson(writer, value_.tracking)
        writer.name("charge")
        nullableChargeDtoAdapter.toJson(writer, value_.charge)
        writer.name("expenses")
        listOfClientExpenseDtoAdapter.toJson(writer, value_.expenses)
        writer.name("waybill_id")
        nullableStringAdapter.toJson(writer, value_.waybill_id)
        writer.name("waybill_number")
        nullableStringAdapter.toJson(writer, value_.waybill_number)
        writer.endObject()
    }
}
