/*
 * Forwards to standard map calls; a, b and c leave their input maps unchanged.
 */
@file:JvmName("MapsKt")
@file:JvmMultifileClass

package kotlin.collections

import app.sorting.KeyComparator
import java.util.SortedMap

/**
 * Throws NoSuchElementException when key is absent.
 */
public fun a(key: String, map: Map<String, Any?>): Any? = map.getValue(key)

public fun b(key: String, map: Map<String, Any?>): Map<String, Any?> = map.minus(key)

public fun c(map: Map<Any?, Any?>, pairs: ArrayList<Pair<Any?, Any?>>): Map<Any?, Any?> = map.plus(pairs)

/**
 * When keys repeat, the value from the last pair wins.
 */
public fun d(comparator: KeyComparator, vararg pairs: Pair<Any?, Any?>): SortedMap<Any?, Any?> =
    sortedMapOf(comparator, *pairs)

public fun e(map: LinkedHashMap<Any?, Any?>, comparator: Comparator<Any?>): SortedMap<Any?, Any?> =
    map.toSortedMap(comparator)
