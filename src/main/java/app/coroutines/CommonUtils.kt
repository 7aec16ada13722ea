/*
 * Appends an integer to a prefix string, so "n" and 4 give "n4".
 */
@file:JvmName("CommonUtils")

package app.coroutines

fun concatIntString(number: Int, prefix: String): String {
    return prefix + number
}
