/*
 * Gathers shared helpers for the app. They convert rendering protocol messages into task and
 * anchor values, look up polymorphic serializers, walk composition group tables to find tags and
 * build source traces, split maps into chunks, adjust text layout and padding, handle HTTP headers
 * and drain stored events from a database. There are also Compose lifecycle effects and ad
 * widgets. Most helpers keep no state of their own; activityRef is the only mutable field. The
 * three trace builders share one pattern: start at a group, record its source information with the
 * current slot data, then step to the parent, using the child's anchor as the next slot data.
 * mergeHeaders relies on isEndToEndHeader so that hop-by-hop headers are taken only from the
 * stored set.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import charsets.CharsetResolver
import app.worktag.dao.Failures
import collect.DataCollector
import collection.IndexedMap
import collection.IntBox
import collection.LongIndexedMap
import com.appodeal.ads.Appodeal
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.utils.Log
import com.lannedor.transport.TransportApplication
import com.lannedor.transport.minsk.R
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.WinningBidInfoSource
import com.moloco.sdk.internal.MolocoLogger
import common.ChunkCallback
import app.coroutines.CommonUtils
import common.performRequest
import compat.TextViewCompat28
import decoding.StructureDecoder
import descriptors.ClassDescriptorBuilder
import descriptors.PrimitiveKinds
import descriptors.SerialDescriptorImpl
import descriptors.StructureKinds
import formatting.DecimalFormats
import graphics.ImageDefaults
import headers.HeaderList
import http.MediaType
import http.MessageBuilder
import icons.ButtonIcon
import image.BadgeImage
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.rendering.Rendering.Phase.Event.Task.TaskName
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder
import lifecycleeffects.LifecycleEffectScope
import lifecycleeffects.LocalLifecycleOwner
import app.task.ErrorLogger
import mediatype.MediaTypes
import network.HttpMessage
import plugins.CollectionRunnable
import rendering.LayoutAnchor
import rendering.RenderingTask
import rendering.TaskType
import request.RequestBuilder
import roomutil.DbQueries
import runtime.ContextHolder
import runtime.GroupIndices
import runtime.GroupKeys
import runtime.GroupReader
import runtime.GroupTable
import runtime.GroupWriter
import runtime.ParentContext
import serialization.BuiltinSerializers
import serialization.PrimitiveDescriptor
import serialization.SerializerErrors
import serializers.PolymorphicSerializerBase
import surface.AdSurface
import text.PlatformTextLayoutParameters
import textcompat.ActionModeCallbackWrapper
import trace.SourceTraceBuilder
import widget.CompatTextView

/**
 * A utility object containing common operations and extension functions
 * that can be reused throughout the project.
 */
object AppUtils {
    /**
     * Held as a weak reference, so this field does not keep the referenced object alive. The field
     * starts as null, and get() can also return null once the object is collected, so readers must
     * handle both cases.
     */
    @JvmField
    var activityRef: WeakReference<*>? = null

    const val PRIORITY_LOW = 10
    const val PRIORITY_MEDIUM = 6
    const val PRIORITY_HIGH = 9
    const val PRIORITY_MIN = 5

    /**
     * Converts raw proto tasks into rendering tasks, skipping default and unknown ones.
     */
    @JvmStatic
    fun List<Rendering.Phase.Event.Task>.convertTasks(): ArrayList<RenderingTask> {
        // Output keeps the input order. Each raw task yields at most one RenderingTask, so the
        // result is never longer than the input, and an empty input gives an empty list.
        val tasks = ArrayList<RenderingTask>()
        this.forEach { rawTask ->
            if (rawTask === Rendering.Phase.Event.Task.getDefaultInstance()) return@forEach
            // Tasks that are the shared default instance itself were skipped just above. For the
            // remaining tasks, the name decides the task type, and a task without a type is
            // dropped rather than added.
            val name = rawTask.name
            val type: TaskType? = when (name) {
                TaskName.TASK_NAME_START -> TaskType.Start
                TaskName.TASK_NAME_LOCK_VISIBILITY -> TaskType.LockVisibility
                TaskName.TASK_NAME_UNLOCK_VISIBILITY -> TaskType.UnlockVisibility
                TaskName.TASK_NAME_CLOSE -> TaskType.Close
                TaskName.TASK_NAME_SKIP -> TaskType.Skip
                TaskName.TASK_NAME_TRACK -> TaskType.Track
                TaskName.TASK_NAME_MUTE -> TaskType.Mute
                TaskName.TASK_NAME_UNMUTE -> TaskType.UnMute
                TaskName.TASK_NAME_OPEN -> TaskType.Open
                TaskName.TASK_NAME_SHOW -> TaskType.Show
                TaskName.TASK_NAME_HIDE -> TaskType.Hide
                TaskName.TASK_NAME_PROGRESS -> TaskType.Progress
                TaskName.TASK_NAME_SCHEDULE -> TaskType.Schedule
                TaskName.TASK_NAME_NOTIFY_OPEN -> TaskType.NotifyOpen
                TaskName.TASK_NAME_SIMULATE_CLICK -> TaskType.SimulateClick
                TaskName.TASK_NAME_PRIVACY_SHEET -> TaskType.OpenPrivacySheet
                TaskName.TASK_NAME_REPEAT -> TaskType.Repeat
                TaskName.TASK_NAME_TOGGLE_STATE_GROUPS -> TaskType.ToggleStateGroups
                TaskName.TASK_NAME_EXPAND -> TaskType.Expand
                TaskName.TASK_NAME_COLLAPSE -> TaskType.Collapse
                TaskName.TASK_NAME_REQUEST_PERMISSION -> TaskType.RequestPermission
                TaskName.TASK_NAME_REPORT_CLICK -> TaskType.ReportClick
                // A null name is dropped silently. Any other value without a branch above is
                // reported through ErrorLogger before being dropped, so only unexpected names
                // produce a log entry.
                null -> null
                else -> {
                    ErrorLogger.report { "Unknown task name: $name" }
                    null
                }
            }
            if (type != null) {
                // toList copies the state groups, so the task does not share the message's list.
                tasks += RenderingTask(
                    type,
                    rawTask.target,
                    rawTask.value,
                    rawTask.stateGroupsList.toList()
                )
            }
        }
        return tasks
    }

    @JvmStatic
    fun createViewModelInstance(modelClass: Class<*>): ViewModel {
        // Only a no-argument constructor is accepted. A missing one, a non-public one, or an
        // instantiation or access failure all end in a RuntimeException whose message comes from
        // concatClassName with the "Cannot create an instance of " prefix.
        val ctor = try {
            modelClass.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(CommonUtils.concatClassName(modelClass, "Cannot create an instance of "), e)
        }
        // getDeclaredConstructor also returns private and protected constructors, so visibility is
        // checked here before newInstance is attempted.
        if (!java.lang.reflect.Modifier.isPublic(ctor.modifiers)) {
            throw RuntimeException(CommonUtils.concatClassName(modelClass, "Cannot create an instance of "))
        }
        return try {
            // The result is cast to ViewModel, so modelClass is expected to be a ViewModel
            // subclass. A ClassCastException from the cast is not one of the exceptions caught
            // below.
            ctor.newInstance() as ViewModel
        } catch (e: InstantiationException) {
            throw RuntimeException(CommonUtils.concatClassName(modelClass, "Cannot create an instance of "), e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException(CommonUtils.concatClassName(modelClass, "Cannot create an instance of "), e)
        }
    }

    @JvmStatic
    fun PolymorphicSerializerBase.findPolymorphicEncoder(
        encoder: Encoder,
        value: Any,
    ): KSerializer<*> {
        // The lookup has two steps: an exact match on the value's runtime class under baseClass,
        // then a fallback function stored for baseClass that is called with the value itself.
        val module = encoder.a()
        val baseClass = this.baseClass
        var serializer: KSerializer<*>? = null
        // Values that are not instances of baseClass skip both lookups, so they always reach the
        // not-registered error below.
        if (baseClass.isInstance(value)) {
            val registered = (module.d as Map<*, *>)[baseClass] as Map<*, *>?
            serializer = registered?.get(value::class) as? KSerializer<*>
            // The fallback entry is used only if it is a one-argument function. Its result is cast
            // to KSerializer, and a null result falls through to the error.
            if (serializer == null) {
                val provider = (module.e as Map<*, *>)[baseClass]
                @Suppress("UNCHECKED_CAST")
                val function = if (provider is Function1<*, *>) provider as (Any) -> Any? else null
                serializer = function?.invoke(value) as KSerializer<*>?
            }
        }
        if (serializer == null) {
            val actualClass = value::class
            // The simple class name is used when there is one. Anonymous and local classes have
            // none, so the full KClass string is reported instead.
            SerializerErrors.throwSubtypeNotRegistered(actualClass.simpleName ?: actualClass.toString(), baseClass)
        }
        return serializer
    }

    @JvmStatic
    fun PolymorphicSerializerBase.findPolymorphicDecoder(
        decoder: StructureDecoder,
        klassName: String?,
    ): KSerializer<*> {
        val module = decoder.serializersModule
        val baseClass = this.baseClass
        // Decoding looks up by the serial name read from the input, not by a runtime class.
        // klassName may be null, and null is passed unchanged to both the map lookup and the
        // fallback function.
        val registered = (module.f as Map<*, *>)[baseClass] as Map<*, *>?
        val found = registered?.get(klassName) as? KSerializer<*>
        val decodeDispatchStrategy = if (found != null) {
            found
        } else {
            // The fallback entry for baseClass is used only when it is a one-argument function. A
            // null result reaches the error below with the same, possibly null, name.
            val provider = (module.g as Map<*, *>)[baseClass]
            @Suppress("UNCHECKED_CAST")
            val function = if (provider is Function1<*, *>) provider as (String?) -> Any? else null
            function?.invoke(klassName) as KSerializer<*>?
        }
        if (decodeDispatchStrategy == null) {
            SerializerErrors.throwSubtypeNotRegistered(klassName, baseClass)
        }
        return decodeDispatchStrategy
    }

    /**
     * Searches the groups in the half-open range from startIndex to endIndex, depth-first. A match
     * is a group that is marked, has key 206 and the reference object key, and whose first slot
     * holds a ContextHolder for context. Returns the first match's index, or null when there is
     * none.
     */
    @JvmStatic
    fun findTagIndexInRange(reader: GroupReader, context: ParentContext, startIndex: Int, endIndex: Int): Int? {
        val groups = reader.groups
        var index = startIndex
        while (index < endIndex) {
            // Each group takes five ints; the one at offset 3 holds the group's size.
            val groupEnd = groups[index * 5 + 3] + index
            if (reader.isMarked(index) && reader.groupKey(index) == 206 &&
                reader.objectKey(index, groups) == GroupKeys.reference
            ) {
                val holder = reader.groupGet(index, 0) as? ContextHolder
                if (holder != null && holder.context == context) {
                    return index
                }
            }
            // Children are searched only when containsMarked reports a marked group below this
            // one, which prunes unmarked subtrees. The first match in depth-first order is
            // returned at once.
            if (reader.containsMarked(index)) {
                val found = findTagIndexInRange(reader, context, index + 1, groupEnd)
                if (found != null) {
                    return found
                }
            }
            index = groupEnd
        }
        return null
    }

    @JvmStatic
    fun findTagIndex(table: GroupTable, context: ParentContext): Int? {
        val reader = table.openReader()
        // The reader covers the whole table, from group 0 to groupsSize. It is closed in finally,
        // so it is released whether the search finds a match, finds nothing or throws.
        try {
            return findTagIndexInRange(reader, context, 0, reader.groupsSize)
        } finally {
            reader.close()
        }
    }

    @JvmStatic
    fun <K, V> fetchInChunksOfInt(map: IndexedMap<K, V>, fetchBlock: (IndexedMap<K, V>) -> Unit) {
        // Entries are copied in index order into one reused map of at most 999 entries. fetchBlock
        // is called once per full chunk and once more for any remainder. For example, 2,000
        // entries give calls with 999, 999 and 2 entries, while an empty map gives no call at all.
        val chunkSize = 999
        val chunkMap = IndexedMap<K, V>(chunkSize)
        var chunkCount = 0
        for (idx in 0 until map.size) {
            chunkMap.put(map.keyAt(idx), map.valueAt(idx))
            if (++chunkCount == chunkSize) {
                fetchBlock(chunkMap)
                // The same map object is cleared after each call, so fetchBlock must not keep a
                // reference to it after it returns.
                chunkMap.clear()
                chunkCount = 0
            }
        }
        if (chunkCount > 0) {
            fetchBlock(chunkMap)
        }
    }

    @JvmStatic
    fun <V> fetchInChunksOfLong(map: LongIndexedMap<V>, fetchBlock: ChunkCallback) {
        // Chunks the same way as fetchInChunksOfInt, but for long keys and a ChunkCallback. For
        // example, exactly 999 entries give a single call: that chunk is passed inside the loop,
        // and chunkCount is zero afterwards.
        val chunkSize = 999
        val chunkMap = LongIndexedMap<V>(chunkSize)
        var chunkCount = 0
        for (idx in 0 until map.size()) {
            chunkMap.put(map.keyAt(idx), map.valueAt(idx))
            if (++chunkCount == chunkSize) {
                fetchBlock.invoke(chunkMap)
                chunkMap.clear()
                chunkCount = 0
            }
        }
        if (chunkCount > 0) {
            fetchBlock.invoke(chunkMap)
        }
    }

    /**
     * Builds the [PlatformTextLayoutParameters] describing how the text of [textView] is laid out.
     */
    @JvmStatic
    fun buildTextLayoutParams(textView: CompatTextView): PlatformTextLayoutParameters {
        // On API 28 and later the view supplies ready-made parameters. Older versions rebuild them
        // from a copy of the paint plus a direction heuristic, the break strategy and the
        // hyphenation frequency.
        if (Build.VERSION.SDK_INT >= 28) {
            return PlatformTextLayoutParameters(TextViewCompat28.precomputedParams(textView))
        } else {
            // The paint is copied, so later changes to the view's paint do not alter the returned
            // parameters.
            val textPaint = TextPaint(textView.paint)
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR

            val breakStrategy = textView.breakStrategy
            val hyphenationFrequency = textView.hyphenationFrequency

            // Password fields always lay out left to right, whatever direction the view is set to.
            if (textView.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else if (Build.VERSION.SDK_INT >= 28 &&
                (textView.inputType and InputType.TYPE_MASK_CLASS) ==
                InputType.TYPE_CLASS_PHONE
            ) {
                // For phone input, the direction comes from the first code point of the locale's
                // first digit string. Right-to-left or Arabic right-to-left gives RTL; any other
                // directionality gives LTR.
                val directionality = Character.getDirectionality(
                    TextViewCompat28.digitStrings(DecimalFormats.symbolsFor(textView.textLocale))[0].codePointAt(0)
                )
                if (directionality.toInt() == Character.DIRECTIONALITY_RIGHT_TO_LEFT.toInt() ||
                    directionality.toInt() == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC.toInt()
                ) heuristic = TextDirectionHeuristics.RTL
                else heuristic = TextDirectionHeuristics.LTR
            } else {
                // isRtl matters only for the fallback branch, taken when textDirection matches
                // none of the values listed below.
                val isRtl = textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
                when (textView.textDirection) {
                    View.TEXT_DIRECTION_FIRST_STRONG_LTR ->
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR

                    View.TEXT_DIRECTION_FIRST_STRONG_RTL ->
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL

                    View.TEXT_DIRECTION_LTR ->
                        heuristic = TextDirectionHeuristics.LTR

                    View.TEXT_DIRECTION_RTL ->
                        heuristic = TextDirectionHeuristics.RTL

                    View.TEXT_DIRECTION_LOCALE ->
                        heuristic = TextDirectionHeuristics.LOCALE

                    View.TEXT_DIRECTION_ANY_RTL ->
                        heuristic = TextDirectionHeuristics.ANYRTL_LTR

                    else ->
                        heuristic =
                            if (isRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL else TextDirectionHeuristics.FIRSTSTRONG_LTR
                }
            }
            return PlatformTextLayoutParameters(
                textPaint, heuristic, breakStrategy,
                hyphenationFrequency
            )
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun setFontPaddingTop(view: TextView, paddingTop: Int) {
        Failures.requireNonNegative(paddingTop)
        // API 28 and later have a direct setter. Older versions approximate the same effect with
        // top padding.
        if (Build.VERSION.SDK_INT >= 28) {
            TextViewCompat28.setFirstBaselineToTopHeight(view, paddingTop)
            return
        }
        // top and ascent lie above the baseline and are negative, so adding them subtracts the
        // font's own space. Example: paddingTop 30 with ascent -22 sets the top padding to 8.
        val fontMetrics = view.paint.fontMetricsInt
        val standardTopPadding: Int = if (view.includeFontPadding) {
            fontMetrics.top
        } else {
            fontMetrics.ascent
        }
        // Padding changes only when the request exceeds the font's own height above the baseline.
        // A request of 22 or less with that ascent leaves the current padding as it is.
        if (paddingTop > abs(standardTopPadding)) {
            view.setPadding(
                view.paddingLeft,
                paddingTop + standardTopPadding,
                view.paddingRight,
                view.paddingBottom
            )
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun setFontPaddingBottom(view: TextView, paddingBottom: Int) {
        Failures.requireNonNegative(paddingBottom)
        // Unlike the top variant, there is no version branch here, so this path runs on every API
        // level.
        val fontMetrics = view.paint.fontMetricsInt
        val standardBottomPadding: Int = if (view.includeFontPadding) {
            fontMetrics.bottom
        } else {
            fontMetrics.descent
        }
        // bottom and descent lie below the baseline and are positive. Example: paddingBottom 20
        // with descent 6 sets the bottom padding to 14, while a request of 6 or less leaves
        // padding unchanged.
        if (paddingBottom > abs(standardBottomPadding)) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                paddingBottom - standardBottomPadding
            )
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    @JvmStatic
    inline fun setLineSpacingFromFontMetrics(view: TextView, px: Int) {
        Failures.requireNonNegative(px)
        // getFontMetricsInt(null) returns the font's recommended line spacing in pixels, and this
        // value is compared with the requested px.
        val fontMetricsInt = view.paint.getFontMetricsInt(null)
        // Example: px 24 with a natural spacing of 19 adds 5 px of extra spacing at multiplier 1.
        // Equal values leave the spacing untouched, and a smaller px gives a negative extra value.
        if (px != fontMetricsInt) {
            view.setLineSpacing((px - fontMetricsInt).toFloat(), /* mult= */1f)
        }
    }

    /**
     * Anonymous classes have an empty simple name, so their binary name is used instead. The
     * identity hash is written in hex, zero-padded to at least seven digits; for example, 255
     * gives 00000ff.
     */
    @JvmStatic
    inline fun describeObject(obj: Any) =
        "${if (obj::class.java.isAnonymousClass) obj::class.java.name else obj::class.java.simpleName}@${
            String.format("%07x", System.identityHashCode(obj))
        }"

    @JvmStatic
    fun toLayoutAnchor(anchor: Rendering.Phase.ViewComponent.Layout.Constraint.Anchor?): LayoutAnchor? = when (anchor) {
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_LEFT -> LayoutAnchor.Left
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_RIGHT -> LayoutAnchor.Right
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_TOP -> LayoutAnchor.Top
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_BOTTOM -> LayoutAnchor.Bottom
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_X -> LayoutAnchor.CenterX
        Rendering.Phase.ViewComponent.Layout.Constraint.Anchor.ANCHOR_CENTER_Y -> LayoutAnchor.CenterY
        null -> null
        else -> {
            ErrorLogger.report { "Unknown anchor: $anchor" }
            null
        }
    }

    /**
     * Walks from [group] up through its parents, recording each group's source information.
     */
    @JvmStatic
    fun collectSourceTrace(reader: GroupReader, group: Int, data: Int?): ArrayList<*> {
        // The first entry pairs the source information of group with data. Each later entry pairs
        // a parent with the anchor of the child just visited, so the slot data runs one step
        // behind the group. The walk ends once the parent index is negative.
        val trace: DataCollector = SourceTraceBuilder(reader)
        var current = group
        var parent = reader.parentOf(current)
        var anchor = reader.anchorOf(current)
        var slotData: Any? = data
        while (current >= 0) {
            trace.add(reader.table.sourceInformation(current), slotData)
            slotData = anchor
            current = parent
            // The walk stops as soon as current goes negative, so anchorOf and parentOf are never
            // called with a negative index.
            if (current >= 0) {
                anchor = reader.anchorOf(current)
                parent = reader.parentOf(current)
            }
        }
        return trace.entries as ArrayList<*>
    }

    /**
     * Records the source information of the reader's current parent and all of its ancestors.
     */
    @JvmStatic
    fun currentReaderTrace(reader: GroupReader): List<*> {
        // A closed reader or an empty table yields an empty list instead of a trace.
        if (!reader.closed && reader.groupsSize != 0) {
            val trace: DataCollector = SourceTraceBuilder(reader)
            var group = reader.parent
            // The first slot data is the current slot as an offset from the start of the parent's
            // data. For example, currentSlot 12 with the parent's data starting at 9 gives 3.
            var slotData: Any? = reader.currentSlot - GroupIndices.dataIndex(group, reader.groups)
            while (group >= 0) {
                trace.add(reader.table.sourceInformation(group), slotData)
                slotData = reader.anchorOf(group)
                group = reader.parentOf(group)
            }
            return trace.entries as ArrayList<*>
        }
        return emptyList<Any>()
    }

    /**
     * Walks from [group] of the writer up through its parents, recording each group's source information.
     */
    @JvmStatic
    fun collectWriterTrace(writer: GroupWriter, data: Int?, group: Int, parent: Int?): List<*> {
        if (!writer.closed && writer.size() != 0) {
            val trace: DataCollector = SourceTraceBuilder(writer)
            // The parent is resolved in this order: an explicit parent wins, then the writer's
            // current parent, and if that is negative, the table's parent of group.
            var parentGroup: Int
            if (parent != null) {
                parentGroup = parent
            } else {
                parentGroup = writer.parent
                if (parentGroup < 0) {
                    parentGroup = writer.parentOf(group, writer.groups)
                }
            }
            var slotData: Any? = data
            // Without data, the slot position is taken relative to the start of group's data, plus
            // any offset stored in slotOffsets for group; a missing offset counts as 0. Example:
            // currentSlot 20, data start 15 and offset 2 give 7.
            if (data == null) {
                val slotIndex = writer.currentSlot - writer.dataIndexOf(writer.addressOf(group), writer.groups)
                val offset = (writer.slotOffsets?.get(group) as IntBox?)?.value ?: 0
                slotData = slotIndex + offset
            }
            var current = group
            // parentGroup runs one step ahead of current. Each pass moves current to the parent
            // computed earlier, then looks up that parent's own parent. The loop stops when a
            // negative index is reached.
            while (current >= 0) {
                trace.add(writer.sourceInformation(current), slotData)
                slotData = writer.anchorOf(current)
                val next = parentGroup
                if (next >= 0) {
                    parentGroup = writer.parentOf(next, writer.groups)
                }
                current = next
            }
            return trace.entries as ArrayList<*>
        }
        return emptyList<Any>()
    }

    /**
     * Starts at the writer's current group with no explicit data or parent, so both are resolved
     * inside collectWriterTrace.
     */
    @JvmStatic
    fun currentWriterTrace(writer: GroupWriter): List<*> =
        collectWriterTrace(writer, null, writer.currentGroup, null)

    @JvmStatic
    fun createNamedTask(
        name: String,
        createConfiguration: () -> Any?,
        body: (Any?) -> Unit,
    ): CollectionRunnable = CollectionRunnable(name, createConfiguration, body)

    /**
     * Works like createNamedTask, with a configuration factory that always returns Unit.
     */
    @JvmStatic
    fun createDefaultNamedTask(name: String, body: (Any?) -> Unit): CollectionRunnable =
        createNamedTask(name, { Unit }, body)

    /**
     * Returns false for hop-by-hop headers and true for every other header.
     */
    @JvmStatic
    fun isEndToEndHeader(header: String?): Boolean {
        // The comparison ignores case, so "connection" and "TE" in any casing are hop-by-hop too.
        // A null header matches none of the names and therefore counts as end-to-end.
        return !"Connection".equals(header, ignoreCase = true) &&
                !"Keep-Alive".equals(header, ignoreCase = true) &&
                !"Proxy-Authenticate".equals(header, ignoreCase = true) &&
                !"Proxy-Authorization".equals(header, ignoreCase = true) &&
                !"TE".equals(header, ignoreCase = true) &&
                !"Trailers".equals(header, ignoreCase = true) &&
                !"Transfer-Encoding".equals(header, ignoreCase = true) &&
                !"Upgrade".equals(header, ignoreCase = true)
    }

    @JvmStatic
    fun throwMissingSavedState(key: String) {
        // This always throws, so callers never get control back from it.
        throw IllegalArgumentException(
            "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. " +
            "This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
        )
    }

    /**
     * Runs the request on the IO dispatcher.
     */
    @JvmStatic
    suspend fun executeRequest(
        request: com.appodeal.ads.e2_2,
        processor: com.appodeal.ads.networking.processors.a_2,
    ): Result<Any?> =
        withContext(Dispatchers.IO) {
            // withContext suspends the caller until performRequest finishes on the IO dispatcher,
            // then hands back its Result as returned.
            performRequest(request, processor)
        }

    /**
     * Reads stored events in batches of 900, deleting each batch in a transaction after it is read,
     * and returns all events that were read.
     */
    @JvmStatic
    suspend fun drainEvents(dao: com.moloco.sdk.acm.db.h_2): List<com.moloco.sdk.acm.db.b_2> {
        val collected = ArrayList<com.moloco.sdk.acm.db.b_2>()
        // The loop ends only when a query returns no rows. Each pass reads the first 900 rows
        // again, which moves forward because the previous batch's transaction runs before the next
        // query.
        while (true) {
            val db = dao.a
            val query = DbQueries.acquire(0, "SELECT * FROM events LIMIT 900")
            // Room requires that this blocking query not run inside a suspending transaction, and
            // this call checks that.
            db.assertNotSuspendingTransaction()
            val cursor = DbQueries.query(db, query, false)
            val batch = try {
                val idColumn = androidx.room.z0_2.D(cursor, "id")
                val nameColumn = androidx.room.z0_2.D(cursor, "name")
                val timestampColumn = androidx.room.z0_2.D(cursor, "timestamp")
                val eventTypeColumn = androidx.room.z0_2.D(cursor, "eventType")
                val dataColumn = androidx.room.z0_2.D(cursor, "data")
                val tagsColumn = androidx.room.z0_2.D(cursor, "tags")
                val rows = ArrayList<com.moloco.sdk.acm.db.b_2>(cursor.count)
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val name = if (cursor.isNull(nameColumn)) null else cursor.getString(nameColumn)
                    val timestamp = cursor.getLong(timestampColumn)
                    val eventType = if (cursor.isNull(eventTypeColumn)) null else cursor.getString(eventTypeColumn)
                    val type = com.moloco.sdk.acm.db.c_2.valueOf(eventType!!)
                    val data = if (cursor.isNull(dataColumn)) null else cursor.getLong(dataColumn)
                    val tagsString = if (cursor.isNull(tagsColumn)) null else cursor.getString(tagsColumn)
                    // Tags are stored as one comma-separated string: an empty string gives an
                    // empty list, and "a,b" gives [a, b].
                    val tags = if (tagsString!!.isEmpty()) emptyList() else tagsString.split(",")
                    rows.add(com.moloco.sdk.acm.db.b_2(id, name, timestamp, type, data, tags))
                }
                rows
            } finally {
                cursor.close()
                query.release()
            }
            // An empty batch ends the loop after one more transaction call and returns everything
            // collected so far.
            if (batch.isEmpty()) {
                androidx.room.f_2.a.l(db, true, androidx.loader.content.g_2(dao, 1))
                return collected
            }
            val ids = batch.map { it.a }
            // This batch's rows join the result only after its transaction call returns, so if
            // that call throws, the batch is not included.
            androidx.room.f_2.a.l(db, true, com.moloco.sdk.acm.db.g_2(dao, ids))
            collected.addAll(batch)
        }
    }

    // Helper function to convert result code to string
    @JvmStatic
    inline fun resultCodeToString(resultCode: Int): String {
        // Codes other than OK and CANCELED fall back to their decimal value; for example, 2
        // becomes "2".
        return when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
    }

    /**
     * Returns whether the server bid token is expired or expires within the next two minutes.
     */
    @JvmStatic
    fun com.moloco.sdk.internal.bidtoken.a_2.isExpired(currentTimeInMillis: Long): Boolean {
        // The stored expiration is converted from seconds to milliseconds before it is compared
        // with the current time.
        val expirationTimeMillis = TimeUnit.SECONDS.toMillis(this.a)
        val expiredThresholdMillis = TimeUnit.MINUTES.toMillis(2L)
        // There is a two-minute margin. With expiration at 1,000,000 ms, any time from 880,000 ms
        // onward counts as expired, including times before the actual expiration.
        val expired = currentTimeInMillis >= expirationTimeMillis - expiredThresholdMillis
        MolocoLogger.debugBuildLog(
            "ServerBidTokenCache",
            "[sbt] currentTimeInMillis: $currentTimeInMillis, expirationTimeMillis: $expirationTimeMillis" +
                    ", expiredThresholdMillis: $expiredThresholdMillis, expired: $expired"
        )
        return expired
    }
}

/**
 * Remembers a [LifecycleEffectScope] for the lifecycle of [source] and runs [callback] through it.
 */
@Composable
fun ObserveLifecycleState(
    key1: Boolean?,
    key2: Any?,
    source: LifecycleOwner = LocalLifecycleOwner.current,
    callback: LifecycleEffectScope.() -> Any?,
) {
    // The scope is recreated when key1, key2 or source changes. Because the scope is a key of the
    // effect below, that also registers a new observer.
    val scope = remember(key1, key2, source) { LifecycleEffectScope(source.lifecycle) }
    ObserveLifecycleOwner(
        source = source,
        scope = scope,
        callback = callback
    )
}

@Composable
fun ObserveLifecycleOwner(
    source: LifecycleOwner,
    scope: LifecycleEffectScope,
    callback: LifecycleEffectScope.() -> Any?,
) {
    DisposableEffect(source, scope) {
        // callback runs on every lifecycle event, with no filter on the event type. Adding the
        // observer also delivers the events up to the current state, so callback can run several
        // times right away.
        val observer = LifecycleEventObserver { _, _ -> scope.callback() }
        source.lifecycle.addObserver(observer)
        // The observer is removed when source or scope changes, or when this call leaves the
        // composition.
        onDispose {
            source.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Executes the provided [effect] whenever the specified [state] event is dispatched by the lifecycle of the given [lifecycleOwner].
 *
 * @param state The lifecycle event on which the effect should trigger.
 * @param lifecycleOwner The [LifecycleOwner] whose lifecycle is observed. Defaults to the current [LocalLifecycleOwner].
 * @param effect The block to be executed when the lifecycle dispatches the specified [state].
 */
@Composable
fun LifecycleEventEffect(
    state: Lifecycle.Event,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    effect: () -> Unit
) {
    if (state == Lifecycle.Event.ON_DESTROY) {
        throw IllegalArgumentException(
            "LifecycleEventEffect cannot be used to listen for Lifecycle.Event.ON_DESTROY, " +
                    "since Compose disposes of the composition before ON_DESTROY " +
                    "observers are invoked."
        )
    }
    // rememberUpdatedState lets the observer call the latest effect without registering again when
    // only the lambda changes.
    val currentOnEvent by rememberUpdatedState(effect)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == state) {
                currentOnEvent()
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer on dispose stops effect from running after the composable leaves
        // the composition or the owner changes.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Shows [webView] inside the composition, with an optional [overlay] drawn over it.
 */
@Composable
fun WebViewContainer(
    webView: WebView,
    modifier: Modifier,
    overlay: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2?,
) {
    // Both wrapper objects are remembered per webView. Recomposition with the same view reuses
    // them, and a new webView creates new ones.
    val factory = remember(webView) {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.a_2(webView, 0)
    }
    AndroidView(factory = factory, modifier = modifier)
    if (overlay != null) {
        (overlay as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.u_2).b(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.d_2(1)
        )
    }
    val disposeEffect = remember(webView) {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.a_2(webView, 1)
    }
    DisposableEffect(webView, disposeEffect)
}

@Composable
fun AdButton(
    text: String,
    icon: ButtonIcon?,
    caption: String?,
    textSize: Long,
    backgroundShape: Shape,
    backgroundColor: Long,
    minHeight: Long,
    textColor: Long,
    enabled: Boolean,
    highlighted: Boolean,
    iconColor: Long,
    onClick: () -> Unit,
) {
    // The value passed on as padding is the larger of minHeight and textSize after
    // Failures.unitValue, each taken as Dp.
    val padding = maxOf(Dp(Failures.unitValue(minHeight)), Dp(Failures.unitValue(textSize)))
    AdSurface(
        null,
        backgroundShape,
        backgroundColor,
        0L,
        0f,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l0_2(
            padding.value, caption, onClick, enabled, highlighted, text, textColor, iconColor, textSize, icon
        )
    )
}

@Composable
fun PrivacyBadge(modifier: Modifier, onClick: (String) -> Unit) {
    val clickUrl = "https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html"
    // The semantics properties are remembered once, and the click handler is re-created only when
    // onClick changes, so recomposition reuses both.
    val semanticsProperties = remember {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.c_2(0)
    }
    val badgeModifier = androidx.compose.foundation.layout.d_2.e(
        modifier.semantics(mergeDescendants = false, properties = semanticsProperties),
        12
    )
    val onBadgeClick = remember(onClick, clickUrl) {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.d_2(onClick, 1)
    }
    BadgeImage(
        painterResource(R.drawable.info_badge),
        "Ad Badge",
        androidx.compose.foundation.a_2.e(badgeModifier, null, onBadgeClick, 7),
        ImageDefaults.badgeStyle
    )
}

@Composable
fun AdBadge(onEvent: (Any?) -> Unit, modifier: Modifier, onClick: (String) -> Unit) {
    com.moloco.sdk.internal.publisher.f0_2.i(
        null,
        com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2.AD_BADGE,
        onEvent,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.d_2(0, modifier, onClick)
    )
}

fun HttpMessage.extractCharset(): Charset? {
    // Returns null when there is no Content-Type header; otherwise the result is whatever
    // CharsetResolver finds for the parsed type.
    val contentType: MediaType? = headers.get("Content-Type")?.let { MediaTypes.parse(it) }
    return contentType?.let { CharsetResolver.charsetOf(it) }
}

/**
 * A missing header gives null, but a value that is not a number makes toLong throw
 * NumberFormatException.
 */
fun HttpMessage.contentLength(): Long? = headers.get("Content-Length")?.toLong()

fun MessageBuilder.contentType(): MediaType? = headers.get("Content-Type")?.let { MediaTypes.parse(it) }

fun RequestBuilder.setContentType(type: MediaType) {
    val value = type.toString()
    // The value is validated before any existing values are cleared.
    headers.validateValue(value)
    val values = headers.valuesOf("Content-Type")
    // Existing Content-Type values are cleared first, so the header ends up with this single
    // value.
    values.clear()
    values.add(value)
}

/**
 * Merges stored response headers with the headers of a newer response.
 */
fun mergeHeaders(sourceHeaders: HeaderList, overrideHeaders: HeaderList): HeaderList = com.squareup.moshi.d0_2(1).apply {
    // First copy the original headers
    for (i in 0 until sourceHeaders.size) {
        // Warning values starting with 1, such as "110 Response is stale", are dropped, while
        // other warnings such as 299 are kept.
        val name = sourceHeaders.name(i)
        val value = sourceHeaders.value(i)
        // Skip 1xx Warning headers
        if ("Warning".equals(name, ignoreCase = true) &&
            value.startsWith("1")) continue
        // Keep content headers, hop-by-hop headers and headers the override set does not contain
        if ("Content-Length".equals(name, ignoreCase = true) ||
            "Content-Encoding".equals(name, ignoreCase = true) ||
            "Content-Type".equals(name, ignoreCase = true) ||
            !AppUtils.isEndToEndHeader(name) ||
            overrideHeaders.get(name) == null) {
            d(name, value)
        }
    }
    // Then add the end-to-end headers of the override set
    for (i in 0 until overrideHeaders.size) {
        // Content headers always come from the stored set, and hop-by-hop headers never come from
        // the override. Example: stored "Cache-Control: a" and "Warning: 110 x", merged with an
        // override "Cache-Control: b", give only "Cache-Control: b".
        val name = overrideHeaders.name(i)
        // Skip content headers
        if ("Content-Length".equals(name, ignoreCase = true) ||
            "Content-Encoding".equals(name, ignoreCase = true) ||
            "Content-Type".equals(name, ignoreCase = true)) continue
        // Skip hop-by-hop headers
        if (!AppUtils.isEndToEndHeader(name)) continue

        d(name, overrideHeaders.value(i))
    }
}.e()

/**
 * Creates an artificial `_COROUTINE` stack frame named after [AppUtils].
 */
fun currentStackTraceElement(): StackTraceElement {
    // stackTrace[0] is this function's own frame, so the file name and line number point here. The
    // class becomes _COROUTINE plus the simple name, and the method is "_".
    val exception = Exception()
    val simpleName = AppUtils::class.java.simpleName
    val element = exception.stackTrace[0]
    return StackTraceElement(
        "_COROUTINE.$simpleName", "_",
        element.fileName, element.lineNumber
    )
}

fun <T : Parcelable> Parcel.readNullableParcelable(creator: Parcelable.Creator<T>): T? {
    // The writer must put an int flag first: zero means null and nothing follows it, while any
    // other value means the object's data follows.
    return if (readInt() != 0) {
        creator.createFromParcel(this)
    } else {
        null
    }
}

/**
 * @param serialName serial name for class
 */
fun buildSerialDescriptor(
    serialName: String,
    kind: com.moloco.sdk.internal.publisher.f0_2,
    vararg typeParameters: SerialDescriptor,
    builder: ClassDescriptorBuilder.() -> Unit,
): SerialDescriptorImpl {
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    require(kind != StructureKinds.CLASS) { "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead" }
    // The element count is read after the builder lambda runs, so elements added inside the lambda
    // are counted.
    val sdBuilder = ClassDescriptorBuilder(serialName)
    sdBuilder.builder()
    return SerialDescriptorImpl(
        serialName,
        kind,
        sdBuilder.elementNames.size,
        typeParameters.toList(),
        sdBuilder
    )
}

/**
 * @param serialName serial name for class
 */
fun buildClassSerialDescriptor(
    serialName: String,
    vararg typeParameters: SerialDescriptor,
    builderAction: ClassDescriptorBuilder.() -> Unit
): SerialDescriptorImpl {
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    // Here the kind is always CLASS, which buildSerialDescriptor refuses; the element count is
    // again read after builderAction has run.
    val sdBuilder = ClassDescriptorBuilder(serialName).apply(builderAction)
    return SerialDescriptorImpl(serialName, StructureKinds.CLASS, sdBuilder.elementNames.size, typeParameters.toList(), sdBuilder)
}

/**
 * The builder lambda is empty, so the descriptor has no elements, but the blank-name and CLASS
 * checks still apply.
 */
fun buildSimpleSerialDescriptor(
    s: String,
    t: com.moloco.sdk.internal.publisher.f0_2,
    vararg args: SerialDescriptor,
): SerialDescriptorImpl = buildSerialDescriptor(s, t, *args) { }

/**
 * Builds a primitive descriptor, rejecting names already used by a built-in serializer.
 */
fun buildPrimitiveDescriptor(serialName: String): PrimitiveDescriptor {
    // The kind is always PrimitiveKinds.DEFAULT; only the name varies.
    val kind = PrimitiveKinds.DEFAULT
    require(!serialName.isBlank()) { "Blank serial names are prohibited" }
    // Every built-in serializer is scanned, and the first one with the same serial name causes the
    // exception.
    for (serializer in BuiltinSerializers.map.values) {
        if (serialName == serializer.descriptor.serialName) {
            throw IllegalArgumentException(
                ("\n                The name of serial descriptor should uniquely identify associated serializer.\n" +
                        "                For serial name " + serialName + " there already exists " +
                        serializer::class.simpleName +
                        ".\n                Please refer to SerialDescriptor documentation for additional information.\n            ")
                    .trimIndent()
            )
        }
    }
    return PrimitiveDescriptor(serialName, kind)
}

fun WinningBidInfoSource?.toImpressionLevelData(): ImpressionLevelData? {
    return try {
        // A null receiver or null winning bid info returns null before any price is read. Any
        // exception is logged and also gives null.
        val winningBidInfo = this?.winningBidInfo ?: return null

        // ecpm and grossEcpm both take the cpm price as it is, so they share one scale.
        // For example, 2.0 gives an ecpm of 2.0 and a grossEcpm of 2.0.
        val netCpmPrice = winningBidInfo.cpmPrice
        val grossCpmPrice = winningBidInfo.cpmPrice

        ImpressionLevelData(
            ecpm = netCpmPrice,
            grossEcpm = grossCpmPrice,
            currency = winningBidInfo.currency
        )
    } catch (ex: Exception) {
        Log.log(ex)
        null
    }
}

/**
 * This when has no else branch, so adding an AdError constant stops it from compiling until the
 * new constant is mapped.
 */
fun AdError.toLoadingError(): LoadingError = when (this) {
    AdError.AD_ALREADY_RENDERED -> LoadingError.ShowFailed
    AdError.AD_ALREADY_LOADED,
    AdError.AD_RUNTIME_ERROR -> LoadingError.InternalError

    AdError.INCORRECT_ADM -> LoadingError.InvalidAssets
    AdError.AD_LOAD_ERROR,
    AdError.NO_FILL -> LoadingError.NoFill
}

object Utils {
    /**
     * Appends [name] to [builder], preceded by '+' when the builder already has content.
     */
    @JvmStatic
    fun appendWithPlus(name: String, builder: StringBuilder) {
        // For example, appending "b" to a builder holding "a" gives "a+b", while an empty builder
        // just gets "b".
        if (builder.isNotEmpty()) builder.append('+')
        builder.append(name)
    }

    @JvmStatic
    fun wrapActionModeCallback(callback: ActionMode.Callback?, textView: TextView): ActionMode.Callback? {
        // Wrapping happens only on API 26 and 27, and only for a non-null callback that is not
        // already wrapped, so repeated calls never nest wrappers.
        return if (
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) &&
            (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) &&
            (callback !is ActionModeCallbackWrapper) &&
            (callback != null)
        ) {
            ActionModeCallbackWrapper(callback, textView)
        } else callback
    }

    @JvmStatic
    fun unwrapActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
        // Unwraps only on API 26 and later; any other callback, including null, is returned as it
        // is.
        return if (callback is ActionModeCallbackWrapper && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callback.wrapped
        } else {
            callback
        }
    }
}
