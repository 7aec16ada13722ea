@file:JvmName("CommonUtils")

package app.coroutines

fun concatIntString(suffix: Int, className: String): String {
    return className + suffix
}
