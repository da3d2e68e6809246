/*
 * Converts ChargeDto to and from JSON objects, passing each value to a per-type adapter taken from
 * the Moshi instance given to the constructor. Reading collects fields into local variables and
 * records in a bit mask which defaulted fields appeared. It then builds the object through the
 * primary constructor, or through a constructor found by reflection that fills in defaults when
 * some defaulted field was absent. That reflective constructor is looked up once and cached in a
 * field shared by all reads. Writing emits every property in a fixed order.
 */
package com.melsarel.cargo.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChargeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChargeDto>() {
  /**
   * Key order fixes the indices selectName returns, so the when branches and the mask bit
   * positions in fromJson depend on it; moving a key shifts both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "currency", "weight_kg", "volume_m3",
      "price_per_kg", "price_per_m3", "method", "overweight_kg", "overweight_amount",
      "delivery_amount", "expenses_amount")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
      emptySet(), "amount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "currency")

  /**
   * Uses the boxed Double type so the nullable fields get an adapter whose result can be null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "weight_kg")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "method")

  /**
   * Constructor that also takes the defaults mask; the first read lacking a defaulted field looks
   * it up and stores it, and later reads reuse it.
   */
  @Volatile
  private var constructorRef: Constructor<ChargeDto>? = null

  override fun fromJson(reader: JsonReader): ChargeDto {
    var amount: Double? = null
    var currency: String? = null
    var weight_kg: Double? = null
    var volume_m3: Double? = null
    var price_per_kg: Double? = null
    var price_per_m3: Double? = null
    var method: String? = null
    var overweight_kg: String? = null
    var overweight_amount: String? = null
    var delivery_amount: Double? = null
    var expenses_amount: Double = 0.0
    // Each cleared bit marks a parameter with a default value that was read from the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null amount fails here, while a missing amount fails only at construction
        // with missingProperty.
        0 -> amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        1 -> currency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency",
            "currency", reader)
        // The bit is cleared even when the value is JSON null, so an explicit null counts as
        // supplied.
        2 -> {
          weight_kg = nullableDoubleAdapter.fromJson(reader)
          mask = mask and ((1 shl 2).inv())
        }
        3 -> {
          volume_m3 = nullableDoubleAdapter.fromJson(reader)
          mask = mask and ((1 shl 3).inv())
        }
        4 -> {
          price_per_kg = nullableDoubleAdapter.fromJson(reader)
          mask = mask and ((1 shl 4).inv())
        }
        5 -> {
          price_per_m3 = nullableDoubleAdapter.fromJson(reader)
          mask = mask and ((1 shl 5).inv())
        }
        6 -> {
          method = nullableStringAdapter.fromJson(reader)
          mask = mask and ((1 shl 6).inv())
        }
        7 -> {
          overweight_kg = nullableStringAdapter.fromJson(reader)
          mask = mask and ((1 shl 7).inv())
        }
        8 -> {
          overweight_amount = nullableStringAdapter.fromJson(reader)
          mask = mask and ((1 shl 8).inv())
        }
        9 -> {
          delivery_amount = nullableDoubleAdapter.fromJson(reader)
          mask = mask and ((1 shl 9).inv())
        }
        // Unlike the nullable fields, expenses_amount rejects an explicit null, even though
        // omitting the key yields 0.0.
        10 -> {
          expenses_amount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expenses_amount",
              "expenses_amount", reader)
          mask = mask and ((1 shl 10).inv())
        }
        -1 -> {
          // Keys outside options are skipped together with their values; a repeated known key
          // overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All defaulted parameters were present, so the primary constructor can be used directly
    if (mask == 0xfffff803.toInt()) {
      // 0xfffff803 is -1 with bits 2 through 10 cleared, one per defaulted field, so only a read
      // that saw all nine of those keys gets here.
      return ChargeDto(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        weight_kg = weight_kg,
        volume_m3 = volume_m3,
        price_per_kg = price_per_kg,
        price_per_m3 = price_per_m3,
        method = method,
        overweight_kg = overweight_kg,
        overweight_amount = overweight_amount,
        delivery_amount = delivery_amount,
        expenses_amount = expenses_amount
      )
    }
    // Example: JSON with only amount, currency and method clears just bit 6, giving 0xffffffbf;
    // that differs from 0xfffff803, so this path runs and the constructor uses defaults for fields
    // whose bits are still set.
    val localConstructor = constructorRef ?: ChargeDto::class.java.getDeclaredConstructor(Double::class.java,
        String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
        Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, Double::class.javaObjectType, Double::class.java,
        Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the declared order, then the mask, then null for the marker parameter;
    // amount and currency are checked before the call.
    return localConstructor.newInstance(
        amount ?: throw Util.missingProperty("amount", "amount", reader),
        currency ?: throw Util.missingProperty("currency", "currency", reader),
        weight_kg,
        volume_m3,
        price_per_kg,
        price_per_m3,
        method,
        overweight_kg,
        overweight_amount,
        delivery_amount,
        expenses_amount,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChargeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all eleven keys in declaration order; null fields are handed to the writer as null,
    // which it may drop unless it serializes nulls.
    writer.beginObject()
    writer.name("amount")
    doubleAdapter.toJson(writer, value_.amount)
    writer.name("currency")
    stringAdapter.toJson(writer, value_.currency)
    writer.name("weight_kg")
    nullableDoubleAdapter.toJson(writer, value_.weight_kg)
    writer.name("volume_m3")
    nullableDoubleAdapter.toJson(writer, value_.volume_m3)
    writer.name("price_per_kg")
    nullableDoubleAdapter.toJson(writer, value_.price_per_kg)
    writer.name("price_per_m3")
    nullableDoubleAdapter.toJson(writer, value_.price_per_m3)
    writer.name("method")
    nullableStringAdapter.toJson(writer, value_.method)
    writer.name("overweight_kg")
    nullableStringAdapter.toJson(writer, value_.overweight_kg)
    writer.name("overweight_amount")
    nullableStringAdapter.toJson(writer, value_.overweight_amount)
    writer.name("delivery_amount")
    nullableDoubleAdapter.toJson(writer, value_.delivery_amount)
    writer.name("expenses_amount")
    doubleAdapter.toJson(writer, value_.expenses_amount)
    writer.endObject()
  }

  /**
   * The capacity 31 is the exact length of the label built below.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ChargeDto").append(')')
    }
}
