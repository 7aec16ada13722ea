/*
 * A stateless set of helpers, each passing its arguments straight on to other objects. They cover
 * dispatching, guarded callbacks, routing a level to a logger method, boxed value access, bit and
 * hash arithmetic, and building strings for log output. The object has no fields, so nothing
 * carries over between calls and the methods can be called in any order. The two guarded callbacks
 * send a thrown error to the same object's error handler and drop any second failure.
 */
package app.util4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.media3.common.b_2
import com.inmobi.media.a2_2
import com.inmobi.media.e2_2
import com.inmobi.media.gi_2
import com.inmobi.media.l1_2
import com.inmobi.media.p9_2
import command.Command
import common.IntChecks
import common.LogSink
import common.Request
import core.Interpolator
import core.Key
import core.Provider
import dispatch.Dispatcher
import events.Listener
import logging.Logger
import lookup.Lookup
import state.CollectionRunnable
import state.FloatValue
import state.LongHolder
import tasks.RunnableTask
import tasks.Subscriber
import worktag.TagBinding
import kotlin.math.min

object MessageUtils {
    fun bindWithDefault(dispatcher: Dispatcher, request: Request, value: Int) {
        // Passes 0 as the third dispatch argument, so callers only supply the request and the
        // value.
        dispatcher.dispatch(request, value, 0)
    }

    fun dispatchWrapped(command: Command, listener: Listener) {
        listener.onEvent(b_2(command))
    }

    fun invokeSafely(subscriber: Subscriber, value: Any?) {
        // If onNext throws, the throwable goes to the same subscriber's onError, and anything
        // onError throws is swallowed, so neither callback's exception leaves this method.
        try {
            subscriber.onNext(value)
        } catch (t: Throwable) {
            try {
                subscriber.onError(t)
            } catch (ignored: Throwable) {
                // Intentionally discarded
            }
        }
    }

    fun runSafely(task: RunnableTask) {
        // Uses the same two-stage guard as invokeSafely: a failure in onRun goes to onError, and a
        // failure there is dropped.
        try {
            task.onRun()
        } catch (t: Throwable) {
            try {
                task.onError(t)
            } catch (ignored: Throwable) {
                // Intentionally discarded
            }
        }
    }

    fun interpolate(interpolator: Interpolator, first: Float, second: Float, third: Float): Float {
        // The parameter t is computed from the three inputs first and then passed back with them,
        // so both calls see the same first, second and third values.
        val t = interpolator.computeT(first, second, third)
        return interpolator.interpolate(t, first, second, third)
    }

    fun wrap(provider: Provider): TagBinding = TagBinding(provider)

    fun resolve(provider: Provider, key: Key): TagBinding = provider.provide(key)

    fun throwCastError(obj: Any?) {
        throw ClassCastException()
    }

    fun dispatchLevel(logger: Logger, level: Int): Boolean {
        // Levels 1..5 stand for ERROR, WARN, INFO, DEBUG and TRACE; first mapped to their severities
        val severity = when (level) {
            1 -> 40
            2 -> 30
            3 -> 20
            4 -> 10
            5 -> 0
            else -> throw NullPointerException()
        }
        // The severity from the first step picks which logger method supplies the returned flag;
        // for example, level 2 maps to 30 and returns logger.warn().
        return when (severity) {
            0 -> logger.trace()
            10 -> logger.debug()
            20 -> logger.info()
            30 -> logger.warn()
            40 -> logger.error()
            else -> {
                val name = when (level) {
                    1 -> "ERROR"
                    2 -> "WARN"
                    3 -> "INFO"
                    4 -> "DEBUG"
                    5 -> "TRACE"
                    else -> "null"
                }
                throw IllegalArgumentException("Level [$name] not recognized.")
            }
        }
    }

    fun validateInts(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
        // Each value is checked on its own in argument order, so if one check throws, the later
        // ones do not run.
        IntChecks.check(first)
        IntChecks.check(second)
        IntChecks.check(third)
        IntChecks.check(fourth)
        IntChecks.check(fifth)
    }

    fun setFloatValue(value: FloatValue, obj: Any?) {
        // The cast accepts any Number, such as an Int or a Double, and narrows it with toFloat; a
        // null or non-numeric argument throws at the cast.
        value.setValue((obj as Number).toFloat())
    }

    fun setLongValue(collection: CollectionRunnable, obj: Any?) {
        // Works like setFloatValue but narrows to Long, so 2.9 becomes 2.
        collection.setValue((obj as Number).toLong())
    }

    fun getBoxedValue(value: FloatValue): Float? = value.getValue()

    fun getLongField(holder: CollectionRunnable): Long? {
        // The holder is looked up in its own store, and the result must be a LongHolder or the
        // cast throws; its value is returned unchanged.
        val find = Lookup.find(holder.store, holder)
        val collection = find as LongHolder
        return collection.value
    }

    // 0x80 is always set
    fun combineFlags(a: Int, b: Int, c: Int, d: Int) =
        a or b or c or 0x80 or d

    fun logWarning(code: Int, message: String, tag: String) {
        // The code is appended directly after the message with no separator, so message "retry "
        // and code 3 give "retry 3".
        Log.w(tag, message + code)
    }

    fun reportConcatenated(prefix: String, message: String, tag: String) {
        // The prefix and message are joined with no separator before going to LogSink under the
        // given tag.
        LogSink.log(tag, prefix + message)
    }

    // Codes 9 to 11 share one value; codes from 12 on shift down by two
    fun mapCode(code: Int): Int {
        // For example, 5 stays 5, 10 becomes 9, 12 becomes 10 and 27 becomes 25; anything below 1,
        // or 28 and above, throws.
        return when {
            code < 1 -> throw NullPointerException()
            code <= 8 -> code
            code - 9 < 3 -> 9
            code - 12 < 16 -> code - 2
            else -> throw NullPointerException()
        }
    }

    fun isSpecialType(value: Int, flag: Boolean): Boolean {
        // Only the low three bits count, so 12 (binary 1100) gives type 4 and returns true, while
        // 11 gives type 3 and returns the flag.
        var type = value and 7
        return type == 4 || flag && type == 3
    }

    /**
     * Uses the raw IEEE bit pattern of the float, so 0.0f and -0.0f hash differently, and the Int
     * arithmetic wraps on overflow.
     */
    fun computeHash(value: Float, seed: Int, multiplier: Int) = (value.toBits() + seed) * multiplier

    /**
     * For example, value 10, offset 4 and scale 3 give 18, which is then capped at max; there is
     * no lower bound, so a value below offset gives a negative result.
     */
    fun clampScaled(value: Int, offset: Int, scale: Int, max: Int) = min((value - offset) * scale, max)

    /**
     * 1231 and 1237 are the values java.lang.Boolean.hashCode returns for true and false.
     */
    fun hashBoolean(value: Boolean) = if (value) 1231 else 1237

    fun reportMessage(prefix: String, message: String, reporter: p9_2, target: String) {
        // Joins prefix and message, then passes them to the reporter's b method with target as the
        // first argument.
        reporter.b(target, prefix + message)
    }

    fun registerFilter(action: String, context: Context, receiver: BroadcastReceiver): Intent? {
        // Returns whatever registerReceiver returns, which is the current Intent for a sticky
        // broadcast and null otherwise.
        return context.registerReceiver(receiver, IntentFilter(action));
    }

    fun appendHex(value: Int, builder: StringBuilder): String {
        // Appends the lowercase unsigned hex form, so -1 appends ffffffff; the builder changes in
        // place and its whole contents are returned.
        builder.append(Integer.toHexString(value))
        return builder.toString()
    }

    fun joinWithSuffix(value: String, paramName: String, prefix: String, info: gi_2, suffix: String): StringBuilder {
        // Returns the builder itself rather than a string, so callers can keep appending; info is
        // added through its toString.
        return StringBuilder(prefix).append(info).append(suffix)
    }

    fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
        // Both appends change the caller's builder, so the returned string also includes anything
        // already in it.
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendMapChar(builder: StringBuilder, map: Map<*, *>, suffix: Char): String {
        // The map is appended in its own toString form, followed by the single suffix character.
        builder.append(map)
        builder.append(suffix)
        return builder.toString()
    }

    /**
     * Only prefix and info end up in the result, with info contributing its toString.
     */
    fun buildMessageA(value: String, paramName: String, prefix: String, info: a2_2): String =
        StringBuilder(prefix).append(info).toString()

    fun buildMessageE(value: String, paramName: String, prefix: String, info: e2_2): String =
        StringBuilder(prefix).append(info).toString()

    fun buildMessageG(value: String, paramName: String, prefix: String, info: gi_2): String =
        StringBuilder(prefix).append(info).toString()

    fun buildMessageL(value: String, paramName: String, prefix: String, info: l1_2): String =
        StringBuilder(prefix).append(info).toString()

    /**
     * The result is prefix followed directly by suffix.
     */
    fun buildMessageString(value: String, paramName: String, prefix: String, suffix: String): String =
        StringBuilder(prefix).append(suffix).toString()
}
