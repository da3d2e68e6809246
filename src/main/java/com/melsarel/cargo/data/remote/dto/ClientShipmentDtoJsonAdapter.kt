/*
 * Converts ClientShipmentDto to and from JSON for Moshi. fromJson reads the four keys into local
 * variables through typed delegate adapters and tracks the optional ones in a bit mask. If all
 * optional keys are present it uses the primary constructor; otherwise it uses a cached reflective
 * constructor that fills in defaults. toJson writes every property, including the nested tracking,
 * cargo list and totals objects.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientShipmentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClientShipmentDto>() {

    /**
     * Each name's position is the index handled by the matching when branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shipment_number", "tracking", "cargos", "totals"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "shipment_number")
    private val nullableTrackingDtoAdapter: JsonAdapter<TrackingDto?> =
        moshi.adapter(TrackingDto::class.java, emptySet(), "tracking")
    /**
     * A parameterized List type is needed so that each element is read as a ClientCargoDto and not
     * as a generic map.
     */
    private val listOfClientCargoDtoAdapter: JsonAdapter<List<ClientCargoDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ClientCargoDto::class.java), emptySet(), "cargos")
    private val clientShipmentTotalsDtoAdapter: JsonAdapter<ClientShipmentTotalsDto> =
        moshi.adapter(ClientShipmentTotalsDto::class.java, emptySet(), "totals")

    @Volatile private var constructorRef: Constructor<ClientShipmentDto>? = null

    override fun fromJson(reader: JsonReader): ClientShipmentDto {
        var shipment_number: String? = null
        var tracking: TrackingDto? = null
        var cargos: List<ClientCargoDto>? = null
        var totals: ClientShipmentTotalsDto? = null
        // Each optional property present in the JSON clears its bit; -15 means all optional ones were read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> shipment_number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shipment_number", "shipment_number", reader)
                1 -> { mask = mask and 2.inv(); tracking = nullableTrackingDtoAdapter.fromJson(reader) }
                // The bit is cleared only after a non-null list was read; a JSON null throws
                // first, so a null list never reaches the constructor.
                2 -> { cargos = listOfClientCargoDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cargos", "cargos", reader); mask = mask and 4.inv() }
                3 -> { totals = clientShipmentTotalsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totals", "totals", reader); mask = mask and 8.inv() }
            }
        }
        reader.endObject()
        // The non-null assertions below cannot fail here, because bits 4 and 8 are cleared only
        // after non-null values for cargos and totals were stored.
        if (mask == -15) {
            return ClientShipmentDto(
                shipment_number = shipment_number ?: throw Util.missingProperty("shipment_number", "shipment_number", reader),
                tracking = tracking,
                cargos = cargos!!,
                totals = totals!!,
            )
        }
        var ctor = constructorRef
        if (ctor == null) {
            // The types mirror the primary constructor and are followed by the mask Int and the
            // marker; List is given as a raw class because generic arguments are erased at
            // runtime.
            ctor = ClientShipmentDto::class.java.getDeclaredConstructor(
                String::class.java,
                TrackingDto::class.java,
                List::class.java,
                ClientShipmentTotalsDto::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            constructorRef = ctor
        }
        // Absent cargos or totals arrive as null with their bits still set, so the constructor
        // replaces them with an empty list and a default totals object.
        return ctor.newInstance(
            shipment_number ?: throw Util.missingProperty("shipment_number", "shipment_number", reader),
            tracking, cargos, totals, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientShipmentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shipment_number"); stringAdapter.toJson(writer, value_.shipment_number)
        writer.name("tracking"); nullableTrackingDtoAdapter.toJson(writer, value_.tracking)
        // An empty cargo list is written as an empty JSON array.
        writer.name("cargos"); listOfClientCargoDtoAdapter.toJson(writer, value_.cargos)
        writer.name("totals"); clientShipmentTotalsDtoAdapter.toJson(writer, value_.totals)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClientShipmentDto)"
}
