@file:JvmName("CommonUtils")

package app.coroutines

fun concatIntString(suffix: Int, className: String): String {
    val sb1 = className + suffix
    return sb1
}
