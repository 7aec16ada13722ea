/*
 * Returns the largest of the receiver and any number of extra ints.
 */
@file:JvmName("ComparisonsKt")
@file:JvmMultifileClass

package util.comparison

public fun Int.max(vararg other: Int): Int {
	var max = this
	for (e in other) {
		max = Math.max(max, e)
	}
	return max
}
