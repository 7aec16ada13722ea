package com.lannedor.transport

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.IntentService
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.DataServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * Not a test: "starts the app" as a phone does. Starts the stub data server, launches the
 * manifest's LAUNCHER activity, follows the activities and services it starts, prints the visible
 * texts (Views and Compose semantics, dialogs included) and writes a PNG of the screen.
 * Run with: mvn -q -Pstart test   (surefire skips this class otherwise)
 * Options:  -Dstart.taps="Tram,5"     touches by visible text (a view, a link, a menu icon's title), one after the other
 *           -Dstart.times=4           opens the app that many times in a row (the screen of the last)
 *           -Dstart.activity=<class>  after the launcher's start, starts that activity instead
 *           -Dstart.png=target/shot.png
 *           -Dstart.location=53.8939,27.548  grants the location permission and puts the device there;
 *           -Dstart.location=denied  refuses the app's location permission requests
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp-xhdpi")
class AppLauncher {
    /**
     * The application context; its package name locates the launcher activity and its services
     * supply permissions and location.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The activity now on screen; windows() drops every window below its decor view, and tap() and
     * show() read it.
     */
    private var top: ActivityController<out Activity>? = null

    @Test
    fun start() {
        // With -Dstart.log set, the platform log goes to standard output.
        if (System.getProperty("start.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
        // Started before any activity so the first data requests find it; the finally block stops
        // it even when a launch or a tap throws.
        DataServer.start(Paths.get(DataServer.DEFAULT_DATA), DataServer.DEFAULT_PORT)
        // The manifest's startup provider, which the system creates before the app runs (WorkManager).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
        // Runs before any launch so the first activity already sees the granted permission and the
        // position.
        placeDevice(System.getProperty("start.location"))
        try {
            val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?: error("no LAUNCHER activity in the manifest of ${context.packageName}")
            val other = System.getProperty("start.activity")?.let { Intent().setClassName(context, it) }
            // Another activity is started by intent in an app opened once from its launcher (which loads the timetable).
            (listOfNotNull(other?.let { launcher }) + List(Integer.getInteger("start.times", 1)) { other ?: launcher }).forEach {
                // Each run closes the previous activity first, so one opening's windows never sit
                // under the next.
                top?.let { it.pause().stop().destroy() }
                top = null
                launch(it)
            }
            // Taps are comma separated, trimmed, with empty entries dropped: "Tram, ,5" gives
            // "Tram" then "5". A text that contains a comma cannot be tapped.
            System.getProperty("start.taps").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { tap(it) }
            show()
        } finally {
            DataServer.stop()
        }
    }

    /** Grants the location permission and sets the position the platform's LocationManager reports. */
    private fun placeDevice(spec: String?) {
        // Without the option, or with "denied", no permission is granted and no position is set.
        if (spec == null || spec == "denied") return
        // Needs at least two numbers; a third is ignored, and fewer, or a non-number, throws
        // before any launch.
        val (lat, lon) = spec.split(',').map { it.trim().toDouble() }
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            // Both clocks are stamped, so the fix reads as current rather than as one taken at
            // time zero.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /** With -Dstart.location=denied, the user refuses the permission request the activity shows. */
    private fun answerPermissionRequest(activity: Activity) {
        // The shadow keeps returning the last request it saw, so identity against the one already
        // answered keeps it from being refused twice.
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (System.getProperty("start.location") != "denied" || request === answered) return
        answered = request
        println("  (refuses the permission request: ${request.requestedPermissions.joinToString()})")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        settle()
    }

    /**
     * The last permission request refused, compared by identity.
     */
    private var answered: Any? = null

    /** Starts an activity and then whatever it starts, until nothing new is started. */
    private fun launch(intent: Intent) {
        // Only explicit intents reach here; an intent without a component fails at the !!.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup() carries the activity through create, start, resume and making it visible.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        top = controller
        println("== started ${cls.name}")
        followIntents(controller.get())
    }

    private fun followIntents(activity: Activity) {
        // Settles first, so work that onCreate and onResume post has run before the started
        // intents are read.
        settle()
        answerPermissionRequest(activity)
        while (true) {
            // Services are drained one at a time with a settle after each, since a service may
            // start further services.
            val service = shadowOf(activity.application).nextStartedService ?: break
            runService(service)
            settle()
        }
        val next = shadowOf(activity).nextStartedActivity
        // Only activities of this package are followed; any other intent is printed as leaving the
        // app.
        if (next?.component != null && next.component!!.packageName == context.packageName) {
            // A finishing activity is destroyed so its window drops out; one that is not finishing
            // stays attached under the new top.
            if (activity.isFinishing) top?.pause()?.stop()?.destroy()
            launch(next)
        } else if (next != null) {
            // For a chooser the data string is absent, so the action of the wrapped EXTRA_INTENT
            // is printed.
            println("  (leaves the app: ${next.action} ${next.dataString ?: next.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action ?: ""})")
        }
    }

    /** Runs a started service the way the system would: its intent handled once, then stopped. */
    private fun runService(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Service>
        println("  service: ${cls.simpleName}")
        // No flags, start id 1: the first command of a fresh service.
        val controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        // An IntentService handles the intent on its own worker thread and then stops itself.
        val deadline = System.currentTimeMillis() + 60_000
        // Only an IntentService is waited for, up to 60 s of real time. Any other service, or one
        // that is still busy at the deadline, is destroyed anyway.
        while (IntentService::class.java.isAssignableFrom(cls) && !shadowOf(controller.get()).isStoppedBySelf &&
            System.currentTimeMillis() < deadline) settle()
        controller.destroy()
    }

    /** Lets the main thread and the app's background work (database, network) run for a while. */
    private fun settle() {
        // 15 rounds give 1.5 s of main looper time and about 0.3 s of real time for background
        // threads.
        repeat(15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Laid out after idling, so sizes and semantics match the state just reached.
        windows().forEach { layOut(it) }
    }

    /** Measures and places what Compose changed since the last frame, as the next frame would. */
    private fun layOut(v: View) {
        if (v is ViewRootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) for (i in 0 until v.childCount) layOut(v.getChildAt(i))
    }

    /** Taps the view or Compose node showing [text] in the topmost window, then follows what it starts. */
    private fun tap(text: String) {
        println("== tap \"$text\"")
        // Topmost window first, so a dialog's button wins over the same text on the activity
        // beneath it.
        for (root in windows().reversed()) {
            if (tapIn(root, text)) {
                // Intents are read from the top activity even when the tap landed in a dialog.
                followIntents(top!!.get())
                return
            }
        }
        error("nothing visible shows \"$text\"")
    }

    private fun tapIn(v: View, text: String): Boolean {
        if (v.visibility != View.VISIBLE) return false
        if (v is ViewRootForTest) {
            // Merged semantics let the text of a child count for its clickable parent.
            val node = v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { n -> texts(n).any { it == text } && n.config.getOrNull(SemanticsActions.OnClick) != null }
            // Once a Compose node matches, its action's result is final; a null action yields
            // false without searching further.
            if (node != null) return node.config[SemanticsActions.OnClick].action?.invoke() ?: false
        }
        // A finger on the text: a view showing it, a menu icon titled so, or a link span (a minute).
        if (v is TextView && v.text.toString() == text || v.contentDescription?.toString() == text) return touch(v, v.width / 2f, v.height / 2f)
        val spanned = (v as? TextView)?.text as? Spanned
        val span = spanned?.getSpans(0, spanned.length, ClickableSpan::class.java)
            ?.firstOrNull { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)).trim() == text }
        if (span != null) {
            val (tv, start) = (v as TextView) to spanned.getSpanStart(span)
            val line = tv.layout.getLineForOffset(start)
            // Middle of the span's first line: its start x plus half the width of its text, then
            // the vertical middle of that line. This is only right for a span that stays on one
            // line.
            val x = tv.layout.getPrimaryHorizontal(start) + tv.paint.measureText(spanned, start, spanned.getSpanEnd(span)) / 2
            return touch(tv, tv.totalPaddingLeft + x, tv.totalPaddingTop + (tv.layout.getLineTop(line) + tv.layout.getLineBottom(line)) / 2f)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) if (tapIn(v.getChildAt(i), text)) return true
        return false
    }

    /** Presses and lifts a finger at ([x], [y]) of [v], through its window as the screen delivers it. */
    private fun touch(v: View, x: Float, y: Float): Boolean {
        // The root view takes window coordinates, so the view's offset in its window is added.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        // The lift comes 50 ms after the press, well under the long-press timeout, so it is read
        // as a tap.
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to now, MotionEvent.ACTION_UP to now + 50)) {
            // Both events share the press time as downTime, so they form one gesture.
            val event = MotionEvent.obtain(now, time, action, at[0] + x, at[1] + y, 0)
            v.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // Always true once the events are sent, whether or not anything handled them, so the
        // search stops here.
        return true
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Prints the texts of every window (the activity, then dialogs over it) and draws them into one PNG. */
    private fun show() {
        val windows = windows()
        val decor = top!!.get().window.decorView
        println("== showing ${top!!.get().javaClass.name} (${decor.width}x${decor.height}px)")
        // The bitmap is the activity's size; at w400dp-h700dp-xhdpi that is 800x1400 px.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { i, root ->
            val texts = mutableListOf<String>()
            collectTexts(root, texts)
            if (i > 0) {
                println("  -- dialog")
                // Each dialog dims everything drawn before it at half opacity.
                canvas.drawColor(Color.argb(128, 0, 0, 0))
            }
            texts.forEach { println("  text: $it") }
            canvas.save()
            // Centred on the activity: a 600x400 dialog over 800x1400 is drawn at (100, 500).
            // Parts larger than the activity are clipped.
            canvas.translate((decor.width - root.width) / 2f, (decor.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        // Absolute, so the printed path is complete and parentFile is never null.
        val out = File(System.getProperty("start.png", "target/screenshots/start.png")).absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: $out")
    }

    /** The root views of the shown windows, bottom first. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // The platform keeps its window roots in this private list in the order they were added,
        // so the bottom window comes first.
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // A width of 0 leaves out windows not yet laid out.
        val shown = views.filter { it.isAttachedToWindow && it.visibility == View.VISIBLE && it.width > 0 }
        // The top activity's window and the dialogs over it; the stopped activities below are hidden.
        return shown.drop(shown.indexOf(top?.get()?.window?.decorView).coerceAtLeast(0))
    }

    private fun collectTexts(v: View, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        if (v is ViewRootForTest) {
            // Unmerged, so each text node prints on its own line rather than joined into its
            // clickable parent.
            v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            }
        }
        // Empty TextViews are left out of the listing.
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) collectTexts(v.getChildAt(i), out)
    }
}
