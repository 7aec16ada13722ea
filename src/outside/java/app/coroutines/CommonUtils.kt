/*
 * Small helpers for thread-safe collections, resource cleanup, ViewModel creation, Bundles,
 * billing results, integer arithmetic and string concatenation, with no state shared between them.
 * Most string helpers differ only in the order and types of the parts they append. The
 * StringBuilder extensions return the whole builder text, including anything it held before the
 * call.
 */
package app.coroutines

import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.worktag.dao.Failures
import com.android.billingclient.api.BillingResult
import compat.ExecutorCloser
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass

/**
 * Every call on the returned list is synchronized on the list itself, but iterating over it still
 * needs an explicit synchronized block; the same holds for newSynchronizedMap.
 */
fun newSynchronizedList(): MutableList<Any?> = Collections.synchronizedList(mutableListOf<Any?>())

fun newSynchronizedMap(): MutableMap<Any?, Any?> = Collections.synchronizedMap(HashMap<Any?, Any?>())

/** Rethrows a failed result, then returns an empty object reference. */
fun createObjectRef(value: Any?): Ref.ObjectRef<Any?> {
    Failures.throwOnFailure(value)
    // The new reference starts with a null element and does not hold [value].
    return Ref.ObjectRef<Any?>()
}

fun appendAlternating(p1: Int, p2: Int, p3: String, p4: String, sb: StringBuilder) {
    // Appends in the order p3, p1, p4, p2: for example 1, 2, "x=", ",y=" appends "x=1,y=2".
    // Nothing is returned; the caller's builder is changed in place.
    sb.append(p3)
    sb.append(p1)
    sb.append(p4)
    sb.append(p2)
}

/** Closes or releases the resource in the way its type supports. */
fun closeResource(obj: AutoCloseable) {
    when (obj) {
        is AutoCloseable -> obj.close()
        is ExecutorService -> ExecutorCloser.close(obj)
        is TypedArray -> obj.recycle()
        is MediaMetadataRetriever -> obj.release()
        is MediaDrm -> obj.release()
        is DrmManagerClient -> obj.release()
        is ContentProviderClient -> obj.release()
        else -> throw IllegalArgumentException()
    }
}

fun StringBuilder.appendFourParts(
    p1: String,
    p2: String,
    p3: String,
    p4: String
) {
    append(p1)
    append(p2)
    append(p3)
    append(p4)
}

fun <T : ViewModel> createViewModel(
    factory: ViewModelProvider.Factory,
    modelClass: Class<T>,
    extras: CreationExtras
): ViewModel {
    return factory.create(modelClass)
}

fun <T : ViewModel> createViewModelFromKClass(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<T>,
    extras: CreationExtras
): ViewModel {
    // Converts the KClass to its Java class and uses the two-argument create, which passes
    // [extras] on to the factory.
    return factory.create(modelClass.java, extras)
}

fun throwCreateNotImplemented(modelClass: Class<*>) {
    // Always throws; this function never returns normally.
    throw UnsupportedOperationException(
        "`Factory.create(String, CreationExtras)` is not implemented. You may need to " +
                "override the method and provide a custom implementation. Note that using " +
                "`Factory.create(String)` is not supported and considered an error."
    )
}

fun startOf(dividend: Int, divisor: Int, multiplier: Int, addend: Int): Int {
    // Divides before multiplying, so the quotient is truncated first: 7, 2, 3, 1 gives 3 * 3 + 1 =
    // 10. A zero divisor throws ArithmeticException.
    return dividend / divisor * multiplier + addend
}

fun addAndSum(value: Int, list: ArrayList<Int>, first: Int, second: Int): Int {
    // Adding to [list] is only a side effect; the returned sum does not depend on the list.
    list.add(value)
    return first + second
}

fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }

fun buildBillingResult(code: Int, message: String?): BillingResult =
    BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

fun getFromEnd(index: Int, list: List<Any?>): Any? {
    // An index of 1 returns the last element, and size 5 with index 2 returns list[3]. Index 0 or
    // anything above the size falls outside the list and throws IndexOutOfBoundsException.
    return list[list.size - index]
}

fun buildInterleaved(first: Int, second: Int, separator: String, sb: StringBuilder): String {
    // Appends to the existing builder: 3, "x", 4 adds "3x4", and the result also includes any
    // earlier contents.
    sb.append(first)
    sb.append(separator)
    sb.append(second)
    return sb.toString()
}

fun appendIntAndString(
    num: Int,
    label: String,
    line: StringBuilder
): String {
    line.append(num)
    line.append(label)
    return line.toString()
}

fun concatClassName(clazz: Class<*>, s: String): String {
    // Class.toString() adds "class " or "interface " before the name, so that text follows [s].
    return StringBuilder(s).append(clazz).toString()
}

/** Concatenates a string, an int, a string, an int and a string. */
fun concatFive(
    pack: String,
    packCount: Int,
    separator: String,
    index: Int,
    suffix: String
): String {
    // For example, "pack", 3, "/", 1, ".json" gives "pack3/1.json".
    return StringBuilder(pack).append(packCount).append(separator).append(index).append(suffix).toString()
}

/** Concatenates two strings. */
fun concatTwo(prefix: String, name: String): String {
    return StringBuilder(prefix).append(name).toString()
}

/** Concatenates three strings. */
fun concatThree(a: String, b: String, c: String): String {
    val sb = StringBuilder(a)
    sb.append(b)
    sb.append(c)
    return sb.toString()
}

/** Concatenates four strings. */
fun concatFour(a: String, b: String, c: String, d: String): String {
    val sb1 = StringBuilder(a)
    sb1.append(b)
    sb1.append(c)
    sb1.append(d)
    return sb1.toString()
}

/** Appends a Long followed by a Char and returns the text. */
fun StringBuilder.appendLongAndChar(num: Long, separator: Char): String {
    append(num)
    append(separator)
    return this.toString()
}

/** Appends a Long followed by a String and returns the text. */
fun StringBuilder.appendLongAndString(
    value: Long,
    label: String
): String {
    append(value)
    append(label)
    return toString()
}

/** Appends a String followed by a Long and returns the text. */
fun StringBuilder.appendStringAndLong(
    prefix: String,
    value: Long
): String {
    append(prefix)
    append(value)
    return toString()
}

/** Appends two strings and returns the text. */
fun StringBuilder.appendTwoStrings(
    first: String,
    second: String
): String {
    append(first)
    append(second)
    return toString()
}

/** Appends four strings and returns the text. */
fun StringBuilder.appendFourStrings(
    name: String,
    destName: String,
    dir: String,
    ext: String
): String {
    append(name)
    append(destName)
    append(dir)
    append(ext)
    return toString()
}

/** Lowercases [value] with [targetLocale]; the expression strings describe the checked values. */
fun toLowerCaseWithLocale(
    locale: Locale,
    localeExpression: String,
    value: String,
    targetLocale: Locale,
    resultExpression: String
): String {
    // The result depends on [targetLocale]; for example, a Turkish locale lowercases "I" to a
    // dotless "ı". The other parameters do not affect the result.
    val normalized = value.lowercase(targetLocale)
    return normalized
}

fun newBuilderWithInt(value: Int, prefix: String, suffix: String): StringBuilder {
    // The value goes between the two strings: 5, "[", "]" builds "[5]".
    return StringBuilder(prefix).append(value).append(suffix)
}

fun newBuilderWithLong(value: Long, key: String, token: String, what: String): StringBuilder {
    // Unlike the parameter order, the Long is appended last, after key, token and what.
    return StringBuilder(key).append(token).append(what).append(value)
}

fun newBuilderOfTwo(name: String, separator: String): StringBuilder {
    return StringBuilder().append(name).append(separator)
}

/**
 * The returned HashMap holds exactly one entry, mapping [first] to [second].
 */
fun mapOfOnePair(first: String, second: String): HashMap<String, String> =
    hashMapOf(first to second)
