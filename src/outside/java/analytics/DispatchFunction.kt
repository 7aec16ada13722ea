/*
 * A two-argument function object whose behavior is fixed by the integer kind chosen at
 * construction. Each call to invoke casts both arguments to the types that kind expects, then
 * computes, delegates to an imported helper or returns a constant. A caller passing the wrong
 * types gets a ClassCastException, not a null. Kinds 0 to 26 have their own branches, and every
 * other value, negatives included, takes the final branch that saves a SnapshotState.
 */
package analytics

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import builtins.BuiltinSerializers
import com.appodeal.ads.g5_2
import com.inmobi.media.Bc
import com.inmobi.media.gi_2
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import com.moloco.sdk.internal.publisher.f0_2
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoSamplesKt
import com.moloco.sdk.publisher.NativeAd
import com.moloco.sdk.publisher.RewardedInterstitialAd
import dimension.SizeValue
import dimension.SizedValue
import dimension.ValueHolder
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.pow
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import layoutstate.LayoutScope
import layoutstate.LayoutValue
import matching.InputMatch
import modules.SerializersModules
import org.bidon.sdk.ads.banner.refresh.BannersCacheImpl
import org.json.JSONObject
import random.RandomSource
import request.RequestBuilder
import retry.DelayContext
import retry.ModifyRequestContext
import retry.RetryConfig
import saveable.SaverScope
import snapshot.SnapshotState
import textstate.FlagHolder
import textstate.FlagMarker
import textstate.TextSavers
import typeargs.TypeArgumentProvider

class DispatchFunction(val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * Ignores the config and always builds kind 12, the randomized backoff delay.
     */
    constructor(config: RetryConfig) : this(12)

    /**
     * Ignores both arguments and always builds kind 1, which adds an element to a coroutine
     * context.
     */
    constructor(ref: Ref.ObjectRef<*>, flag: Boolean) : this(1)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                first as String
                second as Map<*, *>?
                return Unit
            }
            // If the context already holds an element with the same key, the new element replaces
            // it.
            1 -> return (first as CoroutineContext).plus(second as CoroutineContext.Element)
            2 -> return (first as CoroutineContext).plus(second as CoroutineContext.Element)
            3 -> {
                val firstAd = first as g5_2
                val secondAd = second as g5_2
                // Compares second to first, so this sorts in descending order: if first has f=5
                // and second has f=3, the result is negative and first comes first.
                return secondAd.c.f.compareTo(firstAd.c.f)
            }
            4 -> return MolocoSamplesKt.h(first as RewardedInterstitialAd, second as MolocoAdError.AdCreateError)
            5 -> return MolocoSamplesKt.e(first as NativeAd, second as MolocoAdError.AdCreateError)
            6 -> return MolocoSamplesKt.c(first as InterstitialAd, second as MolocoAdError.AdCreateError)
            7 -> {
                // Kinds 7 and 8 return the same fixed delay of 100 whatever the attempt number.
                first as DelayContext
                second as Int
                return 100L
            }
            8 -> {
                first as DelayContext
                second as Int
                return 100L
            }
            9 -> {
                val manager = first as PackageManager
                val intent = second as Intent
                // True only when some activity can resolve the intent through this package
                // manager.
                return intent.resolveActivity(manager) != null
            }
            10 -> return com.startapp.sdk.components.a_2.a(first as String, second as String)
            11 -> {
                first as ModifyRequestContext
                second as RequestBuilder
                return Unit
            }
            12 -> {
                first as DelayContext
                val attempt = second as Int
                // exponential backoff capped at one minute
                val min = min((2.0.pow(attempt - 1) * 1000L).toLong(), 60000L)
                // floorMod keeps the jitter in 0..999 even when nextLong is negative, so attempt 3
                // yields a value from 4000 to 4999.
                return Math.floorMod(RandomSource.defaultRandom.nextLong(), 1000L) + min
            }
            13 -> {
                val acc = first as String
                val element = second as CoroutineContext.Element
                // Joins elements with ", " and adds no leading separator: folding A then B over ""
                // gives "A", then "A, B".
                return if (acc.length == 0) element.toString() else "$acc, $element"
            }
            14 -> {
                val acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // one fold step of CoroutineContext.plus: replaces the element's key in acc and keeps the interceptor last
                return acc + element
            }
            15 -> {
                first as LayoutScope?
                second as Int
                // Reads neither argument and always returns LayoutValue(1).
                return LayoutValue(1)
            }
            16 -> {
                val sequence = first as CharSequence
                val index = second as Int
                // An index outside 0 until length throws IndexOutOfBoundsException.
                return sequence[index]
            }
            17 -> {
                val match = first as InputMatch
                val index = second as Int
                return match.input[index]
            }
            18 -> {
                val clazz = first as KClass<*>
                val types = second as List<*>
                // The non-null assertion throws if no serializer list comes back for the type
                // arguments.
                val serializers = f0_2.I(SerializersModules.empty, types, true)!!
                return f0_2.z(clazz, serializers, TypeArgumentProvider(types, 2))
            }
            19 -> {
                val clazz = first as KClass<*>
                val types = second as List<*>
                val serializers = f0_2.I(SerializersModules.empty, types, true)!!
                // Same lookup as kind 18 but with 3 instead of 2 passed to TypeArgumentProvider.
                val serializer: KSerializer<*>? = f0_2.z(clazz, serializers, TypeArgumentProvider(types, 3))
                // Wraps a found serializer as nullable, and passes a failed lookup through as
                // null.
                return if (serializer != null) BuiltinSerializers.nullable(serializer) else null
            }
            20 -> return BannersCacheImpl.d(first as Pair<*, *>, second as Pair<*, *>)
            21 -> {
                first as SaverScope?
                val flag = (second as FlagHolder).flag
                val saver = TextSavers.defaultSaver
                // Returns a two-element list: the holder's flag, then a new FlagMarker.
                return arrayListOf<Any?>(flag, FlagMarker())
            }
            22 -> {
                first as SaverScope?
                return (second as ValueHolder).value
            }
            23 -> {
                first as SaverScope?
                val sized = second as SizedValue
                val size = sized.size
                val value = SizeValue(size)
                val saver = TextSavers.defaultSaver
                // Returns a two-element list: the size wrapped in SizeValue, then the extra value.
                return arrayListOf<Any?>(value, sized.extra)
            }
            24 -> return Bc.a(first as Bundle, second as String)
            25 -> return gi_2.a(first as String, second as Map<*, *>)
            26 -> return TimeoutConfigurations.a(first as JSONObject, second as Int)
            else -> {
                // Any kind not matched above, including a negative one, saves the snapshot state.
                first as SaverScope?
                return (second as SnapshotState).save()
            }
        }
    }
}
