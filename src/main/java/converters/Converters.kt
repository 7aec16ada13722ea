package converters

/**
 * Reads back the list columns of `time_packs`, which are written as `List.toString()` ("[a, b]").
 */
object Converters {
    /**
     * Null or "[]" (length ≤ 2) gives an empty list; "[a, b]" gives [a, b].
     */
    fun fromString(value: String?): List<String> =
        if (value == null || value.length <= 2) emptyList() else value.substring(1, value.length - 1).split(", ")
}
