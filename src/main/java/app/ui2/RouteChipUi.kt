/*
 * Value holding a route short name and type id, both plain strings, compared field by field.
 */
package app.ui2

data class RouteChipUi(
    val shortName: String,
    val typeId: String
)
