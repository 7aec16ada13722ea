/*
 * Models a Moshi-parsed, Serializable transit route whose name reads "start - end". Construction
 * derives a numeric index from the short name, and a direction flag picks the name or its reversed
 * form.
 */
package com.lannedor.transport.data

import android.text.TextUtils
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Route2 (
    val id: String,
    val shortName: String,
    val name: String,
    var type: String,
    val color: String,
    var shortNameIndex: Int? = 0
) : Serializable {

    var isDirectionAB: Boolean = true

    private fun parseNameIndex(shortName: String): Int {
        return try {
            // Keeps digits only, so "12A" gives 12; no digits or overflow falls back to 0.
            shortName.replace(NON_DIGIT_REGEX, "").toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    init {
        // Always overwrites any shortNameIndex passed to the constructor.
        shortNameIndex = parseNameIndex(shortName)
    }

    companion object {
        private const val serialVersionUID: Long = 1
        private val NON_DIGIT_REGEX = "\\D".toRegex()
    }

    fun getName(isDirectionAB: Boolean): String {
        return if (isDirectionAB) {
            name
        } else {
            "${getEndStop()} - ${getStartStop()}"
        }
    }

    fun getEndStop(): String = name.substringAfter("- ")

    fun getStartStop(): String = name.substringBefore(" -")

    fun getTransportTypeEnum(): TransportType {
        if (TextUtils.isEmpty(type)) {
            throw IllegalArgumentException("Transport type is null")
        }

        // Throws NullPointerException when no TransportType has a matching typeId.
        return TransportType.values().find { it.typeId == type }!!
    }

    fun toRouteJson() = RouteJson(id, shortName, name, type, color)
}
