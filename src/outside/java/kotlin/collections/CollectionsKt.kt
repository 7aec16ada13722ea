/*
 * Top-level wrappers that each forward to one Kotlin standard-library collection call: bulk add,
 * predicate checks and removal, reversed views, binary search, chunking, counting, mapping,
 * maximum, string joining, and conversion to arrays or sets. The joining variants read
 * defaultsMask bits to pick stdlib defaults, and a clear bit paired with a null String argument
 * throws NullPointerException at the non-null assertion. JvmName and JvmMultifileClass place these
 * functions in the CollectionsKt facade class on the JVM.
 */
@file:JvmName("CollectionsKt")
@file:JvmMultifileClass

package kotlin.collections

import androidx.datastore.preferences.protobuf.e1_2
import androidx.fragment.app.q_2
import app.ads.GamAdLoader
import app.transport.db.TimePackByTripQuery

public fun c(list: ArrayList<Any?>, elements: GamAdLoader) {
    list.addAll(elements)
}

public fun d(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

public fun e(collection: MutableCollection<Any?>, elements: Array<Any?>) {
    collection.addAll(elements)
}

/**
 * Returns true for an empty collection, because no element fails the predicate.
 */
public fun f(collection: Collection<Any?>, predicate: (Any?) -> Boolean): Boolean = collection.all(predicate)

/**
 * Returns a live reversed view rather than a copy, so a write through either list shows in the
 * other.
 */
public fun g(list: ArrayList<Any?>): MutableList<Any?> = list.asReversed()

public fun h(list: ArrayList<Any?>, comparison: TimePackByTripQuery): Int = list.binarySearch(comparison = comparison)

/**
 * list must be sorted ascending, and a null compares lower than every non-null element.
 */
public fun <T : Comparable<T>> i(list: List<T?>, element: T?): Int = list.binarySearch(element)

/**
 * Five elements with size 2 give [[a, b], [c, d], [e]]; a size of 0 or less throws
 * IllegalArgumentException.
 */
public fun j(size: Int, list: List<Any?>): List<List<Any?>> = list.chunked(size)

/**
 * 1..3 counts 3, and an empty range such as 3..1 counts 0.
 */
public fun k(range: IntRange): Int = range.count()

/**
 * Returns a new list without the last element, or an empty list when list is empty.
 */
public fun l(list: List<Any?>): List<Any?> = list.dropLast(1)

// A set bit in defaultsMask replaces the matching argument with the library default.
public fun m(iterable: Iterable<Any?>, builder: StringBuilder, separator: String?, prefix: String?, postfix: String?,
             transform: ((Any?) -> CharSequence)?, defaultsMask: Int): Appendable =
    iterable.joinTo(
        builder,
        separator = if ((defaultsMask and 2) != 0) ", " else separator!!,
        prefix = if ((defaultsMask and 4) != 0) "" else prefix!!,
        postfix = if ((defaultsMask and 8) != 0) "" else postfix!!,
        transform = if ((defaultsMask and 64) != 0) null else transform
    )

// A set bit in defaultsMask replaces the matching argument with the library default.
public fun n(iterable: Iterable<Any?>, separator: CharSequence?, prefix: String?, postfix: String?,
             transform: ((Any?) -> CharSequence)?, defaultsMask: Int): String =
    iterable.joinToString(
        separator = if ((defaultsMask and 1) != 0) ", " else separator!!,
        prefix = if ((defaultsMask and 2) != 0) "" else prefix!!,
        postfix = if ((defaultsMask and 4) != 0) "" else postfix!!,
        transform = if ((defaultsMask and 32) != 0) null else transform
    )

public fun o(collection: Collection<Any?>, transform: (Any?) -> Any?): List<Any?> = collection.map(transform)

/**
 * Returns null when the collection is empty.
 */
public fun <T : Comparable<T>> p(collection: Collection<T>): T? = collection.maxOrNull()

public fun q(iterable: MutableIterable<Any?>, predicate: (Any?) -> Boolean) {
    iterable.removeAll(predicate)
}

public fun r(list: MutableList<Any?>, predicate: (Any?) -> Boolean) {
    list.removeAll(predicate)
}

public fun s(list: e1_2, predicate: q_2) {
    list.retainAll(predicate)
}

public fun t(list: ArrayList<Boolean>): BooleanArray = list.toBooleanArray()

public fun u(list: ArrayList<Byte>) {
    list.toByteArray()
}

/**
 * Duplicate elements collapse into one entry.
 */
public fun v(list: List<Any?>): HashSet<Any?> = list.toHashSet()

public fun w(list: ArrayList<Long>) {
    list.toLongArray()
}
