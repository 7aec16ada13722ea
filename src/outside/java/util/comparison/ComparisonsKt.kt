/*
 * Compares nullable values with null ordered before any non-null value, and exposes a shared
 * descending comparator.
 */
@file:JvmName("ComparisonsKt")
@file:JvmMultifileClass

package util.comparison

public fun <T : Comparable<T>> T?.compareToNullable(other: T?): Int {
    if (this === other) return 0
    if (this == null) return -1
    if (other == null) return 1

    return compareTo(other)
}
public fun <T> reverseOrder(): Comparator<T> =
    ReverseOrder as Comparator<T>
