/*
 * Every route field, including type and color, is kept as an unparsed string; data class equality
 * compares all five.
 */
package app.ui2

data class RouteUi(
    val id: String,
    val shortName: String,
    val name: String,
    val type: String,
    val color: String
)
