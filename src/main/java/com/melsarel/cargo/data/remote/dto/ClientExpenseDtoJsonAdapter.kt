/*
 * Converts ClientExpenseDto to and from JSON for Moshi, using one delegate adapter per property
 * type. fromJson matches each key against the options table, stores the value in a local variable
 * and records which optional keys appeared in a bit mask. If every optional key appeared, it calls
 * the primary constructor directly. Otherwise it looks up the constructor that takes the mask plus
 * a marker, caches it and uses it, so absent keys get their Kotlin defaults. toJson writes all six
 * keys in a fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClientExpenseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClientExpenseDto>() {

    /**
     * The position of each name here is the index selectName returns in fromJson, so reordering
     * this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "category", "description", "quantity", "amount", "currency", "expense_date"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "category")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "quantity")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "amount")

    /**
     * Caches the mask-taking constructor after its first reflective lookup; concurrent first calls
     * may each look it up and store an equivalent result.
     */
    @Volatile private var constructorRef: Constructor<ClientExpenseDto>? = null

    override fun fromJson(reader: JsonReader): ClientExpenseDto {
        var category: String? = null
        var description: String? = null
        var quantity: Double? = null
        var amount: Double? = null
        var currency: String? = null
        var expense_date: String? = null
        // Each optional property present in the JSON clears its bit; -39 means all optional ones were read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values; a repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A JSON null for a required key fails here with unexpectedNull, while a key that
                // never appears fails after the loop with missingProperty.
                0 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
                // The bit is cleared even when the value is null, so an explicit null replaces the
                // default instead of falling back to it.
                1 -> { mask = mask and 2.inv(); description = nullableStringAdapter.fromJson(reader) }
                2 -> { mask = mask and 4.inv(); quantity = nullableDoubleAdapter.fromJson(reader) }
                3 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                4 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency", reader)
                5 -> { mask = mask and 0x20.inv(); expense_date = nullableStringAdapter.fromJson(reader) }
            }
        }
        reader.endObject()
        // Example: a body with only category, amount and currency leaves mask at -1, skips this
        // branch and builds the object through the reflective constructor.
        if (mask == -39) {
            return ClientExpenseDto(
                category = category ?: throw Util.missingProperty("category", "category", reader),
                description = description,
                quantity = quantity,
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
                expense_date = expense_date,
            )
        }
        var ctor = constructorRef
        if (ctor == null) {
            // These parameter types must match ClientExpenseDto's constructor in order, followed
            // by the mask Int and the marker; any mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException.
            ctor = ClientExpenseDto::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Double::class.javaObjectType,
                Double::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            constructorRef = ctor
        }
        // Set bits in mask tell the constructor which optional parameters take their defaults; the
        // marker argument is passed as null.
        return ctor.newInstance(
            category ?: throw Util.missingProperty("category", "category", reader),
            description, quantity,
            amount ?: throw Util.missingProperty("amount", "amount", reader),
            currency ?: throw Util.missingProperty("currency", "currency", reader),
            expense_date,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClientExpenseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category"); stringAdapter.toJson(writer, value_.category)
        // Null values go to the writer, which drops the name and null pair unless serializeNulls
        // is enabled.
        writer.name("description"); nullableStringAdapter.toJson(writer, value_.description)
        writer.name("quantity"); nullableDoubleAdapter.toJson(writer, value_.quantity)
        writer.name("amount"); doubleAdapter.toJson(writer, value_.amount)
        writer.name("currency"); stringAdapter.toJson(writer, value_.currency)
        writer.name("expense_date"); nullableStringAdapter.toJson(writer, value_.expense_date)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClientExpenseDto)"
}
