package app.util6

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.PopupWindow
import androidx.versionedparcelable.ParcelImpl
import arrange.Arrangements
import arrange.BoxPolicies
import arrange.LayoutAxis
import arrange.RowPolicies
import arrange.Spacers
import axes.Orientation
import cleanup.WebViewRelease
import colors.ColorOps
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.network.HttpError
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.revenue.RevenuePrecision
import com.ralrero.protobuf.Struct
import com.ralrero.protobuf.Value
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.f0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.g0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.z_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.l_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.i_2
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import contextual.ContextualDescriptor
import database.DbConnection
import errors.SdkError
import focus.FocusOrdering
import focus.ForwardIdMatcher
import fonts.FontResolver
import icons.StarIcons
import io.bidmachine.analytics.AnalyticsConfig
import io.bidmachine.analytics.BidMachineAnalytics
import io.bidmachine.analytics.Filter
import io.bidmachine.analytics.MonitorConfig
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.protobuf.sdk.Monitor
import io.bidmachine.protobuf.sdk.Reader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.net.HttpURLConnection
import kotlin.collections.Collections
import keyhash.KeyHashUpdater
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.descriptors.SerialDescriptor
import layoutinfo.MeasuredLayout
import mappers.EntryMappers
import markup.TaggedText
import matching.ViewMatcher
import material.IconPainter
import material.TextDrawer
import materialize.Materializers
import measuring.AlignmentKey
import measuring.MeasuredContent
import misc.SharedHelpers
import nullability.NullableDescriptor
import protoext.ProtoFields
import reports.ErrorReport
import reports.RenderingReport
import runtime.ComposerApi
import runtime.ComposerState
import runtime.NodeUpdater
import runtime.RememberSentinel
import runtime.Updaters
import styling.TextStyleSpec
import support.ByteCursor
import support.KeyHashes
import tasks.QueuedTask
import tasks.TaskScheduler
import tasks.WorkQueue
import textcache.TextMeasureCache
import uimodel.Alignments
import uimodel.ModifierRoot
import uimodel.UiModifier
import uinode.NodeOps
import units.ConstraintsFactory
import units.DensitySource
import units.DensityValues
import units.LayoutDir
import units.PackedConstraints
import values.FloatProvider
import webfeatures.PlatformWebView
import webfeatures.WebFeature
import webload.HtmlLoader
import wrapping.WrappedString

abstract class SdkUtils {

    abstract fun onReleased()

    abstract fun onEventReceived(value: Int)

    abstract fun onCompleted()

    companion object {
        // The packed size holds one dimension in the high 32 bits and one in the low 32 bits.
        // Vertical layouts take the low half, and every other orientation takes the high half. For
        // a packed value 0x0000012C000000C8, Vertical gives 200 and Horizontal gives 300.
        @JvmStatic
        fun getPrimaryAxis(layout: MeasuredLayout): Int {
            val size = if (layout.orientation == Orientation.Vertical) {
                layout.packedSize() and 0xffffffffL
            } else {
                layout.packedSize() shr 32
            }
            return size.toInt()
        }

        // Reads a nested bundle under a fixed key, then a parcelable stored under "a" inside that
        // bundle, and returns its b member. A missing outer bundle returns null. Any
        // RuntimeException also returns null, and that includes the IllegalArgumentException
        // thrown below when the value is not a ParcelImpl.
        @JvmStatic
        fun getSessionToken(bundle: Bundle): ParcelableToken? {
            try {
                val bundle2 = bundle.getParcelable<Bundle>("android.support.v4.media.session.SESSION_TOKEN2") ?: return null
                // The class loader has to be set before the inner getParcelable call; without it,
                // unparceling the stored object could fail to find its class.
                bundle2.classLoader = SdkUtils::class.java.classLoader
                val parcelable = bundle2.getParcelable<Parcelable>("a")
                if (parcelable !is ParcelImpl) {
                    throw IllegalArgumentException("Invalid parcel")
                }
                return parcelable.b
            } catch (e: RuntimeException) {
                return null
            }
        }

        // Reports whether rect2 lies in the given direction from rect. The values 17, 33, 66 and
        // 130 are the View focus constants for left, up, right and down, as the exception text
        // indicates. For 17, rect2 must start left of rect's left edge, and rect must either reach
        // past rect2's right edge or lie wholly beyond it. Example: rect spans 100..200 and rect2
        // spans 20..80; 200 > 80 and 100 > 20, so the result is true. If rect2 spans 150..250,
        // both tests fail.
        @JvmStatic
        fun isInDirection(direction: Int, rect: Rect, rect2: Rect): Boolean {
            return when (direction) {
                17 -> (rect.right > rect2.right || rect.left >= rect2.right) && rect.left > rect2.left
                33 -> (rect.bottom > rect2.bottom || rect.top >= rect2.bottom) && rect.top > rect2.top
                66 -> (rect.left < rect2.left || rect.right <= rect2.left) && rect.right < rect2.right
                130 -> (rect.top < rect2.top || rect.bottom <= rect2.top) && rect.bottom < rect2.bottom
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        // Collects every WebFeature whose name equals feature, so several entries with the same
        // name are all considered. It throws if no entry matches at all. It returns true as soon
        // as any one match is supported either by the platform or by the installed web view, and
        // false only when every match is unsupported.
        @JvmStatic
        fun isFeatureEnabled(feature: String): Boolean {
            val features = Collections.unmodifiableSet(WebFeature.all)
            val matching = HashSet<Any?>()
            for (candidate in features) {
                if ((candidate as WebFeature).name == feature) {
                    matching.add(candidate)
                }
            }
            if (matching.isEmpty()) {
                throw RuntimeException("Unknown feature $feature")
            }
            for (candidate in matching) {
                val webFeature = candidate as WebFeature
                if (webFeature.supportedByPlatform() || webFeature.supportedByWebView()) {
                    return true
                }
            }
            return false
        }

        // Measures the gap between rect's leading edge and rect2's facing edge in the given
        // direction, clamped at zero when the rects overlap. For 17, with rect.left = 100 and
        // rect2.right = 80, the result is 20. If rect2.right is 120, the result is 0.
        @JvmStatic
        fun getDistanceInDirection(direction: Int, rect: Rect, rect2: Rect): Int {
            val distance = when (direction) {
                17 -> max(0, rect.left - rect2.right)
                33 -> max(0, rect.top - rect2.bottom)
                66 -> max(0, rect2.left - rect.right)
                130 -> max(0, rect2.top - rect.bottom)
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
            return distance.toInt()
        }

        // For horizontal moves (17, 66), compares vertical centers; for vertical moves (33, 130),
        // compares horizontal centers. The integer halving rounds each center down. Example for
        // 17: rect has top 0 and height 50, giving center 25; rect2 has top 40 and height 20,
        // giving center 50; the result is 25.
        @JvmStatic
        fun getCenterDistance(direction: Int, rect: Rect, rect2: Rect): Int {
            return when (direction) {
                17, 66 -> abs((rect.top + (rect.height() / 2)) - (rect2.top + (rect2.height() / 2)))
                33, 130 -> abs((rect.left + (rect.width() / 2)) - (rect2.left + (rect2.width() / 2)))
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        // A NaN scale, or any scale of 1 or more, returns the input unchanged. Otherwise the
        // component that ColorOps.alpha reads from the value is multiplied by scale and written
        // back with ColorOps.withAlpha. A scale of 0.5 halves that component. A negative scale
        // also goes through the multiplication.
        @JvmStatic
        fun scaleDuration(scale: Float, duration: Long): Long {
            if (scale.isNaN() || scale >= 1.0f) {
                return duration
            }
            return ColorOps.withAlpha(ColorOps.alpha(duration) * scale, duration)
        }

        @JvmStatic
        fun addSubstringEntry(
            annotations: Lazy<ArrayList<TaggedText>>,
            source: String,
            startIndex: Int,
            endIndex: Int,
            tag: String
        ) {
            val substring = trimSubstring(startIndex, endIndex, source)
            // Returning here, before annotations.value is read, keeps the lazy list from ever
            // being created when there is nothing to add.
            if (substring.isEmpty()) {
                return
            }
            annotations.value.add(TaggedText(substring, tag))
        }

        // substring throws if the indices are out of range or start is greater than end. The slice
        // is then trimmed at both ends, so "  ab " taken from 0 to 5 becomes "ab".
        @JvmStatic
        fun trimSubstring(startIndex: Int, endIndex: Int, source: String): String {
            val substring = source.substring(startIndex, endIndex)
            return substring.trim().toString()
        }

        // Positions the cursor at startOffset and reads a four byte header word, then optional
        // flag bytes, then six payload bytes. Every rejection returns the same sentinel,
        // -9223372036854775807, which is one above Long.MIN_VALUE. Because the checks
        // short-circuit, bytes are consumed only while earlier checks pass, and the cursor
        // position after a rejection depends on which check failed.
        @JvmStatic
        fun readTimestampFromPacket(packet: ByteCursor, startOffset: Int, headerSize: Int): Long {
            packet.setPosition(startOffset)
            // At least five bytes are needed: four for the header word and one for the first flag
            // byte.
            if (packet.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val g = packet.readInt()
            // Rejects the packet if bit 0x800000 of the header word is set, or if the 13 bits at
            // 0x1FFF00, shifted down by 8, differ from headerSize. Next it requires bit 32 and a
            // first byte of at least 7, then seven more bytes, and finally bit 16 in the second
            // byte.
            return if ((8388608 and g) != 0 || ((g and 2096896) shr 8) != headerSize) {
                -9223372036854775807L
            } else if ((g and 32) == 0 || packet.readUnsignedByte() < 7 || packet.bytesLeft() < 7 || (packet.readUnsignedByte() and 16) != 16) {
                -9223372036854775807L
            } else {
                // The timestamp is 33 bits: 32 bits from the first four bytes plus the top bit of
                // the fifth, joined with shifts 25, 17, 9, 1 and a right shift of 7. With bytes 0,
                // 0, 0, 0 and 0x80, the result is 1; with bytes 0, 0, 0, 1 and 0, it is 2.
                val bArr = ByteArray(6)
                packet.readBytes(bArr, 0, 6)
                ((bArr[0].toLong() and 255) shl 25) or
                    ((bArr[1].toLong() and 255) shl 17) or
                    ((bArr[2].toLong() and 255) shl 9) or
                    ((bArr[3].toLong() and 255) shl 1) or
                    ((bArr[4].toLong() and 255) shr 7)
            }
        }


        @JvmStatic
        fun setOverlayWindowType(window: PopupWindow) {
            window.windowLayoutType = 2
        }

        // Hands the continuation and the exception to a task dispatched on Dispatchers.Default.
        // Returning COROUTINE_SUSPENDED tells the coroutine machinery that the caller stays
        // suspended until something resumes that continuation; it does not continue inline.
        @JvmStatic
        suspend fun suspendAndLogError(e: Exception) {
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                Dispatchers.Default.dispatch(continuation.context, androidx.work.m_2(2, continuation, e))
                COROUTINE_SUSPENDED
            }
        }

        // Builds a new SdkError around the base error, using code -1 and the report's message. The
        // base error itself is left as it is.
        @JvmStatic
        fun wrapBMError(event: ErrorReport, baseBMError: SdkError): SdkError {
            return SdkError(baseBMError, -1, event.message)
        }

        // Unpacks all four bounds of i and packs them again through ConstraintsFactory. The result
        // has the same minimum and maximum width and height as i.
        @JvmStatic
        fun toSizeConstraints(i: Long): Long = ConstraintsFactory.create(
            PackedConstraints.minWidth(i),
            PackedConstraints.maxWidth(i),
            PackedConstraints.minHeight(i),
            PackedConstraints.maxHeight(i),
        )

        // Builds a protobuf Struct with result, phase, component, duration and the converted
        // report entries, then wraps it as the only value of a one-entry map. Any Throwable thrown
        // during conversion or building turns the whole result into null, so callers never receive
        // a partial map.
        @JvmStatic
        fun toAdaptiveRenderingContext(report: RenderingReport): HashMap<String, Value>? {
            try {
                val entries = ProtoFields.toListValue(report.entries, EntryMappers.toValue)
                val builder = Struct.newBuilder()
                ProtoFields.putValue(builder, "result", report.result)
                ProtoFields.putValue(builder, "phase", report.phase)
                val component = report.component
                val componentValue = Value.newBuilder().setStringValue(component).build()
                builder.putFields("component", componentValue)
                ProtoFields.putValue(builder, "duration", report.duration)
                // The converted entries are merged into the same builder, so an entry name that
                // clashes with one of the fixed keys written above may replace that field.
                ProtoFields.putEntries(builder, entries)
                val contextValue = Value.newBuilder().setStructValue(builder).build()
                val map = HashMap<String, Value>()
                map["adaptive_rendering_context"] = contextValue
                return map
            } catch (e: Throwable) {
                return null
            }
        }

        @JvmStatic
        fun toStringWrapper(str: String): WrappedString = WrappedString(str)

        // Fields that have presence checks fall back to defaults: shouldReport becomes false, the
        // filter becomes null, and the impression extension becomes null. Inside the extension,
        // the query becomes null and the TTL gets a default. name, url, batchSize and interval are
        // read without checks, so an unset wrapper gives the protobuf default value.
        @JvmStatic
        fun toMonitorConfig(configuration: Monitor.Configuration): MonitorConfig {
            val z = if (configuration.hasShouldReport()) configuration.shouldReport.value else false
            val expression =
                if (configuration.hasFilter() && configuration.filter.hasExpr()) {
                    // If toFilterExpression rejects the expression, the monitor is still built,
                    // only with no filter. An unparseable filter therefore drops filtering rather
                    // than failing the conversion.
                    toFilterExpression(configuration.filter.expr)?.let { Filter(it) }
                } else {
                    null
                }
            val impConfigExtension =
                if (configuration.hasImpExtension()) {
                    MonitorConfig.ImpConfigExtension(
                        if (configuration.impExtension.hasIaaQuery()) {
                            configuration.impExtension.iaaQuery.value
                        } else {
                            null
                        },
                        if (configuration.impExtension.hasTtlSeconds()) {
                            configuration.impExtension.ttlSeconds.value.toDuration(DurationUnit.SECONDS)
                        } else {
                            // The default TTL is 90 days, converted to whole seconds (7,776,000)
                            // and then back to a Duration.
                            90.toDuration(DurationUnit.DAYS).toLong(DurationUnit.SECONDS).toDuration(DurationUnit.SECONDS)
                        },
                    )
                } else {
                    null
                }
            return MonitorConfig(
                configuration.name.value,
                configuration.url.value,
                configuration.batchSize.value,
                configuration.interval.value,
                z,
                expression,
                impConfigExtension,
            )
        }

        // uniqueOnly defaults to true when it is absent. Each rule is converted by its set case. A
        // rule with neither a general nor a pur case is skipped without error, so the output list
        // can be shorter than rulesList.
        @JvmStatic
        fun toReaderConfig(configuration: Reader.Configuration): ReaderConfig {
            val uniqueOnly = if (configuration.hasUniqueOnly()) {
                configuration.uniqueOnly.value
            } else {
                true
            }
            val mutableList2 = mutableListOf<ReaderConfig.Rule>()
            for (rule in configuration.rulesList) {
                val rule2 = if (rule.hasGeneralRule()) {
                    val generalRule = rule.generalRule
                    ReaderConfig.Rule.GeneralRule(generalRule.tag.value, generalRule.path.value)
                } else if (rule.hasPurRule()) {
                    val purRule = rule.purRule
                    // A pur rule with no query gets a null query, and one with no shouldReport
                    // flag defaults to reporting.
                    ReaderConfig.Rule.PurRule(purRule.tag.value, purRule.path.value, if (purRule.hasQuery()) purRule.query.value else null, if (purRule.hasShouldReport()) purRule.shouldReport.value else true)
                } else {
                    null
                }
                if (rule2 != null) {
                    mutableList2.add(rule2)
                }
            }
            return ReaderConfig(
            configuration.name.value,
            configuration.url.value,
            configuration.updateInterval.value,
            uniqueOnly,
                mutableList2,
            )
        }

        // Recursively converts a protobuf filter tree. Any malformed node anywhere makes the whole
        // result null: a group without its payload, a rule with no paths, an unknown operator,
        // wrong value counts, or an unknown value kind. An unset node case also returns null.
        @JvmStatic
        fun toFilterExpression(expression: Monitor.FilterExpression): Filter.Expression? {
            when (expression.nodeCase) {
                Monitor.FilterExpression.NodeCase.ALL -> {
                    if (!expression.hasAll()) {
                        return null
                    }
                    val all = expression.all
                    val mutableList = mutableListOf<Filter.Expression>()
                    for (i in 0 until all.itemsCount) {
                        // One child that fails to convert aborts the whole group through the
                        // return inside the elvis, so a partial AllOf is never produced. A group
                        // with zero items gives an empty AllOf.
                        mutableList.add(toFilterExpression(all.getItems(i)) ?: return null)
                    }
                    return Filter.Expression.AllOf(mutableList)
                }
                Monitor.FilterExpression.NodeCase.ANY -> {
                    if (!expression.hasAny()) {
                        return null
                    }
                    val any = expression.any
                    val mutableList2 = mutableListOf<Filter.Expression>()
                    for (i2 in 0 until any.itemsCount) {
                        // Same rule as for ALL: one bad child makes the whole AnyOf null, and zero
                        // items give an empty AnyOf.
                        mutableList2.add(toFilterExpression(any.getItems(i2)) ?: return null)
                    }
                    return Filter.Expression.AnyOf(mutableList2)
                }
                Monitor.FilterExpression.NodeCase.RULE -> {
                    if (!expression.hasRule()) {
                        return null
                    }
                    val rule = expression.rule
                    if (rule.pathCount == 0) {
                        return null
                    }
                    val list = rule.pathList.toList()
                    if (list.isEmpty()) {
                        return null
                    }
                    // Every supported protobuf operator maps to exactly one Filter operator. Any
                    // other enum value, including unrecognised ones, rejects the rule.
                    val operator = when (rule.op) {
                        Monitor.Operator.IN -> Filter.Operator.IN
                        Monitor.Operator.NOT_IN -> Filter.Operator.NOT_IN
                        Monitor.Operator.EQ -> Filter.Operator.EQ
                        Monitor.Operator.NEQ -> Filter.Operator.NEQ
                        Monitor.Operator.EXISTS -> Filter.Operator.EXISTS
                        Monitor.Operator.NOT_EXISTS -> Filter.Operator.NOT_EXISTS
                        Monitor.Operator.GREATER_THAN -> Filter.Operator.GT
                        Monitor.Operator.GREATER_THAN_OR_EQUAL -> Filter.Operator.GTE
                        Monitor.Operator.LESS_THAN -> Filter.Operator.LT
                        Monitor.Operator.LESS_THAN_OR_EQUAL -> Filter.Operator.LTE
                        else -> null
                    }
                    if (operator == null) {
                        return null
                    }
                    // Only an explicit PASS passes; FAIL and every unknown value fall back to
                    // FAIL.
                    val missingBehavior = when (rule.missing) {
                        Monitor.MissingBehavior.PASS -> Filter.MissingBehavior.PASS
                        Monitor.MissingBehavior.FAIL -> Filter.MissingBehavior.FAIL
                        else -> Filter.MissingBehavior.FAIL
                    }
                    val valuesList = rule.valuesList
                    if (operator == Filter.Operator.EXISTS || operator == Filter.Operator.NOT_EXISTS) {
                        // Existence checks carry no values.
                        if (valuesList.isEmpty()) {
                            return Filter.Expression.Rule(list, operator, emptyList(), missingBehavior)
                        }
                        return null
                    }
                    // Every operator other than EXISTS and NOT_EXISTS needs at least one
                    // comparison value.
                    if (valuesList.isEmpty()) {
                        return null
                    }
                    val mutableList3 = mutableListOf<Filter.Value>()
                    for (value in valuesList) {
                        // Each value becomes a typed Filter.Value according to its set kind. A
                        // value with any other kind aborts the whole expression through the return
                        // inside the else branch.
                        mutableList3.add(when (value.kindCase) {
                                Monitor.Value.KindCase.STRING_VALUE -> Filter.Value.StringValue(value.stringValue)
                                Monitor.Value.KindCase.BOOL_VALUE -> Filter.Value.BoolValue(value.boolValue)
                                Monitor.Value.KindCase.INT_VALUE -> Filter.Value.LongValue(value.intValue)
                                Monitor.Value.KindCase.DOUBLE_VALUE -> Filter.Value.DoubleValue(value.doubleValue)
                                else -> return null
                            })
                    }
                    return Filter.Expression.Rule(list, operator, mutableList3, missingBehavior)
                }
                else -> return null
            }
        }

        // Maps the ad info's precision string to a RevenuePrecision; any other string, null
        // included, becomes Undefined. It builds an extra JSON object and logs it. Any Throwable,
        // whether from reading the info or from building the JSON, returns null instead of partial
        // data.
        @JvmStatic
        fun toImpressionLevelData(
            info: LevelPlayAdInfo,
        ): ImpressionLevelData? {
            try {
                val revenue = info.revenue
                val precision = info.precision
                val revenuePrecision = when (precision) {
                    "RATE" -> RevenuePrecision.PublisherDefined
                    "CPM" -> RevenuePrecision.Estimated
                    "BID" -> RevenuePrecision.Exact
                    else -> RevenuePrecision.Undefined
                }
                val adNetwork = info.adNetwork
                val extra = jsonObject(com.appodeal.ads.adapters.level_play.ext.a_2(info, revenue, precision))
                logInternal("LevelPlayAdExt", extra.toString())
                // The revenue field is revenue multiplied by 1000, while revenueUsd keeps the raw
                // value; 0.002 gives 2.0 and 0.002. The currency is always the fixed "USD".
                return ImpressionLevelData(
                    revenue = 1000 * revenue,
                    revenueUsd = revenue,
                    revenueCurrency = "USD",
                    precision = revenuePrecision,
                    adNetwork = adNetwork,
                    extra = extra,
                )
            } catch (e: Throwable) {
                return null
            }
        }

        // Known error codes map to specific loading errors. Every code not listed, including new
        // ones, is reported as NoFill.
        @JvmStatic
        fun levelPlayErrorToLoadingError(e: LevelPlayAdError): LoadingError {
            return when (e.errorCode) {
                624, 626 -> LoadingError.IncorrectAdunit
                625 -> LoadingError.InternalError
                627 -> LoadingError.RequestError
                628, 629, 630, 631 -> LoadingError.ShowFailed
                else -> LoadingError.NoFill
            }
        }

        // Each HttpError subtype maps one-to-one to the LoadingError of the same meaning. Any
        // other Throwable becomes InternalError.
        @JvmStatic
        fun httpErrorToLoadingError(e: Throwable): LoadingError {
            return when (e) {
                is HttpError.ConnectionError -> LoadingError.ConnectionError
                is HttpError.TimeoutError -> LoadingError.TimeoutError
                is HttpError.RequestError -> LoadingError.RequestError
                is HttpError.InternalError -> LoadingError.InternalError
                is HttpError.ServerError -> LoadingError.ServerError
                is HttpError.AdapterNotFound -> LoadingError.AdapterNotFound
                is HttpError.AdTypeNotSupportedInAdapter -> LoadingError.AdTypeNotSupportedInAdapter
                is HttpError.Canceled -> LoadingError.Canceled
                is HttpError.IncorrectAdUnit -> LoadingError.IncorrectAdunit
                is HttpError.IncorrectCreative -> LoadingError.IncorrectCreative
                is HttpError.InvalidAssets -> LoadingError.InvalidAssets
                is HttpError.NoFill -> LoadingError.NoFill
                is HttpError.RequestVerificationFailed -> LoadingError.RequestVerificationFailed
                is HttpError.SdkVersionNotSupported -> LoadingError.SdkVersionNotSupported
                is HttpError.ShowFailed -> LoadingError.ShowFailed
                else -> LoadingError.InternalError
            }
        }

        // Returns the rendered creative together with a release object, or null when no web view
        // could be obtained. Image resources return early without a release object. Otherwise HTML
        // is loaded on Dispatchers.Default into htmlRef. A null result leads to a static web view
        // loaded with built markup. A non-null result leads to a view built around that HTML with
        // its own controller and Main scope. The resulting web view is stored in a map under its
        // hash code, and that code is what the returned object carries.
        @JvmStatic
        suspend fun createVastWebView(
            vastProperties: i0_2,
            context: Context,
            playerId: i_2,
            measureDispatcher: u0_2,
            width: Int,
            height: Int,
            onFinish: () -> Unit,
            logError: (Exception) -> Unit,
            useJsProxy: Boolean,
            inlineInstaller: k_2,
        ): t_2? {
            // Image resources are rendered without a web view.
            val imageSource =
                if (vastProperties is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.h0_2 &&
                    vastProperties.a.b == n_2.Image
                ) {
                    // Built from the resource's a.a and the requested size. No release object is
                    // needed, because nothing is registered or launched on this path.
                    r_2(vastProperties.a.a, width, height)
                } else {
                    null
                }
            if (imageSource != null) {
                return t_2(imageSource, null)
            }
            // The HTML is passed back through a Ref because the block runs as a coroutine body on
            // another dispatcher; withContext returns only after that block has finished.
            val htmlRef = Ref.ObjectRef<String?>()
            @Suppress("UNCHECKED_CAST")
            val loadHtml = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.v_2(
                htmlRef,
                vastProperties,
                null,
                0,
            ) as suspend CoroutineScope.() -> Unit
            withContext(Dispatchers.Default, loadHtml)

            // These refs are handed to WebViewRelease. Only one of mraidRef or staticRef gets set,
            // depending on the path taken, and scopeRef is set only on the static path; the others
            // stay null.
            val mraidRef = Ref.ObjectRef<Any?>()
            val staticRef = Ref.ObjectRef<Any?>()
            val scopeRef = Ref.ObjectRef<Any?>()
            val html = htmlRef.element
            val webView: h0_2?
            if (html == null) {
                // The static web view is built from the application context, not the caller's
                // context.
                val applicationContext = context.applicationContext
                val staticWebView = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.c_2(
                    applicationContext,
                    com.moloco.sdk.internal.services.a0_2(measureDispatcher, playerId),
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.r_2(),
                    false,
                    50,
                )
                staticRef.element = staticWebView
                val scope = CoroutineScope(Dispatchers.Main)
                scopeRef.element = scope
                // Each clickthrough event calls onFinish. The collection runs in a Main scope
                // created here, so it keeps running until that scope is cancelled.
                staticWebView.clickthroughEvent.onEach { onFinish() }.launchIn(scope)
                @Suppress("UNCHECKED_CAST")
                val errorCollector = p0_2(staticWebView, logError, null, 3, false) as suspend CoroutineScope.() -> Unit
                scope.launch(block = errorCollector)
                // For h0_2 sources the markup depends on the kind: an Image becomes a bare HTML
                // page with an img tag whose src is source.a, and any other kind becomes a script
                // tag loading source.a. For f0_2 the source's a is used verbatim as markup. For
                // g0_2 it becomes a full-size borderless iframe.
                val markup = when (vastProperties) {
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.h0_2 -> {
                        val source = vastProperties.a
                        val prefix: String
                        val suffix: String
                        when (source.b) {
                            n_2.Image -> {
                                prefix = "<html><head></head><body style=\"margin:0;padding:0\"><img src=\""
                                suffix = "\" width=\"100%\" style=\"max-width:100%;max-height:100%;\" /></body></html>"
                            }
                            else -> {
                                prefix = "<script src=\""
                                suffix = "\"></script>"
                            }
                        }
                        prefix + source.a + suffix
                    }
                    is f0_2 -> vastProperties.a.a
                    is g0_2 -> "<iframe frameborder=\"0\" scrolling=\"no\" marginheight=\"0\" marginwidth=\"0\" style=\"border: 0px; margin: 0px;\" width=100% height=100% src=\"" +
                        vastProperties.a.a + "\"></iframe>"
                    else -> throw NoWhenBranchMatchedException()
                }
                // A load failure is logged and not rethrown, so the web view is still registered
                // and returned.
                try {
                    HtmlLoader.load(staticWebView, l_2.a(markup))
                } catch (e: Exception) {
                    MolocoLogger.error("BaseWebView", e.toString(), e)
                }
                webView = staticWebView
            } else {
                // The two handlers differ only by the argument 6 or 7 passed to z_2.
                val expandHandler = z_2(6)
                val closeHandler = z_2(7)
                val scope = CoroutineScope(Dispatchers.Main)
                val mraidController = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k_2(
                    context,
                    scope,
                    useJsProxy,
                )
                val mraidView = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.q_2(
                    context,
                    html,
                    expandHandler,
                    closeHandler,
                    onFinish,
                    logError,
                    measureDispatcher,
                    mraidController,
                    inlineInstaller,
                    1024,
                )
                mraidRef.element = mraidView
                // The safe cast leaves webView null when e() returns anything else; the method
                // then returns null.
                webView = mraidView.e() as? h0_2
            }

            // Web views are registered by hash code so that other screens can look them up.
            val webViewId: Int? = if (webView != null) {
                val hashCode = webView.hashCode()
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v_2.a.put(hashCode, webView)
                hashCode
            } else {
                null
            }
            // The release object is built even when webViewId is null, but it is returned only
            // together with a non-null id.
            val release = WebViewRelease(webViewId, mraidRef, staticRef, scopeRef, 9)
            return if (webViewId != null) {
                t_2(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.q_2(webViewId), release)
            } else {
                null
            }
        }

        // Joins the key's a and b with a colon; a = "x" and b = 2 give "x:2".
        @JvmStatic
        fun formatKey(key: com.moloco.sdk.acm.e_2): String {
            return "${key.a}:${key.b}"
        }

        // Emits a row of five stars, a 4-unit spacer and the rating as text, using raw composer
        // groups. The dirty mask records which arguments changed. When nothing changed and the
        // composer allows skipping, the body is skipped. Every startGroup or startRestartGroup
        // must be matched by an endGroup in the same order, or the composer's slot table goes out
        // of step.
        @JvmStatic
        fun ratingStars(
            rating: Float,
            starSize: Float,
            filledColor: Long,
            emptyColor: Long,
            fontSize: Int,
            modifier: UiModifier?,
            composer: ComposerApi,
            changed: Int,
        ) {
            val state = composer as ComposerState
            state.startRestartGroup(-293854230)
            // Each argument contributes either a "changed" bit or a "same" bit in its own slot,
            // for example 4 or 2 for rating and 256 or 128 for starSize. The modifier slot is
            // forced with 0x180000.
            val dirty = changed or (if (state.changed(rating)) 4 else 2) or (if (state.changed(starSize)) 256 else 128) or
                (if (state.changed(filledColor)) 2048 else 1024) or (if (state.changed(emptyColor)) 16384 else 8192) or
                (if (state.changed(fontSize)) 131072 else 65536) or 0x180000
            // The body below is skipped only when the masked dirty bits match the all-unchanged
            // pattern and the composer reports that skipping is allowed.
            val usedModifier: UiModifier?
            if ((0x92493 and dirty) != 599186 || !state.isSkipping()) {
                // fullStars is rating rounded down, and tenths is the first decimal rounded to the
                // nearest. For rating 3.46: fullStars = 3 and round(34.6) = 35, so tenths = 5.
                // Stars 1 to 3 are full, star 4 is partial and star 5 is empty.
                val fullStars = floor(rating).toInt()
                val tenths = (10.0f * rating).roundToInt() - fullStars * 10
                val verticalAlignment = Alignments.rowAlignment
                state.startGroup(693286680)
                val rowPolicy = RowPolicies.rowPolicy(Arrangements.start, verticalAlignment, state, 48)
                state.startGroup(-1323940314)
                val keyHash = KeyHashes.current(state.compoundKeyHash)
                val locals = state.currentLocals()
                val factory = NodeOps.constructor
                val root = ModifierRoot.instance
                val materializer = Materializers.of(root)
                // When inserting, a new layout node is created from the factory; on recomposition
                // the existing node is reused, and only the measure policy, locals and key hash
                // are updated.
                state.startNode()
                if (state.inserting) {
                    state.createNode(factory)
                } else {
                    state.useNode()
                }
                Updaters.set(rowPolicy, NodeOps.setMeasurePolicy, state)
                Updaters.set(locals, NodeOps.setLocals, state)
                val setKeyHash = NodeOps.setKeyHash
                // The key hash is written only on insert or when it differs from the remembered
                // value, which avoids a redundant node update on every recomposition.
                if (state.inserting || state.rememberedValue() != keyHash) {
                    KeyHashUpdater.apply(keyHash, state, keyHash, setKeyHash)
                }
                materializer.invoke(NodeUpdater(state), state, 0)
                state.startGroup(2058660585)
                state.startGroup(1766999607)
                // Five stars: full ones, at most one partial one, then empty ones.
                var index = 1
                while (true) {
                    if (index <= fullStars) {
                        state.startGroup(-1057509157)
                        IconPainter.icon(
                            StarIcons.star(),
                            androidx.compose.foundation.layout.d_2.g(root, starSize),
                            filledColor,
                            state,
                            dirty and 0x1c00 or 0x30,
                        )
                        state.endGroup(false)
                    } else if (index == fullStars + 1 && 1 <= tenths && tenths < 10) {
                        // Reached only for the star directly after the full ones, and only when
                        // tenths is 1 to 9. At 3.96, tenths is 10 and star 4 is drawn empty; at
                        // 3.04, tenths is 0 and the same happens.
                        state.startGroup(-1057117069)
                        partialStar(starSize, filledColor, emptyColor, state, dirty shr 6 and 0x3fe)
                        state.endGroup(false)
                    } else {
                        state.startGroup(-1056869906)
                        IconPainter.icon(
                            StarIcons.star(),
                            androidx.compose.foundation.layout.d_2.g(root, starSize),
                            emptyColor,
                            state,
                            dirty shr 3 and 0x1c00 or 0x30,
                        )
                        state.endGroup(false)
                    }
                    // The loop always stops after the fifth star. A rating above 5 draws five full
                    // stars, and a negative rating draws five empty ones.
                    if (index == 5) {
                        break
                    }
                    index++
                }
                state.endGroup(false)
                Spacers.spacer(androidx.compose.foundation.layout.d_2.j(root, 4f), state)
                // The text is rating.toString() without rounding, so 3.46 is shown as "3.46". Its
                // size comes from fontSize.
                TextDrawer.text(
                    rating.toString(), null, ColorOps.defaultColor, androidx.room.z0_2.G(fontSize), null, null, 0L, null,
                    0L, 0, false, 1, null, null, state, 384, 3072, 57330,
                )
                // These four ends close, in reverse order, the row, the node-level group, the
                // layout group and the outer group that were opened above.
                state.endGroup(false)
                state.endGroup(true)
                state.endGroup(false)
                state.endGroup(false)
                usedModifier = root
            } else {
                // When skipping, the passed modifier is kept for the restart block instead of the
                // root.
                state.skipToGroupEnd()
                usedModifier = modifier
            }
            // endRestartGroup returns null when nothing in the group can restart it. Otherwise the
            // update block receives the same arguments so the row can be redrawn on its own.
            val scope = state.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g0_2(
                    rating,
                    starSize,
                    filledColor,
                    emptyColor,
                    fontSize,
                    usedModifier,
                    changed,
                )
            }
        }

        // Draws an empty star with a filled star stacked over it in a box of starSize; the filled
        // one is drawn through a clip modifier. Dirty bits are computed only for arguments whose
        // state the caller did not already supply in changed.
        @JvmStatic
        fun partialStar(starSize: Float, filledColor: Long, emptyColor: Long, composer: ComposerApi, changed: Int) {
            val state = composer as ComposerState
            state.startRestartGroup(-2016551008)
            // A zero in the argument's two-bit slot of changed means "unknown", so the composer is
            // asked; otherwise the caller's bits are kept.
            var dirty = if ((changed and 6) == 0) (if (state.changed(starSize)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (state.changed(filledColor)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (state.changed(emptyColor)) 256 else 128)
            }
            // The body is skipped only if none of the three arguments changed and the composer
            // allows skipping.
            if ((dirty and 0x93) == 146 && state.isSkipping()) {
                state.skipToGroupEnd()
            } else {
                val sizeModifier = androidx.compose.foundation.layout.d_2.g(ModifierRoot.instance, starSize)
                state.startGroup(733328855)
                val boxPolicy = BoxPolicies.boxPolicy(Alignments.boxAlignment, state, 0)
                state.startGroup(-1323940314)
                val keyHash = KeyHashes.current(state.compoundKeyHash)
                val locals = state.currentLocals()
                val factory = NodeOps.constructor
                val materializer = Materializers.of(sizeModifier)
                state.startNode()
                if (state.inserting) {
                    state.createNode(factory)
                } else {
                    state.useNode()
                }
                Updaters.set(boxPolicy, NodeOps.setMeasurePolicy, state)
                Updaters.set(locals, NodeOps.setLocals, state)
                val setKeyHash = NodeOps.setKeyHash
                if (state.inserting || state.rememberedValue() != keyHash) {
                    KeyHashUpdater.apply(keyHash, state, keyHash, setKeyHash)
                }
                materializer.invoke(NodeUpdater(state), state, 0)
                state.startGroup(2058660585)
                val baseStar = StarIcons.star()
                val boxScope = androidx.compose.foundation.layout.a_2.a
                // The empty star is drawn first so that the clipped filled star paints over it.
                IconPainter.icon(baseStar, boxScope.b(), emptyColor, state, dirty shl 3 and 0x1c00 or 0x30)
                val clippedStar = StarIcons.star()
                val fillModifier = boxScope.b()
                state.startGroup(-1749583561)
                // The clip block is created once per composition position and then reused. The
                // comparison with RememberSentinel.empty detects the first composition.
                var clip = state.rememberedValue()
                if (clip == RememberSentinel.empty) {
                    clip = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.c_2(7)
                    state.updateRememberedValue(clip)
                }
                @Suppress("UNCHECKED_CAST")
                val clipBlock = clip as (Any?) -> Unit
                state.endGroup(false)
                IconPainter.icon(
                    clippedStar,
                    androidx.compose.ui.draw.a_2.b(fillModifier, clipBlock),
                    filledColor,
                    state,
                    dirty shl 6 and 0x1c00 or 0x30,
                )
                state.endGroup(false)
                state.endGroup(true)
                state.endGroup(false)
                state.endGroup(false)
            }
            // Stores a restart block carrying the same arguments, so this star can recompose
            // independently of the row.
            val scope = state.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.h0_2(
                    changed,
                    filledColor,
                    starSize,
                    emptyColor,
                )
            }
        }

        // Resets FullscreenWebviewActivity's static holders: h is cleared, k gets
        // compareAndSet(null, false) and is then dropped, and i and j are cleared. The held
        // activity is finished only if it is still alive.
        @JvmStatic
        fun closeFullscreenAd() {
            MolocoLogger.info("FullscreenWebviewActivity", "Closing ad")
            FullscreenWebviewActivity.h.clear()
            FullscreenWebviewActivity.k?.compareAndSet(null, false)
            FullscreenWebviewActivity.k = null
            val activity = FullscreenWebviewActivity.i.get()
            // Checking isFinishing and isDestroyed prevents finish() from being called twice on an
            // activity that is already going away.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
            FullscreenWebviewActivity.i.clear()
            FullscreenWebviewActivity.j.clear()
        }

        // Handles only directions 1 and 2, which are View.FOCUS_BACKWARD and View.FOCUS_FORWARD;
        // any other direction returns null. Backward requires the view to have an id, and forward
        // requires a nextFocusForwardId. The search starts in the view's own subtree and then
        // widens to each ancestor. It stops at focused or at the top of the View hierarchy.
        @JvmStatic
        fun findNextFocus(view: View, focused: View, direction: Int): View? {
            if (direction == 1) {
                // An id of -1 (View.NO_ID) gives nothing to match on, so the result falls through
                // to null.
                if (view.id != -1) {
                    val matcher = ViewMatcher(8, focused, view)
                    var current = view
                    var skipped: View? = null
                    // Search the subtree, then widen to each ancestor until the focused view is reached.
                    while (true) {
                        val found = findDescendant(current, matcher, skipped)
                        if (found != null || current === focused) {
                            return found
                        }
                        val parent = current.parent
                        if (parent !is View) {
                            break
                        }
                        // The subtree just searched is passed as skipped, so the next ancestor's
                        // search does not walk it again.
                        skipped = current
                        current = parent
                    }
                    return null
                }
            } else if (direction == 2) {
                val nextFocusForwardId = view.nextFocusForwardId
                if (nextFocusForwardId != -1) {
                    val matcher = ForwardIdMatcher(nextFocusForwardId, 1)
                    var current = view
                    var skipped: View? = null
                    while (true) {
                        val found = findDescendant(current, matcher, skipped)
                        if (found != null || current === focused) {
                            return found
                        }
                        val parent = current.parent
                        if (parent !is View) {
                            break
                        }
                        skipped = current
                        current = parent
                    }
                    return null
                }
            }
            return null
        }

        // The message is left-justified and padded to 22 characters so task names line up. "run"
        // is logged as the queue name, then "run" followed by 19 spaces, ": ", and the task name.
        // The log level is fine.
        @JvmStatic
        fun logFormatted(task: QueuedTask, queue: WorkQueue, message: String) {
            val logger = TaskScheduler.logger
            val padded = String.format("%-22s", message)
            logger.fine(queue.name + " " + padded + ": " + task.name)
        }

        // Returns the largest value over types when horizontalMeasure is true, and the smallest
        // when it is false. It falls back to defaultValue when types is empty or nothing was
        // recorded. For values 3, 7 and 5, true gives 7 and false gives 3.
        @JvmStatic
        fun findExtremeValue(
            measureTypes: MeasuredContent,
            horizontalMeasure: Boolean,
            types: Array<AlignmentKey>,
            defaultValue: Float,
        ): Float {
            var extremeValue = Float.NaN
            for (type in types) {
                val v = measureTypes.valueOf(type)
                if (extremeValue.isNaN() || horizontalMeasure == v > extremeValue) {
                    extremeValue = v
                }
            }
            return if (extremeValue.isNaN()) defaultValue else extremeValue
        }

        // fallback is invoked only when value is NaN, and its result is converted through Number
        // to Float.
        @JvmStatic
        fun valueOrDefault(value: Float, fallback: FloatProvider): Float {
            return if (value.isNaN()) (fallback.invoke() as Number).toFloat() else value
        }

        // Appends focusable views in a depth-first, reading order. Children are sorted by top edge
        // and grouped into visual rows, each ordered left to right, or right to left for RTL. The
        // ordering uses shared FocusOrdering state (rect pool, rect index, rect map and direction
        // sign), which is reset before recursing.
        @JvmStatic
        fun collectFocusables(view: View, out: ArrayList<View>, touchMode: Boolean) {
            // A view counts as focusable only if it is VISIBLE (0), focusable, enabled and larger
            // than zero in both dimensions. In touch mode it must also be focusable in touch mode.
            val focusable = view.visibility == 0 && view.isFocusable && view.isEnabled && view.width > 0 && view.height > 0 && (!touchMode || view.isFocusableInTouchMode)

            if (view is ViewGroup) {
                val initialCount = out.size
                // 131072 is FOCUS_BEFORE_DESCENDANTS. The group is added ahead of its children
                // only in that mode.
                val focusBeforeDescendants = view.descendantFocusability == 131072
                if (focusable && focusBeforeDescendants) {
                    out.add(view)
                }

                // 393216 is FOCUS_BLOCK_DESCENDANTS. Children are neither sorted nor visited, and
                // the group is considered on its own afterwards.
                if (view.descendantFocusability != 393216) {
                    val childCount = view.childCount
                    val children = Array<View>(childCount) { view.getChildAt(it) }
                    val isRtl = view.layoutDirection == 1
                    val rowComparator = FocusOrdering.rowComparator
                    val rectPool = FocusOrdering.rectPool
                    val rectsByView = FocusOrdering.rectsByView
                    // The shared pool grows to at least childCount rects and never shrinks, so
                    // deep or wide trees reuse the rects already allocated.
                    if (childCount >= 2) {
                        val missing = childCount - rectPool.size
                        for (i in 0 until missing) {
                            rectPool.add(Rect())
                        }

                        for (idx in 0 until childCount) {
                            val child = children[idx]
                            // Each child's drawing rect is mapped into this group's coordinates,
                            // so all siblings are compared in one space.
                            val rect = rectPool.get(FocusOrdering.rectIndex++) as Rect
                            child.getDrawingRect(rect)
                            view.offsetDescendantRectToMyCoords(child, rect)
                            rectsByView.put(child, rect)
                        }

                        // Sort by top edge, then order each visual row horizontally.
                        children.sortWith(FocusOrdering.topComparator)
                        // A child starts a new row once its top is at or below the lowest bottom
                        // seen in the current row. Example: A(0–50), B(10–60), C(70–100) gives
                        // rows [A, B] and [C]. Rows with two or more children are then sorted with
                        // rowComparator.
                        var topLimit = (rectsByView.get(children[0])!! as Rect).bottom
                        FocusOrdering.directionSign = if (isRtl) -1 else 1
                        var sliceStart = 0
                        for (idx in 0 until childCount) {
                            val rect = rectsByView.get(children[idx])!! as Rect
                            if (rect.top >= topLimit) {
                                if (idx - sliceStart > 1) {
                                    children.sortWith(rowComparator, sliceStart, idx)
                                }
                                topLimit = rect.bottom
                                sliceStart = idx
                            } else {
                                topLimit = max(topLimit, rect.bottom)
                            }
                        }

                        if (childCount - sliceStart > 1) {
                            children.sortWith(rowComparator, sliceStart, childCount)
                        }

                        // The pool index and the map must be reset before the recursion below,
                        // because nested calls fill the same pool from index 0 and the same map.
                        FocusOrdering.rectIndex = 0
                        rectsByView.clear()
                    }

                    for (i in 0 until childCount) {
                        collectFocusables(children[i], out, touchMode)
                    }
                }

                // Outside before-descendants mode, the group is added only if none of its
                // descendants were added, so a focusable group with focusable children gives way
                // to them.
                if (focusable && !focusBeforeDescendants && initialCount == out.size) {
                    out.add(view)
                }
            } else if (focusable) {
                out.add(view)
            }
        }

        // Decides whether rect2 beats rect3 as the next focus target from source. rect2 must
        // overlap source's band (perpendicular span) while rect3 does not. For left and right,
        // that alone decides. For up and down, rect2 also wins when rect3 is not fully beyond
        // source's edge. Otherwise rect2 wins only if its gap is smaller than rect3's far-edge
        // distance.
        @JvmStatic
        fun isBetterCandidate(direction: Int, source: Rect, rect2: Rect, rect3: Rect): Boolean {
            val overlapRect2 = overlapsInDirection(direction, source, rect2)
            // If both candidates overlap the band, or neither does, or only rect3 does, rect2 is
            // not preferred here and the method returns false.
            if (!overlapsInDirection(direction, source, rect3) && overlapRect2) {
                val edgeRect2 = when (direction) {
                    17 -> source.left < rect3.right
                    66 -> source.right > rect3.left
                    33 -> source.top < rect3.bottom
                    130 -> source.bottom > rect3.top
                    else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                }
                // The left and right cases return true here whatever edgeRect2 is, so the distance
                // comparison below is reached only for up and down.
                if (edgeRect2 || direction == 17 || direction == 66) {
                    return true
                }
                val distance2 = getDistanceInDirection(direction, source, rect2)
                val farEdgeDistance = when (direction) {
                    17 -> source.left - rect3.left
                    33 -> source.top - rect3.top
                    66 -> rect3.right - source.right
                    130 -> rect3.bottom - source.bottom
                    else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
                }
                // Example for 33: source top 100 and rect2 bottom 80 give distance 20; rect3 top
                // 50 gives far edge 50; 20 < 50, so the result is true. The max with 1 keeps a
                // zero far-edge distance from making every distance fail.
                return distance2 < max(1, farEdgeDistance)
            }
            return false
        }

        // Compares the spans perpendicular to the move: vertical ranges for left and right,
        // horizontal ranges for up and down. Edges that only touch count as overlap, because both
        // comparisons are inclusive.
        @JvmStatic
        fun overlapsInDirection(direction: Int, rect: Rect, rect2: Rect): Boolean {
            return when (direction) {
                17, 66 -> rect2.bottom >= rect.top && rect2.top <= rect.bottom
                33, 130 -> rect2.right >= rect.left && rect2.left <= rect.right
                else -> throw IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.")
            }
        }

        // Does nothing unless the init response carries the v2 analytics config. Any exception,
        // whether from conversion or from configure, is swallowed by runCatching. All monitors and
        // readers are converted before the first configure call, so one failing conversion means
        // analytics is not configured at all.
        @JvmStatic
        fun configureAnalytics(context: Context, currentSessionId: String, initResponse: InitResponse, initResponseSessionId: String) {
            runCatching {
                if (initResponse.hasSdkAnalyticConfigV2()) {
                    val analyticsConfigV2 = initResponse.sdkAnalyticConfigV2
                    val fastCollectionSize = analyticsConfigV2.monitorsCount
                    val list = ArrayList<MonitorConfig>(fastCollectionSize)
                    for (i in 0 until fastCollectionSize) {
                        list.add(toMonitorConfig(analyticsConfigV2.getMonitors(i)))
                    }
                    val fastCollectionSize2 = analyticsConfigV2.readersCount
                    val list2 = ArrayList<ReaderConfig>(fastCollectionSize2)
                    for (i2 in 0 until fastCollectionSize2) {
                        list2.add(toReaderConfig(analyticsConfigV2.getReaders(i2)))
                    }
                    // The same monitor list, reader list, key and extras are shared by both
                    // configure calls.
                    val struct = initResponse.extras.private
                    val bpk = analyticsConfigV2.bpk.value
                    BidMachineAnalytics.configure(context, AnalyticsConfig(initResponseSessionId, list, list2, bpk, struct))
                    // A second configuration is registered under the current session id only when
                    // it differs from the response's id, so identical ids are configured once.
                    if (currentSessionId != initResponseSessionId) {
                        BidMachineAnalytics.configure(context, AnalyticsConfig(currentSessionId, list, list2, bpk, struct))
                    }
                }
            }
        }

        // For Horizontal, the constraints come back unchanged. For any other axis, the width and
        // height bounds are swapped. Width 0..100 with height 20..50 becomes width 20..50 with
        // height 0..100.
        @JvmStatic
        fun transposeForOrientation(l: Long, orientation: LayoutAxis): Long {
            val horizontal = LayoutAxis.Horizontal
            return ConstraintsFactory.create(
                if (orientation == horizontal) PackedConstraints.minWidth(l) else PackedConstraints.minHeight(l),
                if (orientation == horizontal) PackedConstraints.maxWidth(l) else PackedConstraints.maxHeight(l),
                if (orientation == horizontal) PackedConstraints.minHeight(l) else PackedConstraints.minWidth(l),
                if (orientation == horizontal) PackedConstraints.maxHeight(l) else PackedConstraints.maxWidth(l),
            )
        }

        // The minimum width is always dropped to 0. The minimum height is kept only when the bit
        // with value 4 is set in heightUnspecified, and both maximums are kept.
        @JvmStatic
        fun fixedHeightConstraints(heightUnspecified: Int, l: Long): Long {
            return ConstraintsFactory.create(
                0, PackedConstraints.maxWidth(l),
                if ((heightUnspecified and 4) != 0) PackedConstraints.minHeight(l) else 0, PackedConstraints.maxHeight(l),
            )
        }

        // A null connection is ignored, and any exception from disconnect is swallowed, so this
        // never throws.
        @JvmStatic
        fun disconnectQuietly(connection: HttpURLConnection?) {
            if (connection == null) return
            runCatching {
                connection.disconnect()
            }
        }

        // Trigger names are collected first, and the select statement is closed by use before any
        // trigger is dropped, so the schema never changes while the statement is still stepping
        // through sqlite_master.
        @JvmStatic
        fun dropFtsSyncTriggers(connection: DbConnection) {
            val triggers = buildList {
                connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
                    while (statement.step()) {
                        add(statement.getText(0))
                    }
                }
            }
            // Only triggers whose names start with the sync prefix are dropped. IF EXISTS keeps a
            // trigger that has already been removed from failing the statement.
            for (triggerName in triggers) {
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    SharedHelpers.execSql(connection, "DROP TRIGGER IF EXISTS ".plus(triggerName))
                }
            }
        }

        // Gets the class loader of the installed web view provider and calls a static factory
        // method on a glue class loaded from it. From API 28 the platform supplies that loader;
        // before that, it is taken from WebView's hidden factory through reflection. Failures
        // while loading the glue class or calling its method propagate as the declared exceptions.
        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
        )
        fun loadWebViewProviderHandler(): InvocationHandler {
            val classLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                classLoader = PlatformWebView.webViewClassLoader()
            } else {
                val webViewFactory: Any
                try {
                    // getFactory is a non-public static method, so it must be made accessible
                    // before invoke(null). Reflection failures here are rethrown wrapped in
                    // RuntimeException.
                    val getFactoryMethod = WebView::class.java.getDeclaredMethod("getFactory")
                    getFactoryMethod.isAccessible = true
                    webViewFactory = getFactoryMethod.invoke(null)
                } catch (exception: NoSuchMethodException) {
                    throw RuntimeException(exception)
                } catch (exception: InvocationTargetException) {
                    throw RuntimeException(exception)
                } catch (exception: IllegalAccessException) {
                    throw RuntimeException(exception)
                }
                classLoader = webViewFactory.javaClass.classLoader
            }
            // Passing false to Class.forName loads the class without running its static
            // initialisers. The method's result is cast to InvocationHandler, and a different type
            // makes the cast throw.
            return Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, classLoader)
                .getDeclaredMethod("createWebViewProviderFactory")
                .invoke(null) as InvocationHandler
        }

        // Depth-first, pre-order search. The parent is tested before its children, and children
        // are visited in index order. Any child identical to skipChild is skipped, together with
        // its whole subtree, at every depth. The first match is returned, or null if nothing
        // matches.
        @JvmStatic
        fun findDescendant(parent: View, predicate: (View) -> Boolean, skipChild: View?): View? {
            if (predicate(parent)) return parent
            if (parent is ViewGroup) {
                val childCount = parent.childCount
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    if (child !== skipChild) {
                        val found = findDescendant(child, predicate, skipChild)
                        if (found != null) {
                            return found
                        }
                    }
                }
            }
            return null
        }

        // Chooses seconds, milliseconds or microseconds and rounds half away from zero. Half a
        // unit is added for positive values and subtracted for negative ones before integer
        // division truncates toward zero. The 999,500 thresholds send values that would round up
        // to 1000 into the next unit: 999,499 ns gives 999 µs, while 999,500 ns gives 1 ms.
        @JvmStatic
        fun formatDuration(nanos: Long): String {
            val value = when {
                nanos <= -999500000L -> "${(nanos - 500000000) / 1000000000} s "
                nanos <= -999500L -> "${(nanos - 500000) / 1000000} ms"
                nanos <= 0L -> "${(nanos - 500) / 1000} \u00b5s"
                nanos < 999500L -> "${(nanos + 500) / 1000} \u00b5s"
                nanos < 999500000L -> "${(nanos + 500000) / 1000000} ms"
                else -> "${(nanos + 500000000) / 1000000000} s "
            }
            // Right-justifies to six characters; for example, 1,234,567 ns becomes "  1 ms". The
            // "s " forms carry a trailing space so they line up with two-character units. Longer
            // strings are not cut.
            return String.format("%6s", value)
        }

        // Reuses prevCache when it matches, and otherwise reuses the globally remembered last
        // cache when it matches. Failing both, it builds a new cache and remembers it as the last
        // one. A match needs an equal direction, an equal resolved style, an equal density, and
        // the very same font resolver instance.
        @JvmStatic
        fun getOrCreateCache(
            prevCache: TextMeasureCache?,
            logicalScreenSize: LayoutDir,
            fontFamilyResolver: TextStyleSpec,
            fontPath: DensitySource,
            cacheMap: FontResolver,
        ): TextMeasureCache {
            // The resolver is compared by identity (===), so an equal but distinct resolver
            // instance does not reuse the cache.
            if (prevCache != null && logicalScreenSize == prevCache.direction &&
                SharedHelpers.resolveStyle(fontFamilyResolver, logicalScreenSize) == prevCache.style &&
                fontPath.density == prevCache.densityValues.density && cacheMap === prevCache.fontResolver
            ) {
                return prevCache
            }

            // Fall back to the most recently created cache.
            val last = TextMeasureCache.last
            if (last != null && logicalScreenSize == last.direction &&
                SharedHelpers.resolveStyle(fontFamilyResolver, logicalScreenSize) == last.style &&
                fontPath.density == last.densityValues.density && cacheMap === last.fontResolver
            ) {
                return last
            }

            // Stored as last, the new cache can be reused by later callers that pass no matching
            // previous cache.
            val resolvedStyle = SharedHelpers.resolveStyle(fontFamilyResolver, logicalScreenSize)
            val density = fontPath.density
            val fontScale = fontPath.fontScale
            val created = TextMeasureCache(logicalScreenSize, resolvedStyle, DensityValues(density, fontScale), cacheMap)
            TextMeasureCache.last = created
            return created
        }

        // Contextual descriptors give their own KClass. Nullable descriptors are unwrapped
        // recursively, however many layers deep. Any other descriptor returns null.
        @JvmStatic
        fun serialKClass(descriptor: SerialDescriptor): KClass<*>? {
            if (descriptor is ContextualDescriptor) {
                return descriptor.kClass
            }
            if (descriptor is NullableDescriptor) {
                return serialKClass(descriptor.original)
            }
            return null
        }
    }
}
