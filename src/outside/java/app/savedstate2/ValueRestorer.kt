/*
 * Runs one of many small conversions inside a single Function1, picked by functionId, so one class
 * can stand in for many lambdas. Most ids rebuild objects from saved forms such as lists of
 * primitives, language tags or the false marker for an absent value. Others notify observers,
 * react to a running WorkInfo, set a semantics flag or only cast and return Unit. Nested values
 * are restored by taking another saver's restoreFunction from TextSavers and invoking it. Every id
 * outside 0..28 falls into the last branch.
 */
package app.savedstate2

import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.room.z0_2
import androidx.work.WorkInfo
import app.background.WorkStatusHandler
import navigation.FavoritesDestination
import navigation.HomeDestination
import navigation.NavBackStackHolder
import navigation.NearbyDestination
import navigation.SettingsDestination
import app.fontstyle.WeightValue
import app.geometry.PackedOffset
import app.graphics.ColorConversion
import app.graphics.ColorValue
import app.graphics.ShadowSpec
import app.grid.PairInt
import app.locale.AppLocale
import app.locale.LocaleGroup
import app.locale.LocaleSupport
import app.navigation.Destination
import app.nodes.NodeScope
import app.observers.ObservedState
import app.observers.ObserverRegistry
import app.pager.PageState
import app.ranges.RangePacking
import app.ui2.RouteUi
import app.lazy.ListGridState
import app.scroll.PairIntHolder
import app.semantics.SemanticsKeys
import app.sequences.SequenceTransforms
import app.textsave.AnnotationRange
import app.textsave.SavedLong
import app.textsave.SavedStateBundle
import app.textsave.SavedStateBundle2
import app.textsave.SaverHolder
import app.textsave.StyleSpan
import app.textsave.TextSavers
import app.textstyle.AlignmentValue
import app.textstyle.IndentValues
import app.textstyle.LineAlignment
import app.textstyle.LineHeightSettings
import app.textstyle.LineMode
import app.textstyle.LineTrim
import app.textstyle.ScaleSkew
import app.textstyle.ShiftValue
import app.textunit.TextSize
import app.textunit.TextSizeUnit
import com.lannedor.transport.data.StopRouteRaw
import com.lannedor.transport.data.TimePack

/**
 * Single function object whose [functionId] selects which conversion [invoke] performs,
 * mostly turning saved values back into their objects.
 */
class ValueRestorer(@JvmField val functionId: Int) : Function1<Any?, Any?> {
    /**
     * Wrong input shapes throw ClassCastException from the casts, and a null required element
     * throws NullPointerException from the !! checks.
     */
    override fun invoke(p0: Any?): Any? {
        when (functionId) {
            // Identity conversion, used by SaveableUtils.AutoSaver so that saved values come back
            // as they were.
            0 -> return p0
            1 -> {
                // Notifies every registered observer while holding the registry lock
                synchronized(ObserverRegistry.lock) {
                    // The size is read once under the lock, and each observer is called in list
                    // order with p0.
                    val observers = ObserverRegistry.observers
                    var i = 0;
                    val size = observers.size
                    while (i < size) {
                        observers[i++].invoke(p0)
                    };
                    Unit
                }
                return Unit
            }
            2 -> {
                // The cast accepts null, throws on any other type, and the result is always Unit.
                p0 as ObservedState?;
                return Unit
            }
            3 -> {
                val list = p0 as List<*>
                // The list [2, 0.5f] gives PageState(2, 0.5f, …) with a lambda that hands back the
                // whole saved list.
                return PageState(list[0] as Int, list[1] as Float, { list })
            }
            4 -> {
                p0 as NodeScope?
                return Unit
            }
            5 -> {
                val segment = p0 as StopRouteRaw
                val rawStations = segment.stops
                val raw = segment.stops
                // The raw value looks like "[a, b, c]"
                val stations = if (raw.length <= 2) emptyList() else rawStations.substring(1, rawStations.length-1).split(", ")
                // The lambda ignores each element and always supplies segment.routeId.
                return SequenceTransforms.convert(stations.asSequence()) { segment.routeId }
            }
            6 -> {
                val timePack = p0 as TimePack;
                // A pack with n stops yields n - 1 indexes, and an empty stops list gives 0 until
                // -1, which is empty.
                return SequenceTransforms.transform((0 until timePack.stops.size - 1).asSequence()) { timePack };
            }
            7 -> {
                val semanticsConfiguration = p0 as SemanticsConfiguration
                semanticsConfiguration.set(SemanticsKeys.flagKey, Unit)
                return Unit
            }
            8 -> {
                val list = p0 as List<*>?
                return list?.firstOrNull()?.let {
                    // Only the first WorkInfo is checked, and a null or empty list skips straight
                    // to Unit.
                    val status = (it as WorkInfo).state
                    if (status == WorkInfo.State.RUNNING) {
                        WorkStatusHandler.onWorkRunning()
                    }
                    Unit;
                } ?: Unit;
            }
            9 -> {
                p0 as NodeScope?
                return Unit
            }
            10 -> {
                val route = p0 as RouteUi;
                // Ids 10 and 11 both take a RouteUi: id 10 returns its id, and id 11 returns the
                // same constant for every route.
                return route.id
            }
            11 -> {
                p0 as RouteUi;
                return "route_list"
            }
            12 -> {
                val list = p0 as List<Int>;
                // [1, 2, 3, 4] becomes PairInt(1, 2) and PairIntHolder(3, 4).
                return ListGridState(
                    PairInt(list[0], list[1]),
                    PairIntHolder(list[2], list[3])
                )
            }
            13 -> {
                val str = p0 as String;
                // Unknown strings fall back to HomeDestination instead of failing.
                val backstackEntry: Destination = when (str) {
                    "nearby" -> NearbyDestination;
                    "home" -> HomeDestination;
                    "settings" -> SettingsDestination;
                    "favorites" -> FavoritesDestination;
                    else -> HomeDestination;
                }
                return NavBackStackHolder(backstackEntry);
            }
            14 -> {
                val list = p0 as List<Any?>
                // In each of the four slots, false or null means no span; any other value goes
                // through the style span saver.
                val restore = TextSavers.styleSpanSaver.restoreFunction as (Any?) -> Any?;
                return SavedStateBundle(
                    list[0].let {
                        if (it == false || it == null) null else restore.invoke(it) as StyleSpan?
                    },
                    list[1].let {
                        if (it == false || it == null) null else restore.invoke(it) as StyleSpan?
                    },
                    list[2].let {
                        if (it == false || it == null) null else restore.invoke(it) as StyleSpan?
                    },
                    list[3].let {
                        if (it == false || it == null) null else restore.invoke(it) as StyleSpan?
                    }
                );
            }
            15 -> {
                val list = p0 as List<Any?>;
                // Slot 0 holds the required string and slot 1 holds an optional annotation list,
                // where false or null means none.
                return SaverHolder(
                    list[1].let {
                        if (it == false || it == null) null
                        else (TextSavers.annotationListSaver.restoreFunction as (Any?) -> Any?).invoke(it) as List<*>?;
                    },
                    (list[0] as String?)!!
                );
            }
            16 -> {
                return AlignmentValue(p0 as Int)
            }
            17 -> {
                val list = p0 as List<Float>;
                return ScaleSkew(list[0], list[1])
            }
            18 -> {
                val list = p0 as List<Any?>;
                val restore = TextSavers.textSizeSaver.restoreFunction as (Any?) -> Any?;
                return IndentValues(
                    (list[0]?.let { restore.invoke(it) as TextSize? })!!.packedValue,
                    (list[1]?.let { restore.invoke(it) as TextSize? })!!.packedValue
                )
            }
            19 -> {
                return WeightValue(p0 as Int);
            }
            20 -> {
                return ShiftValue(p0 as Float);
            }
            21 -> {
                val list = p0 as List<Any?>;
                // Both ints are required, and they are combined into one long by
                // RangePacking.pack.
                return SavedLong(RangePacking.pack((list[0] as Int?)!!, (list[1] as Int?)!!));
            }
            22 -> {
                val list = p0 as List<Any?>;
                return ShadowSpec(
                    list[0].let {
                        when {
                            it == null -> null
                            it == false -> ColorValue(ColorValue.unspecified);
                            else -> {
                                val int = it as Int
                                ColorValue(ColorConversion.fromInt(int))
                            }
                        }
                    }!!.value,
                    list[1].let {
                        if (it == null) null
                        else (TextSavers.offsetSaver.restoreFunction as (Any?) -> Any?).invoke(it) as PackedOffset?
                    }!!.packedValue, (list[2] as Float?)!!
                );
            }
            23 -> {
                // The false marker stands for an unspecified size, and any other value must be the
                // list [Float, TextSizeUnit].
                if (p0 == false) {
                    return TextSize(TextSize.unspecifiedValue);
                } else {
                    val floatList = p0 as List<Any?>
                    val size = (floatList[0] as Float?)!!;
                    val unit = (floatList[1] as TextSizeUnit?)!!;
                    return TextSize(z0_2.L(size, unit.packedType));
                }
            }
            24 -> {
                val list = p0 as List<Any?>;
                return SavedStateBundle2(
                    (list[0] as String?)!!,
                    list[1].takeIf { it != false }?.let {
                        (TextSavers.stateBundleSaver.restoreFunction as (Any?) -> Any?).invoke(it) as SavedStateBundle?
                    },
                );
            }
            25 -> {
                if (p0 == false) {
                    // The false marker maps to one fixed packed constant instead of a list of two
                    // floats.
                    return PackedOffset(9205357640488583168L);
                } else {
                    val list = p0 as List<Any?>;
                    val f = (list[0] as Float?)!!;
                    val f2 = (list[1] as Float?)!!;
                    // Packs both floats' raw bits into one long
                    return PackedOffset(f.toRawBits().toLong() shl 32 or (f2.toRawBits().toLong() and 4294967295L));
                }
            }
            26 -> {
                val listOptional = p0 as List<Any?>;
                // Every element must restore to a locale, and a false or null element throws at
                // !!.
                return LocaleGroup(listOptional.map {
                    (if (it == false || it == null) null
                    else (TextSavers.localeSaver.restoreFunction as (Any?) -> Any?).invoke(it) as AppLocale?)!!;
                });
            }
            27 -> {
                val list = p0 as List<Any?>;
                // As for locales, a false or null entry here throws instead of being skipped.
                return list.map {
                    (if (it == false || it == null) null
                    else (TextSavers.annotationRangeSaver.restoreFunction as (Any?) -> Any?).invoke(it) as AnnotationRange?)!!
                };
            }
            28 -> {
                // The saved string is passed to LocaleSupport.delegate.parseLanguageTag and the
                // result is wrapped in AppLocale.
                return AppLocale(LocaleSupport.delegate.parseLanguageTag(p0 as String));
            }
            else -> {
                // Reached by any id not listed above, such as 29 or -1. The list holds the
                // alignment, trim and mode in that order, and only alignment and trim reach
                // LineHeightSettings.
                val list = p0 as List<Any?>;
                val alignment = (list[0] as LineAlignment?)!!.value
                val trim = (list[1] as LineTrim?)!!.value
                (list[2] as LineMode?)!!
                return LineHeightSettings(alignment, trim)
            }
        }
    }
}
