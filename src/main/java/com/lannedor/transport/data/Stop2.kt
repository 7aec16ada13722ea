package com.lannedor.transport.data

import java.io.Serializable

/**
 * A stop of the `stops` table; the coordinates are set after construction and stay null when the
 * row has none.
 */
data class Stop2(val id: String, val name: String?) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore the coordinates.
     */
    var lat: Double? = null
    var lon: Double? = null
}
