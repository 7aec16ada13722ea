/*
 * Top-level helpers that share no state. String helpers build or trim text and pass it to loggers.
 * Map helpers store two entries, and a later key overwrites an equal earlier one. Numeric helpers
 * fold 64-bit values into Int hashes, compare longs as unsigned and map indexes to codes. Path
 * helpers write edges and radii into buffers each PathBuilder allocates once, then add the shape
 * counter-clockwise to its Android Path.
 */
package app.util3

import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.Pair
import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.Space

import com.google.common.collect.ImmutableList
import com.mbridge.msdk.out.MBridgeIds

import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap

import kotlin.reflect.KClass

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder

import org.bidon.sdk.logs.logging.impl.logInfo
import org.bidon.sdk.utils.di.InstanceType

import app.render.CanvasOwner
import app.render.TypedWrapper
import cache.MapMetadataStore
import cache.MetadataStore
import geometry.Bounds
import geometry.RoundBounds
import graphics.DrawCanvas
import graphics.GraphicsChecks
import graphics.PathBuilder
import graphics.PathDirection
import input.InputNode
import input.KeyEventFilter
import input.KeyHandler
import input.KeyHandlerImpl
import parsing.ByteParser
import parsing.ParseOptions
import parsing.ParsedResult

fun concatKClass(prefix: String, typeClass: KClass<*>, end: String): String {
    return StringBuilder(prefix).append(typeClass).append(end).toString()
}

/**
 * firstKey gets firstNext and lastKey gets firstValue in decimal. If the keys are equal, only the
 * decimal string remains.
 */
fun putEntries(firstKey: String, firstValue: Int, firstNext: String, map: MutableMap<String, String>, lastKey: String) {
    map[firstKey] = firstNext
    map[lastKey] = firstValue.toString()
}

fun concatClassName(typeClass: Class<*>, prefix: String): String {
    return StringBuilder(prefix).append(typeClass).toString()
}

/**
 * firstValue may be null and is then stored as a null mapping. With equal keys, secondValue wins.
 */
fun putIntegerAndInt(map: HashMap<String, Int?>, firstKey: String, firstValue: Int?, secondValue: Int, secondKey: String) {
    map[firstKey] = firstValue
    map[secondKey] = secondValue
}

/**
 * Folds the high 32 bits onto the low ones, as Long.hashCode does: 1L shl 32 hashes to 1, and -1L
 * hashes to 0.
 */
fun hashLong(value: Long): Int = (value xor (value ushr 32)).toInt()

fun hashDouble(value: Double): Int {
    // toBits maps every NaN to one bit pattern, so all NaNs share a hash. 0.0 hashes to 0, while
    // -0.0 hashes to Int.MIN_VALUE.
    val bits = value.toBits()
    return (bits xor (bits ushr 32)).toInt()
}

fun sumInts(first: Int, addNext: Int, addNextNvm: Int, addLast: Int): Int {
    return first + addNext + addNextNvm + addLast
}

fun logMessage(value: Int, prefix: String, tag: String) {
    Logger.log(tag, "$prefix$value")
}

fun logInfoWithIds(prefix: String, ids: MBridgeIds, tag: String) {
    logInfo(tag, "$prefix$ids")
}

// Unsigned comparison: flipping the sign bit maps the unsigned order onto the signed one.
fun compareUnsigned(first: Long, second: Long): Int {
    // Example: -1L, the largest unsigned value, becomes Long.MAX_VALUE while 0 becomes
    // Long.MIN_VALUE, so compareUnsigned(-1, 0) is positive.
    return (first xor Long.MIN_VALUE).compareTo(second xor Long.MIN_VALUE)
}

/**
 * Returns the exception without throwing it, so the caller has to throw the result.
 */
fun illegalArgument(message: String): IllegalArgumentException {
    InstanceType.ParamFactory.Params()
    return IllegalArgumentException(message)
}

fun substringTrim(dropEnd: Int, start: Int, message: String): String {
    // Keeps the text from start up to length minus dropEnd. For example, dropEnd 2, start 1 and
    // "abcdef" give "bcd". It throws if start lies past that end.
    return message.substring(start, message.length - dropEnd)
}

/**
 * Writes first, separator, second and suffix in that order, so 3, 4, "x", ")" appends "3x4)".
 */
fun appendAll(first: Int, second: Int, separator: String, suffix: String, builder: StringBuilder) {
    builder.append(first)
    builder.append(separator)
    builder.append(second)
    builder.append(suffix)
}

fun logConcatenated(a: String, b: String, category: String) {
    Logger.log(category, "$a$b")
}

fun addPair(key: String, value: String, list: ArrayList<Pair<String, String>>) {
    list.add(Pair(key, value))
}

fun addSpaceView(layoutWidth: Int, layoutHeight: Int, weight: Float, parent: sg.bigo.ads.p.a_2, space: Space) {
    parent.addView(space, LinearLayout.LayoutParams(layoutWidth, layoutHeight, weight))
}

fun putColor(r: Int, g: Int, b: Int, map: HashMap<String, Int>, key: String) {
    // Color.rgb packs an opaque ARGB int, so 255, 0, 0 stores 0xFFFF0000. Each component is
    // expected in 0..255.
    map[key] = Color.rgb(r, g, b)
}

fun dispatchKeyEvent(handler: KeyHandler, event: KeyEvent): Boolean {
    return (handler as KeyHandlerImpl).handleKeyEvent(event, KeyEventFilter.DEFAULT)
}

fun getDataLength(metadata: MetadataStore): Long {
    // The entry must be a ByteArray. ByteBuffer reads its first 8 bytes as a big-endian long and
    // throws if fewer are present. A missing entry yields -1.
    val bytes = (metadata as MapMetadataStore).entries["exo_len"] as ByteArray?
    if (bytes != null) {
        return ByteBuffer.wrap(bytes).long
    }
    return -1L
}

// Maps a 1-based index to its numeric code; any other index throws.
fun codeForIndex(index: Int): Int {
    // Codes are grouped in hundreds, and inside a group each index takes the next code, so index 4
    // starts the 200 group with 200. The 400 group has no 404, so index 20 gives 405.
    return when (index) {
        1 -> 100
        2 -> 101
        3 -> 102
        4 -> 200
        5 -> 201
        6 -> 202
        7 -> 203
        8 -> 204
        9 -> 205
        10 -> 206
        11 -> 300
        12 -> 301
        13 -> 302
        14 -> 303
        15 -> 304
        16 -> 400
        17 -> 401
        18 -> 402
        19 -> 403
        20 -> 405
        21 -> 406
        22 -> 407
        23 -> 408
        24 -> 409
        25 -> 410
        26 -> 411
        27 -> 500
        28 -> 501
        29 -> 502
        30 -> 503
        31 -> 600
        32 -> 601
        33 -> 602
        34 -> 603
        35 -> 604
        36 -> 900
        // After 604 the codes jump to 900, so indexes 36 to 38 give 900 to 902.
        37 -> 901
        38 -> 902
        else -> throw NullPointerException()
    }
}

fun appendList(builder: StringBuilder, inputs: List<*>, suffix: Char): String {
    // Appends the list's toString, such as [a, b], and returns the whole builder text, including
    // anything it held before.
    builder.append(inputs)
    builder.append(suffix)
    return builder.toString()
}

fun subtractScaledSum(a: Int, b: Int, factor: Int, total: Int): Int {
    // Example: a 2, b 3, factor 4 and total 30 give 30 - 20 = 10.
    return total - (a + b) * factor
}

fun scaleProductSum(a: Int, b: Int, offset: Int, factor: Int): Int {
    // Example: a 2, b 3, offset 1 and factor 4 give (6 + 1) * 4 = 28.
    return (a * b + offset) * factor
}

fun hasFlagSeven(node: InputNode): Boolean {
    return node.hasFlag(7)
}

fun clipRectBounds(canvas: DrawCanvas, bounds: Bounds) {
    canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 1)
}

@OptIn(ExperimentalSerializationApi::class)
fun encodeNullableValue(encoder: Encoder, serializer: KSerializer<Any?>, value: Any?) {
    // A nullable serializer writes null itself. Otherwise null goes out through encodeNull, and a
    // value is preceded by encodeNotNullMark.
    if (serializer.descriptor.isNullable) {
        encoder.encodeSerializableValue(serializer, value)
        return
    }
    if (value == null) {
        encoder.encodeNull()
        return
    }
    encoder.encodeNotNullMark()
    encoder.encodeSerializableValue(serializer, value)
}

fun parseToResult(parser: ByteParser, data: ByteArray, length: Int): ParsedResult {
    // Parses bytes 0 until length and adds each emitted element in order. ImmutableList rejects a
    // null element with an exception.
    val builder = ImmutableList.builder<Any>()
    parser.parse(data, 0, length, ParseOptions.DEFAULT, builder::add)
    return ParsedResult(builder.build())
}

fun addRect(path: PathBuilder, rect: Bounds) {
    val left = rect.left
    val bottom = rect.bottom
    val right = rect.right
    val top = rect.top
    // A NaN in any edge is reported through GraphicsChecks.fail before the rect is stored.
    if (left.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
        GraphicsChecks.fail("Invalid rectangle, make sure no value is NaN")
    }
    // The RectF is created on first use and reused by later calls, so its contents hold only until
    // the next add.
    if (path.rectF == null) {
        path.rectF = RectF()
    }
    val rectF = path.rectF!!
    rectF.set(left, top, right, bottom)
    val internalPath = path.internalPath
    val target = path.rectF!!
    // The default path direction is counter-clockwise.
    val direction = when (PathDirection.CounterClockwise) {
        PathDirection.CounterClockwise -> Path.Direction.CCW
        PathDirection.Clockwise -> Path.Direction.CW
    }
    internalPath.addRect(target, direction)
}

fun addRoundRect(path: PathBuilder, roundRect: RoundBounds) {
    if (path.rectF == null) {
        path.rectF = RectF()
    }
    val rectF = path.rectF!!
    val left = roundRect.left
    val bottomLeft = roundRect.bottomLeftRadius
    val bottomRight = roundRect.bottomRightRadius
    val topRight = roundRect.topRightRadius
    val topLeft = roundRect.topLeftRadius
    rectF.set(left, roundRect.top, roundRect.right, roundRect.bottom)
    // radii is allocated once and fully overwritten on each call. Android reads it as x,y pairs
    // for top-left, top-right, bottom-right and bottom-left, which is the order written below.
    if (path.radii == null) {
        path.radii = FloatArray(8)
    }
    val radii = path.radii!!
    // Each corner radius is packed as two float bits: x in the high half, y in the low half.
    radii[0] = Float.fromBits((topLeft shr 32).toInt())
    radii[1] = Float.fromBits((topLeft and 0xffffffffL).toInt())
    radii[2] = Float.fromBits((topRight shr 32).toInt())
    radii[3] = Float.fromBits((topRight and 0xffffffffL).toInt())
    radii[4] = Float.fromBits((bottomRight shr 32).toInt())
    radii[5] = Float.fromBits((bottomRight and 0xffffffffL).toInt())
    radii[6] = Float.fromBits((bottomLeft shr 32).toInt())
    radii[7] = Float.fromBits((bottomLeft and 0xffffffffL).toInt())
    val internalPath = path.internalPath
    val target = path.rectF!!
    val cornerRadii = path.radii!!
    // The default path direction is counter-clockwise.
    val direction = when (PathDirection.CounterClockwise) {
        PathDirection.CounterClockwise -> Path.Direction.CCW
        PathDirection.Clockwise -> Path.Direction.CW
    }
    internalPath.addRoundRect(target, cornerRadii, direction)
}

/**
 * The wrapped object must be a CanvasOwner, and the clip goes to the canvas it returns.
 */
fun clipPathOnWrapped(wrapper: TypedWrapper, path: PathBuilder) {
    (wrapper.wrapped as CanvasOwner).canvas().clipPath(path)
}

fun clipPath(canvas: DrawCanvas, path: PathBuilder) {
    canvas.clipPath(path)
}

fun clipRectEdges(canvas: DrawCanvas, left: Float, top: Float, right: Float, bottom: Float) {
    canvas.clipRect(left, top, right, bottom, 1)
}

fun applyBounds(canvas: DrawCanvas, bounds: Bounds) {
    canvas.applyBounds(bounds)
}
