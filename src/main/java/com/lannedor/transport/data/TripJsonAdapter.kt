/*
 * Converts between a JSON object and Trip. fromJson matches each key against a fixed name table
 * and fills a local per field. A required field that is null or missing throws. A bit mask records
 * whether lastStopId appeared. That mask picks either the plain constructor or a cached reflective
 * constructor that applies Kotlin defaults. toJson writes all six fields in the same fixed order.
 */
package com.lannedor.transport.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class TripJsonAdapter(moshi: Moshi) : JsonAdapter<Trip>() {
  /**
   * The order of these names must match the 0–5 branches of the when in fromJson, because
   * selectName returns the index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "routeId",
      "serviceId", "blockId", "direction", "lastStopId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "routeId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lastStopId")

  /**
   * The constructor is looked up on first use and cached here; concurrent callers may both look it
   * up, which only repeats the work.
   */
  @Volatile
  private var constructorRef: Constructor<Trip>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Trip").append(')') }

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): Trip {
    var id: Int? = null
    var routeId: String? = null
    var serviceId: String? = null
    var blockId: String? = null
    var direction: String? = null
    var lastStopId: String? = null

    // Every bit set means every defaulted parameter still needs its default. Bit 5 (0x20) stands
    // for lastStopId, the sixth parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required field throws at once.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          routeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routeId", "routeId", reader)
        }
        2 -> {
          serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
        }
        3 -> {
          blockId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockId", "blockId", reader)
        }
        4 -> {
          direction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("direction", "direction", reader)
        }
        5 -> {
          // A null value is accepted here. Clearing bit 5 turns -1 into 0xffffffdf, which marks
          // the key as present even when its value is null.
          lastStopId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // This matches only when lastStopId appeared, so every argument is known and the plain
    // constructor is enough.
    if (mask0 == 0xffffffdf.toInt()) {
      return Trip(
        id ?: throw Util.missingProperty("id", "id", reader),
        routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
        serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        blockId ?: throw Util.missingProperty("blockId", "blockId", reader),
        direction ?: throw Util.missingProperty("direction", "direction", reader),
        lastStopId
      )
    } else {
      // The synthetic constructor takes the six fields, the int mask and a marker. Set bits make
      // it use the default in place of the passed value.
      val localConstructor: Constructor<Trip> = this.constructorRef ?:
          Trip::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The null in the last position fills the marker parameter. When bit 5 is still set, the
      // lastStopId argument is ignored in favor of the default.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          routeId ?: throw Util.missingProperty("routeId", "routeId", reader),
          serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
          blockId ?: throw Util.missingProperty("blockId", "blockId", reader),
          direction ?: throw Util.missingProperty("direction", "direction", reader),
          lastStopId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Trip?) {
    if (value == null) {
      // A null Trip is rejected; to allow null, wrap the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("routeId")
    stringAdapter.toJson(writer, value.routeId)
    writer.name("serviceId")
    stringAdapter.toJson(writer, value.serviceId)
    writer.name("blockId")
    stringAdapter.toJson(writer, value.blockId)
    writer.name("direction")
    stringAdapter.toJson(writer, value.direction)
    // The name is always written, but a null lastStopId still goes through the writer's own
    // handling of null values.
    writer.name("lastStopId")
    nullableStringAdapter.toJson(writer, value.lastStopId)
    writer.endObject()
  }
}
