/*
 * Standalone helpers that share no state. The compare-and-set helpers loop over atomic field
 * updaters, each retrying while the field still holds the expected value and stopping once another
 * thread has changed it. Scroll and fling helpers pass their work on with fixed default arguments,
 * and launchAdEvent starts an ad event task on the downloader's own scope and context. The
 * remaining helpers map numeric rewarded-ad codes to event name strings, combine or wrap integers,
 * create drawables and layout parameters, and build strings or maps from their arguments.
 */
package app.coroutines

import adapter.StrategyAdapter
import ads.render.AdTaskCallback
import ads.sdk.CoroutineBuilders
import ads.sdk.EmptyState
import ads.sdk.HandleNode
import ads.sdk.InactiveState
import ads.sdk.ListState
import ads.sdk.NodeState
import ads.sdk.StateOwner
import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.applovin.impl.sdk.o_2
import com.applovin.impl.sdk.utils.JsonUtils
import events.AdEventType
import fling.FlingPerformer
import geometry.PackedValue
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.b_2
import media.LegacyMediaDownloader
import model.AdElement
import mutation.MutationPriority
import org.json.JSONArray
import org.json.JSONObject
import provider.CoroutineProvider
import snap.SnapTarget
import strategy.AdapterStrategy
import validation.CodeChecker

/** Sets the field to [value] if it is still null. */
fun setOnce(updater: AtomicReferenceFieldUpdater<b_2, Any?>, target: b_2, value: HandleNode) {
    // The loop retries only while the field still reads null. Once any thread has stored a
    // non-null value, the loop ends and [value] is dropped, so the first writer wins.
    do {
        if (updater.compareAndSet(target, null, value)) return
    } while (updater.get(target) == null)
}

/**
 * Atomically replaces [expected] with [update] in the field of [owner].
 */
fun casReplace(
    updater: AtomicReferenceFieldUpdater<StateOwner, Any?>, owner: StateOwner, expected: EmptyState, update: ListState
): Boolean {
    // Both the compare-and-set and the re-read compare by identity. It returns true when this call
    // made the swap, and false once the field holds anything other than [expected].
    do {
        if (updater.compareAndSet(owner, expected, update)) return true
    } while (updater.get(owner) === expected)
    return false
}

/**
 * Atomically replaces [expected] with [update] in the field of [owner].
 */
fun casSetValue(
    updater: AtomicReferenceFieldUpdater<StateOwner, Any?>, owner: StateOwner, expected: EmptyState, update: NodeState
) {
    // Same loop as casReplace, but without a result, so the caller cannot tell whether this call
    // made the swap or another thread changed the field first.
    do {
        if (updater.compareAndSet(owner, expected, update)) return
    } while (updater.get(owner) === expected)
}

/**
 * Swaps an InactiveState for the shared CoroutineBuilders.emptyActive value. It returns true only
 * if this call made the swap, and false once the field holds anything other than [expected].
 */
fun casToEmpty(updater: AtomicReferenceFieldUpdater<StateOwner, Any?>, owner: StateOwner, expected: InactiveState): Boolean {
    val empty = CoroutineBuilders.emptyActive
    do {
        if (updater.compareAndSet(owner, expected, empty)) return true
    } while (updater.get(owner) === expected)
    return false
}

/**
 * Generic form of the loops above: [expected] and [new] may be any object or null, compared by
 * identity. It returns true only when this call made the swap.
 */
fun casReplaceObject(
    updater: AtomicReferenceFieldUpdater<StateOwner, Any?>, owner: StateOwner, expected: Any?, new: Any?
): Boolean {
    do {
        if (updater.compareAndSet(owner, expected, new)) return true
    } while (updater.get(owner) === expected)
    return false
}

/**
 * Multiplies first, then divides with truncation toward zero, then adds; for example 7, 3, 2, 1
 * gives 21 / 2 = 10, then 11. Int multiplication wraps on overflow before the division, and a zero
 * divisor throws ArithmeticException.
 */
fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
    return value * multiplier / divisor + offset
}

/**
 * A null list returns normally. Any non-null list, empty or not, throws ClassCastException.
 */
fun ensureNullList(list: List<*>?) {
    if (list != null) throw ClassCastException()
}

/**
 * Runs [block] through scroll at MutationPriority.Default and returns whatever scroll returns.
 */
suspend fun ScrollController.withDefaultDispatcher(
    block: suspend ScrollTarget.() -> Unit
): Any? {
    return scroll(MutationPriority.Default, block)
}

/**
 * Returns the part of [delta] that overshoots [available], never larger in magnitude than delta
 * itself. For example, delta 5, consumed 10, available 12 gives a new total of 15 and returns 3,
 * while delta 2, consumed 20, available 10 returns 2.
 */
fun computeScrollRemainder(
    delta: Float,
    consumed: Float,
    available: Float
): Float {
    val newConsumed = consumed + delta

    // Nothing remains while the new total stays within the available amount.
    return if ((delta >= 0f && newConsumed <= available) ||
        (delta < 0f && newConsumed > available)) {
        0f
    } else {
        // For a negative delta, the overshoot is negative: delta -4, consumed 2, available 0 gives
        // newDiff -2, which is returned because |-4| is not below |-2|.
        val newDiff = newConsumed - available
        // Caps the result at delta: when the total was already past the limit before this delta,
        // only the delta itself counts as remainder.
        if (abs(delta) < abs(newDiff)) {
            delta
        } else {
            newDiff
        }
    }
}

/**
 * Returns the shared SnapTargets.defaultTarget instance rather than creating a new one.
 */
fun getDefaultInstance(): SnapTarget {
    return SnapTargets.defaultTarget
}

/**
 * The getter builds a new PackedValue(0L) on every read; zeroOffset below does the same.
 */
val zeroSize: PackedValue
    get() = PackedValue(0L)
val zeroOffset: PackedValue
    get() = PackedValue(0L)

suspend fun FlingPerformer.dispatchAnimation(
    target: ScrollTarget,
    velocity: Float
): Any? {
    // Performs the fling with NoOpReport.instance as the report argument and returns what
    // performFling returns.
    return performFling(target, velocity, NoOpReport.instance)
}

fun createStrategyAdapter(
    strategy: AdapterStrategy,
    totalCount: Int,
    batchCount: Int
): StrategyAdapter {
    return StrategyAdapter(strategy, totalCount, batchCount)
}

fun LegacyMediaDownloader.launchAdEvent(
    adElement: AdElement,
    eventType: AdEventType,
    failMessage: AdTaskCallback? = null,
    observer: AdTaskCallback? = null
) {
    // scope and provider are cast to CoroutineScope and CoroutineProvider, and a
    // ClassCastException is thrown if they are anything else. The launched AdEventTask carries
    // this downloader, the element, the event type and both callbacks, which default to null.
    CoroutineBuilders.launch(
        scope as CoroutineScope,
        (provider as CoroutineProvider).coroutineContext(),
        null,
        AdEventTask(this, adElement, eventType, failMessage, observer, null, 2),
        2
    )
}

fun combineFlags(first: Int, second: Int, third: Int, fourth: Int): Int {
    // ORs the four inputs and always sets bit 0x80; for example 1, 2, 4, 8 gives 15 | 128 = 143.
    return first or second or third or 0x80 or fourth
}

fun getRewardedEventName(n: Int): String {
    // Codes 1 to 16 map to fixed event name strings, and 17 maps to "none". Any other code,
    // including 0 and negatives, throws NullPointerException.
    return when (n) {
        1 -> "net.pubnative.nextgen.rewarded.open"
        2 -> "net.pubnative.nextgen.rewarded.click"
        3 -> "net.pubnative.nextgen.rewarded.playable.click"
        4 -> "net.pubnative.nextgen.rewarded.close"
        5 -> "net.pubnative.nextgen.rewarded.error"
        6 -> "net.pubnative.nextgen.rewarded.video_error"
        7 -> "net.pubnative.nextgen.rewarded.video_start"
        8 -> "net.pubnative.nextgen.rewarded.video_skip"
        9 -> "net.pubnative.nextgen.rewarded.video_dismiss"
        10 -> "net.pubnative.nextgen.rewarded.video_finish"
        11 -> "net.pubnative.nextgen.rewarded.custom_end_card_show"
        12 -> "net.pubnative.nextgen.rewarded.custom_end_card_click"
        13 -> "net.pubnative.nextgen.rewarded.default_end_card_show"
        14 -> "net.pubnative.nextgen.rewarded.default_end_card_click"
        15 -> "net.pubnative.nextgen.interstitial.end_card_load_success"
        16 -> "net.pubnative.nextgen.interstitial.end_card_load_failure"
        17 -> "none"
        else -> throw NullPointerException()
    }
}

/** True when the low three bits are 4, or 3 when [child] is set. */
fun isTerminalState(parentSnapshot: Int, child: Boolean): Boolean {
    // Masks the low three bits. For example, 12 (binary 1100) gives 4 and is terminal, while 11
    // gives 3 and is terminal only when [child] is true.
    val u = parentSnapshot and 7
    return (u == 4) || (child && u == 3)
}

fun wrapIndex(base: Int, offset: Int, shift: Int, modulus: Int): Int {
    // Kotlin's % keeps the sign of the dividend: 4 + 3 - 1 = 6 gives 1 with modulus 5, but 1 + 0 -
    // 3 = -2 gives -2, not 3. A zero modulus throws ArithmeticException.
    return (base + offset - shift) % modulus
}

fun createShapeDrawable(shape: Int): GradientDrawable {
    // Creates a new GradientDrawable and sets only its shape; all other drawable properties are
    // left at their defaults.
    return GradientDrawable().apply { setShape(shape) }
}

fun createLayoutParams(width: Int, height: Int, rule: Int): RelativeLayout.LayoutParams {
    // Adds [rule] through the single-argument addRule, so the rule has no anchor view.
    return RelativeLayout.LayoutParams(width, height).apply { addRule(rule) }
}

fun appendFieldsAndBuild(a: Int, b: Int, first: String, second: String, text: StringBuilder): String {
    // Appends to the caller's builder, so the returned text also includes anything already in
    // [text], and the builder stays changed.
    text.append(a)
    text.append(first)
    text.append(b)
    text.append(second)
    return text.toString()
}

fun appendExceptionLabel(
    view: RecyclerView,
    sb: StringBuilder
): String {
    // Appends the RecyclerView's exceptionLabel() after the existing builder contents and returns
    // the whole text.
    sb.append(view.exceptionLabel())
    return sb.toString()
}

fun concatFragment(p1: String?, p2: Fragment?, p3: String?): String? {
    val sb1 = StringBuilder(p1)
    // A null Fragment is appended as "null", and a non-null one through its toString(). sb2 is the
    // same builder as sb1, so the result is never null.
    sb1.append(p2)
    val sb2 = sb1.append(p3)
    return sb2.toString()
}

fun StringBuilder.appendListAndString(list: List<*>?, result: String): String {
    // The list is appended through its toString(), and a null list appears as "null".
    append(list)
    append(result)
    return toString()
}

/** Appends a Boolean followed by a Char and returns the text. */
fun StringBuilder.appendBoolAndChar(
    b: Boolean,
    c: Char
): String {
    append(b)
    append(c)
    return toString()
}

fun buildFourPartString(
    p5: Int,
    p1: String?,
    p2: String?,
    p3: String?,
    p4: String?
): StringBuilder {
    // The Int goes between p3 and p4: "a", "b", "c", "d" with 5 gives "abc5d". The builder is
    // returned open for further appends.
    return StringBuilder(p1).append(p2).append(p3).append(p5).append(p4)
}

fun mapOfTwoPairs(
    p1: String?,
    p2: String?,
    p3: String?,
    p4: String?
): HashMap<String?, String?> {
    // Null keys are allowed. If p3 equals p1, the second put replaces the first, leaving one entry
    // that maps to p4.
    val map = hashMapOf<String?, String?>()
    map.put(p1, p2)
    map.put(p3, p4)
    return map
}

fun getJsonArrayOrEmpty(key: String, obj: JSONObject): JSONArray {
    // A new empty JSONArray is passed as the default argument of JsonUtils.getJSONArray.
    return JsonUtils.getJSONArray(obj,
        key,
        JSONArray()
    )
}

fun validateCodes(
    valid: Int,
    alreadyConsumed: Int,
    skippable: Int,
    consumed: Int,
    plugin: Int,
) {
    // Runs CodeChecker.check on the five codes in parameter order.
    CodeChecker.check(valid)
    CodeChecker.check(alreadyConsumed)
    CodeChecker.check(skippable)
    CodeChecker.check(consumed)
    CodeChecker.check(plugin)
}

fun logConcatenated(tag: String, message: String, isError: o_2, action: String) {
    // Joins tag and message into the text passed to isError.a, with [action] as the first
    // argument.
    isError.a(action, StringBuilder(tag).append(message).toString())
}

fun StringBuilder.logAppended(
    file: String,
    isError: o_2,
    action: String
) {
    // [file] is appended to the receiver first, so the text passed on includes the earlier
    // contents, and the builder stays changed afterwards.
    append(file)
    isError.a(action, toString())
}
