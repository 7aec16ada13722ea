/*
 * Wraps one delegate object, whose type follows the integer kind fixed by each constructor, and
 * implements many unrelated interfaces on top of it. These cover animation specs, fling, SQLite
 * driver and query binding, migrations, corruption handling, profile-install logging,
 * task-to-continuation bridging, pointer-change tracking, a depth-sorted node set, drawing
 * transforms, insets and keyboard control. Each method casts delegate to the one type it needs, so
 * it only works on a wrapper built with the matching kind, and a mismatch throws at the cast.
 */
package app.render

import android.graphics.Region
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowInsetsController
import android.view.inputmethod.InputMethodManager

import androidx.compose.ui.platform.AndroidComposeView
import androidx.datastore.core.CorruptionException
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.room.z0_2

import animation.AnimationVector
import animation.AnimationsProvider
import animation.ArcSegment
import animation.FloatAnimation
import animation.FloatSpring
import animation.VectorizedSpec

import checks.InternalChecks

import collection.LongArrayList
import collection.LongKeyMap

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import connection.ConnectionRoute

import coroutines.ResumableContinuation

import errors.ErrorHelpers

import foundation.FlingCalculator
import foundation.FlingDefaults

import graphics.GraphicsChecks

import insets.InsetsControllerImpl

import java.util.Arrays
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.t0_2

import layoutsupport.PrefetchCallback

import lazylist.MeasuredLayout
import lazylist.PrefetchingListState

import legacy.LegacyImpl

import migration.SchemaMigration

import modern.ModernImpl

import node.DepthComparator
import node.SortedNodeSet
import node.TreeNode

import pointer.PointerChange
import pointer.PointerData
import pointer.PointerEventBatch
import pointer.PointerHistory

import pool.ConnectionPoolImpl

import profile.InstallDiagnostics

import runtime.MutableValue
import runtime.ObservableValue
import runtime.SnapshotValue

import snapshots.SnapshotRuntime

import specs.FloatSpecAdapter

import springs.SpringAnimations

import sqlite.OpenHelper
import sqlite.SqlQuery
import sqlite.StatementBinder

import sqlitedriver.ConnectionDriver
import sqlitedriver.DriverConnection

import sqliteframework.BoundQuery
import sqliteframework.SupportConnection

import storage.CorruptionFallback

import strings.StringHelpers

import tasks.TaskScheduler

import threads.WorkerThreadFactory

import unit.PackedConstraints
import unit.ScreenDensity

import v4.GlyphCompat

/**
 * Shared wrapper whose behaviour depends on [kind]; [delegate] holds the wrapped object.
 */
open class TypedWrapper : CorruptionFallback, OnCompleteListener<Any?>, InstallDiagnostics, ConnectionDriver,
    SqlQuery, AnimationsProvider, VectorizedSpec {
    /**
     * Set once by each constructor. toString and get switch on it; the other methods rely on the
     * caller having built the matching kind.
     */
    @JvmField
    val kind: Int

    /**
     * It is cast on every call rather than stored with a type, so any outside assignment must keep
     * the type that the kind implies.
     */
    @JvmField
    var delegate: Any? = null

    // 29
    constructor(factor: Float, vector: AnimationVector?) {
        kind = 29
        // With no vector, the fallback is a kind 27 wrapper whose get returns its FloatSpring for
        // any index. valueAt, velocityAt, durationNanos and endVelocity all forward to the adapter
        // built here.
        val animations: AnimationsProvider =
            if (vector != null) SpringAnimations(factor, vector) else TypedWrapper(factor)
        delegate = FloatSpecAdapter(animations)
    }

    // 27
    constructor(factor: Float) {
        kind = 27
        delegate = FloatSpring(factor, 0.01f)
    }

    // 26
    constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) {
        kind = 26
        // There is one entry per interval between consecutive times, so times needs at least two
        // entries to produce any segment, and modes and values need at least n and n + 1 entries.
        val n = times.size - 1
        val s = arrayOfNulls<Array<ArcSegment?>>(n)
        // Mode 3 alternates between 1 and 2, starting from the last mode chosen.
        var lastType = 1
        var type = 1
        for (i in 0 until n) {
            // Modes outside 0 to 5 keep the previous interval's type. Example: modes 3, 3, 1, 3
            // give types 2, 1, 1, 2, because lastType starts at 1.
            when (modes[i]) {
                0 -> type = 3
                1 -> {
                    lastType = 1
                    type = lastType
                }
                2 -> {
                    lastType = 2
                    type = lastType
                }
                3 -> {
                    lastType = if (lastType != 1) 1 else 2
                    type = lastType
                }
                4 -> type = 4
                5 -> type = 5
            }

            val points = values[i]
            val nextIndex = i + 1
            val nextPoints = values[nextIndex]
            val x = times[i]
            val nextX = times[nextIndex]
            // values[i] holds interleaved coordinate pairs, and each pair becomes one segment from
            // (x, point) to (nextX, next point). For example, four values give two segments, built
            // from indices 0 and 1 and from indices 2 and 3.
            val segments = points.size / 2 + points.size % 2
            val s1 = arrayOfNulls<ArcSegment>(segments)
            for (k in 0 until segments) {
                val index = k * 2
                s1[k] = ArcSegment(
                    type, x, nextX,
                    points[index], points[index + 1],
                    nextPoints[index], nextPoints[index + 1]
                )
            }
            s[i] = s1
        }

        delegate = s
    }

    // 24
    constructor(density: ScreenDensity) {
        kind = 24
        delegate = FlingCalculator(FlingDefaults.DEFAULT, density)
    }

    // 21
    constructor(openHelper: OpenHelper) {
        kind = 21
        delegate = openHelper
    }

    // 20
    constructor(z: Boolean) {
        kind = 20
        delegate = AtomicBoolean(z)
    }

    // 17
    constructor(produceNewData: (CorruptionException) -> Any?) {
        kind = 17
        // handleCorruption invokes this function with the exception and returns its result.
        delegate = produceNewData
    }

    // 13
    constructor(values: LongArray?) {
        kind = 13
        val list: LongArrayList
        if (values != null) {
            // The input is copied first, so later changes to the caller's array do not reach the
            // list.
            val elements = Arrays.copyOf(values, values.size)
            list = LongArrayList(elements.size)
            // The insertion position is the list's count, so the copied values go after whatever
            // the list already holds.
            val index = list.count
            if (index < 0) {
                ErrorHelpers.indexOutOfBounds("")
            }
            val size = list.count
            if (index > size) {
                ErrorHelpers.indexOutOfBounds("")
            }
            if (elements.size != 0) {
                val required = size + elements.size
                val content = list.content
                if (content.size < required) {
                    // Growth takes the larger of the exact need and one and a half times the
                    // current capacity. With capacity 4, count 4 and 3 new values, required is 7
                    // and 4 * 3 / 2 is 6, so capacity becomes 7.
                    list.content = Arrays.copyOf(content, Math.max(required, content.size * 3 / 2))
                }
                val target = list.content
                val end = list.count
                if (index != end) {
                    target.copyInto(target, elements.size + index, index, end)
                }
                elements.copyInto(target, index)
                list.count += elements.size
            }
        } else {
            // A null array yields an empty list with capacity 16.
            list = LongArrayList(16)
        }
        delegate = list
    }

    /**
     * Generic form in which the caller supplies both the object and its kind, for example kind 10
     * with a String, which toString then uses.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        delegate = value
    }

    // 7
    constructor(threadFactory: WorkerThreadFactory) {
        kind = 7
        // There are no core threads and no queue capacity: SynchronousQueue hands each task
        // straight to an idle thread or a new one, and idle threads exit after 60 seconds.
        delegate =
            ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    }

    // 5
    constructor(view: View) {
        kind = 5
        // From API 30 the wrapper holds an InsetsControllerImpl bound to the view. Below that it
        // holds a kind 4 wrapper whose delegate is the view itself, the shape that hideKeyboard
        // and showKeyboard read.
        if (Build.VERSION.SDK_INT >= 30) {
            val impl = InsetsControllerImpl(view, 4)
            impl.view = view
            delegate = impl
        } else {
            delegate = TypedWrapper(view, 4)
        }
    }

    constructor(controller: WindowInsetsController) {
        kind = 5

        // Same kind as the View constructor, but the controller is supplied directly and no view
        // is attached.
        val impl = InsetsControllerImpl(null as View?, 4)
        impl.controller = controller
        delegate = impl
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 19, and any kind not listed here, leaves delegate null until a caller assigns it.
        when (kind) {
            1 -> delegate = LinkedHashMap<Any?, Any?>()
            2 -> delegate = ConnectionPoolImpl(TaskScheduler.INSTANCE)
            3 -> delegate = LongKeyMap(null)
            6 -> delegate = z0_2.t(Looper.getMainLooper())
            11 -> delegate = LinkedHashSet<Any?>()
            14 -> delegate = SortedNodeSet(DepthComparator.INSTANCE)
            16 -> delegate = AtomicInteger(0)
            18 -> delegate = Region()
            19 -> delegate = null
            // Chooses the implementation by platform level: API 28 and above, or older.
            25 -> delegate = if (Build.VERSION.SDK_INT >= 28) ModernImpl() else LegacyImpl(27)
            else -> {}
        }
    }

    /**
     * Forwards to the transform of a TransformContext delegate; rotate and scale handle the pivot
     * form.
     */
    fun translate(dx: Float, dy: Float) {
        (delegate as TransformContext).transform.translate(dx, dy)
    }

    override fun isInfinite(): Boolean {
        return false
    }

    override fun onResult(code: Int, data: Any?) {
        // Codes outside the table, such as 9, are logged with an empty message.
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors, with data passed as the Throwable; all other
        // codes go to debug. In both cases the code is then forwarded to the receiver.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun endVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (delegate as FloatSpecAdapter).endVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun add(node: TreeNode) {
        if (!node.isAttached) {
            // The attached check runs before the node reaches the set; kind 14 builds the
            // SortedNodeSet this expects.
            InternalChecks.throwIllegalState("DepthSortedSet.add called on an unattached node")
        }
        (delegate as SortedNodeSet).add(node)
    }

    @Suppress("UNCHECKED_CAST")
    override fun handleCorruption(exception: CorruptionException): Any? {
        return (delegate as (CorruptionException) -> Any?).invoke(exception)
    }

    @Suppress("UNCHECKED_CAST")
    fun addMigration(migration: SchemaMigration) {
        val start = migration.startVersion
        val end = migration.endVersion
        // Kind 1 supplies the LinkedHashMap, which maps each start version to a TreeMap of end
        // version to migration. Migrations 1 to 2 and 1 to 3 share key 1, with 2 ordered before 3.
        val migrations = delegate as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>
        var targets = migrations[start]
        if (targets == null) {
            targets = TreeMap()
            migrations[start] = targets
        }
        // A second migration with the same start and end replaces the first, after a warning that
        // names both.
        if (targets.containsKey(end)) {
            Log.w("ROOM", "Overriding migration " + targets[end] + " with " + migration)
        }
        targets[end] = migration
    }

    override fun get(index: Int): FloatAnimation {
        // The index is ignored, so one animation serves every dimension.
        return when (kind) {
            27 -> delegate as FloatSpring
            else -> delegate as FloatAnimation
        }
    }

    override fun isSupported(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeRoute(route: ConnectionRoute) {
        (delegate as LinkedHashSet<ConnectionRoute>).remove(route)
    }

    fun emojiLoadState(): ObservableValue {
        val loader = GlyphCompat.get()
        // When loadState already reports 1, a constant true state is returned and no callback is
        // registered. Otherwise the returned state starts false, and only the callback registered
        // with it and this wrapper can change it.
        if (loader.loadState() == 1) {
            return ConstantState(true)
        }
        val state: MutableValue = androidx.compose.runtime.d_2.i(false)
        loader.registerCallback(LoadStateCallback(state, this))
        return state
    }

    override fun getArgCount(): Int {
        return (delegate as BoundQuery).bindingTypes.size
    }

    override fun valueAt(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (delegate as FloatSpecAdapter).valueAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    fun hideKeyboard() {
        // Does nothing when delegate is null; otherwise the keyboard is hidden using the view's
        // window token.
        val view = delegate as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        val continuation = delegate as ResumableContinuation<Any?>
        val exception = task.exception
        // A task exception takes precedence over cancellation, and success resumes with
        // task.result.
        if (exception != null) {
            continuation.resumeWith(Result.failure(exception))
        } else {
            if (task.isCanceled) kotlin.jvm.internal.a0_2.p(continuation)
            else continuation.resumeWith(Result.success(task.result))
        }
    }

    override fun open(fileName: String): DriverConnection {
        val helper = delegate as OpenHelper
        val databaseName = helper.databaseName

        // A null database name means in-memory, and in that case only ":memory:" is accepted.
        if (databaseName == null) {
            require(fileName == ":memory:") {
                "This driver is configured to open an in-memory database but a file-based named " +
                        "'$fileName' was requested."
            }
        } else {
            // Otherwise the names must match fully or by the part after the last '/'. For example,
            // "dir/app.db" and "app.db" both reduce to "app.db" and pass, while a name without '/'
            // is compared whole.
            require(
                databaseName == fileName ||
                        databaseName.substringAfterLast('/', databaseName) == fileName.substringAfterLast('/', fileName)
            ) {
                "This driver is configured to open a database named '${helper.databaseName}' but " +
                        "'$fileName' was requested."
            }
        }

        // Each call wraps the helper's writable database in a new SupportConnection.
        return SupportConnection(helper.writableDatabase)
    }

    override fun getSql(): String = (delegate as BoundQuery).sql

    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        val context = delegate as TransformContext
        val transform = context.transform
        // size packs width in the high 32 bits and height in the low 32. Example: 100 by 50 inset
        // by 10, 5, 10, 5 gives 80 by 40, and the origin moves by (10, 5).
        val width = Float.fromBits((context.size shr 32).toInt()) - (right + left)
        val height = Float.fromBits((context.size and 0xffffffffL).toInt()) - (bottom + top)
        val packed = (height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32)
        // A negative or NaN dimension fails this check, which runs before size is written.
        if (!(Float.fromBits((packed shr 32).toInt()) >= 0.0f &&
                    Float.fromBits((packed and 0xffffffffL).toInt()) >= 0.0f)
        ) {
            GraphicsChecks.throwIllegalArgument("Width and height must be greater than or equal to zero")
        }
        context.size = packed
        transform.translate(left, top)
    }

    override fun durationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): Long {
        return (delegate as FloatSpecAdapter).durationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun bindTo(statement: StatementBinder) {
        val bindings = delegate as BoundQuery
        val length = bindings.bindingTypes.size
        // Binding indexes are 1-based, so slot 0 of bindingTypes is skipped. Type codes 1 to 5
        // select long, double, text, blob and null; any other code binds nothing.
        for (index in 1 until length) {
            when (bindings.bindingTypes[index]) {
                1 -> statement.bindLong(index, bindings.longBindings[index])
                2 -> statement.bindDouble(bindings.doubleBindings[index], index)
                3 -> statement.bindText(index, bindings.stringBindings[index]!!)
                4 -> statement.bindBlob(index, bindings.blobBindings[index]!!)
                5 -> statement.bindNull(index)
            }
        }
    }

    override fun velocityAt(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (delegate as FloatSpecAdapter).velocityAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    // 10 and 14
    override fun toString(): String {
        return when (kind) {
            // Kind 10 builds the text from '<', the String delegate and '>'.
            10 -> StringHelpers.appendAndClose(StringBuilder("<"), delegate as String, '>')
            14 -> (delegate as SortedNodeSet).toString()
            else -> super.toString()
        }
    }

    fun produce(event: com.appodeal.ads.initializing.a_2, view: AndroidComposeView): PointerEventBatch {
        // Kind 3 supplies this map from pointer id to the history recorded at that pointer's last
        // down event.
        val previousPointers = delegate as LongKeyMap
        val changes = LongKeyMap(event.p().size)
        val pointers = event.p()
        val size = pointers.size
        for (i in 0 until size) {
            val data = pointers[i] as PointerData
            val previous = previousPointers.get(data.id()) as PointerHistory?
            val previousDown: Boolean
            val previousTime: Long
            val previousPosition: Long
            // A pointer with no history reports its current time and position as the previous
            // ones, and false as its previous down state.
            if (previous == null) {
                previousTime = data.uptime()
                previousPosition = data.position()
                previousDown = false
            } else {
                previousTime = previous.uptime()
                previousDown = previous.isDown()
                previousPosition = view.D(previous.screenPosition())
            }
            changes.set(
                data.id(),
                PointerChange(
                    data.id(), data.uptime(), data.position(), data.isDown(), data.pressure(),
                    previousTime, previousPosition, previousDown,
                    data.type(), data.issuesEnterExit(), data.historical(), data.scrollDelta()
                )
            )
            // History is kept only while the pointer is down, so after an up the next event for
            // that id starts with no history. Example: id 7 down at 100, then moved at 116, gives
            // previous time 100 and previous down true.
            if (data.isDown()) {
                previousPointers.set(data.id(), PointerHistory(data.uptime(), data.screenPosition(), data.isDown()))
            } else {
                previousPointers.remove(data.id())
            }
        }
        return PointerEventBatch(changes, event)
    }

    fun remove(node: TreeNode): Boolean {
        if (!node.isAttached) {
            InternalChecks.throwIllegalState("DepthSortedSet.remove called on an unattached node")
        }
        return (delegate as SortedNodeSet).remove(node)
    }

    fun rotate(degrees: Float, pivot: Long) {
        val transform = (delegate as TransformContext).transform
        // pivot packs x in the high 32 bits and y in the low 32. The rotation is applied between
        // moving the origin to the pivot and moving it back.
        val xBits = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(xBits)
        val yBits = (pivot and 0xffffffffL).toInt()
        transform.translate(pivotX, Float.fromBits(yBits))
        transform.rotate(degrees)
        transform.translate(-Float.fromBits(xBits), -Float.fromBits(yBits))
    }

    fun scale(scaleX: Float, scaleY: Float, pivot: Long) {
        // Uses the same pivot sequence as rotate, with a scale in the middle.
        val transform = (delegate as TransformContext).transform
        val xBits = (pivot shr 32).toInt()
        val pivotX = Float.fromBits(xBits)
        val yBits = (pivot and 0xffffffffL).toInt()
        transform.translate(pivotX, Float.fromBits(yBits))
        transform.scale(scaleX, scaleY)
        transform.translate(-Float.fromBits(xBits), -Float.fromBits(yBits))
    }

    fun prefetchItems(index: Int): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        val state = delegate as PrefetchingListState
        // The current snapshot and its read observer are captured before layout state is read, and
        // the finally block restores them even if scheduling throws.
        val snapshot = SnapshotRuntime.currentSnapshot()
        val observer = if (snapshot != null) snapshot.readObserver() else null
        val previous = SnapshotRuntime.makeCurrent(snapshot)
        try {
            // Reads the precomputed layout when usePrecomputed is set, otherwise the
            // snapshot-backed layout state; a null layout returns an empty list.
            val layout = if (state.usePrecomputed) state.precomputedLayout
            else (state.layoutState as SnapshotValue).value as MeasuredLayout?
            if (layout != null) {
                val counter = t0_2(0)
                counter.b = 1
                val placements = layout.childConstraints.invoke(index) as List<*>
                val size = placements.size
                // Each placement pairs an item index with packed constraints. One prefetch is
                // scheduled per pair, and all callbacks share the same counter, placement list,
                // index and layout.
                for (i in 0 until size) {
                    val pair = placements[i] as Pair<*, *>
                    val scheduler = state.prefetchScheduler
                    val itemIndex = (pair.first as Number).toInt()
                    val constraints = (pair.second as PackedConstraints).value
                    list.add(
                        scheduler.schedulePrefetch(
                            itemIndex, constraints, false,
                            PrefetchCallback(null, counter, placements, index, layout)
                        )
                    )
                }
            }
        } finally {
            SnapshotRuntime.restore(snapshot, previous, observer)
        }
        return list
    }

    fun showKeyboard() {
        val view = delegate as View?
        if (view != null) {
            var target: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                target = view.rootView.findFocus()
            } else {
                view.requestFocus()
                target = view
            }
            if (target == null) {
                // Falls back to the window's content view when nothing has focus.
                target = view.rootView.findViewById(android.R.id.content)
            }
            // The post happens only when the target's window has focus; otherwise the call does
            // nothing.
            if (target != null && target.hasWindowFocus()) {
                target.post(com.google.android.material.bottomappbar.a_2(target, 3))
            }
        }
    }
}
