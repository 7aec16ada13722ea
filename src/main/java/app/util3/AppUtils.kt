/*
 * Adds both integers to the suffix's length, so (3, 4, "ab") gives 9.
 */
@file:JvmName("AppUtils")

package app.util3

fun lengthPlusInts(a: Int, b: Int, suffix: String): Int {
    return suffix.length + a + b
}
