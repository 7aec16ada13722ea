/*
 * Thin top-level wrappers over Kotlin standard-library array operations: appending, sorting,
 * binary search, copyInto, fill, bounds-checked access and string joining. Each function passes
 * its arguments, often in a different order, to a single stdlib call. The variants that take
 * defaultsMask choose, bit by bit, between the passed value and the stdlib default; when a bit is
 * clear and the String argument is null, the non-null assertion throws NullPointerException.
 * JvmName and JvmMultifileClass merge these declarations into the ArraysKt facade class on the
 * JVM.
 */
@file:JvmName("ArraysKt")
@file:JvmMultifileClass

package kotlin.collections

import app.identity.IdentitySetWrapper
import app.render.TypedWrapper
import com.chartboost.sdk.impl.q6_2.j

/**
 * Returns a new array one slot longer with element in the last position; the input array keeps its
 * size and contents.
 */
public fun A(array: Array<Any?>, element: IdentitySetWrapper?): Array<Any?> = array.plus(element as Any?)

public fun B(toIndex: Int, array: IntArray) {
    // Sorts only indices 0 until toIndex and leaves the rest unchanged; a toIndex beyond
    // array.size throws.
    array.sort(0, toIndex)
}

/**
 * Requires array to be sorted in ascending order; a miss returns -(insertion point) - 1, so
 * searching 2f in [1f, 3f] returns -2.
 */
public fun j(element: Float, array: FloatArray): Int = array.binarySearch(element)

public fun k(destinationOffset: Int, startIndex: Int, endIndex: Int, source: IntArray, destination: IntArray) {
    // Copies source[startIndex, endIndex) into destination starting at destinationOffset, and
    // throws if either range falls outside its array.
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun l(endIndex: Int, source: FloatArray, destination: FloatArray) {
    source.copyInto(destination, 0, 0, endIndex)
}

public fun m(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun n(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

// A set bit in defaultsMask replaces the matching argument with the library default.
public fun o(destinationOffset: Int, endIndex: Int, defaultsMask: Int, source: IntArray, destination: IntArray) {
    // startIndex is always 0; with mask 10 (bits 2 and 8 set), all of source is copied to the
    // start of destination.
    source.copyInto(
        destination,
        if ((defaultsMask and 2) != 0) 0 else destinationOffset,
        0,
        if ((defaultsMask and 8) != 0) source.size else endIndex
    )
}

// A set bit in defaultsMask replaces the matching argument with the library default.
public fun p(endIndex: Int, source: FloatArray, destination: FloatArray, defaultsMask: Int) {
    source.copyInto(destination, 0, 0, if ((defaultsMask and 8) != 0) source.size else endIndex)
}

public fun q(source: ByteArray, startIndex: Int, endIndex: Int, destination: ByteArray) {
    // destinationOffset keeps its default of 0, so the slice lands at the start of destination.
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

public fun r(source: LongArray, destination: LongArray, destinationOffset: Int) {
    // Copies the whole of source into destination, starting at destinationOffset.
    source.copyInto(destination, destinationOffset)
}

// A set bit in defaultsMask replaces the matching argument with the library default.
public fun s(endIndex: Int, defaultsMask: Int, source: Array<Any?>, destination: Array<Any?>): Array<Any?> =
    source.copyInto(destination, 0, 0, if ((defaultsMask and 8) != 0) source.size else endIndex)

public fun t(element: Int, array: IntArray) {
    array.fill(element)
}

public fun u(array: LongArray, element: Long) {
    array.fill(element)
}

public fun v(array: Array<Any?>, element: TypedWrapper?) {
    array.fill(element)
}

/**
 * Returns the fourth element, or null when the array holds three or fewer.
 */
public fun w(array: FloatArray): Float? = array.getOrNull(3)

public fun x(array: Array<Any?>, builder: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    // Uses the default ", " separator, so [1, 2] appends "<1, 2>" to builder.
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

// A set bit in defaultsMask replaces the matching argument with the library default.
public fun y(array: ByteArray, separator: String?, prefix: String?, postfix: String?, transform: j?, defaultsMask: Int): String =
    array.joinToString(
        separator = if ((defaultsMask and 1) != 0) ", " else separator!!,
        prefix = if ((defaultsMask and 2) != 0) "" else prefix!!,
        postfix = if ((defaultsMask and 4) != 0) "" else postfix!!,
        transform = if ((defaultsMask and 32) != 0) null else transform
    )

// A set bit in defaultsMask replaces the matching argument with the library default.
public fun z(array: Array<Any?>, separator: String?, prefix: String?, postfix: String?, transform: ((Any?) -> CharSequence)?, defaultsMask: Int): String =
    array.joinToString(
        separator = if ((defaultsMask and 1) != 0) ", " else separator!!,
        prefix = if ((defaultsMask and 2) != 0) "" else prefix!!,
        postfix = if ((defaultsMask and 4) != 0) "" else postfix!!,
        transform = if ((defaultsMask and 32) != 0) null else transform
    )
