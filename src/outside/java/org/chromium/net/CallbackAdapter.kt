/*
 * Routes callbacks from many unrelated listener and cache interfaces through one class, whose
 * behaviour is fixed by the constructor that sets kind and target. Every callback casts target to
 * the type it needs, so an adapter must only be handed to callers of the callbacks that match how
 * it was built. A target of the wrong type throws ClassCastException. Callbacks for ad views go
 * through a WeakReference and do nothing once the view has been collected. Many callbacks have
 * empty bodies, and only onError and onSuccess(Any) branch on kind after construction.
 */
package org.chromium.net

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.room.RoomHolder
import ch.ChannelInfo
import coil.compose.AsyncImagePainter
import coil.memory.MemoryCache
import com.appodeal.ads.adapters.iab.utils.MessageAction
import com.appodeal.ads.adapters.mytarget.banner.MyTargetBannerAdapter
import da.DataListener
import e4.ValueListener
import e4.ViewHelper
import ad.tasks.AudioHelper29
import gh.Tools
import ik.RateLimiter
import kf.KfHolder
import kf.ResultListenerKf
import ko.EventListener
import lg.ResponseParser
import mf.MfHolder
import mm.ImageListener
import adcontent.ContentExtension
import oo.ActionEvent
import org.json.JSONObject
import p.FailureListener
import p.ResultListener
import p3.CoordinatorLayoutParams
import pg.MraidController
import ad.view.AdViewContainer
import qn.AdError2
import adutils.TickListener
import sf.SfHolder
import adview.AnybodyPanel
import ad.mraid.render.RequestHandler
import ug.LoadListener
import vj.AudioConfig
import vj.AudioHelper32
import wj.BitmapUtils
import yj.HandlerPool
import yj.VersionInfo
import memory.cache.BitmapCache
import memory.cache.CacheLookup
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.channels.FileChannel
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

// One adapter shared by many callbacks; kind selects the behaviour and target holds the object it acts on.
open class CallbackAdapter : PlatformTarget, ResultListener, ValueListener, TickListener, EventListener,
    ResultListenerKf, DataListener, ImageListener, BitmapCache, LoadListener {

    /**
     * Set once per instance. The dedicated constructors fix it at 4, 13 or 19, and the general
     * ones take it from the caller.
     */
    @JvmField
    val kind: Int

    /**
     * Its runtime type depends on the constructor, and each callback casts it without checking.
     * Kind 11 from the kind-only constructor leaves it null.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller must pair the kind with a target of the type the intended callbacks will cast to.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onViewShown() {
        // A cleared reference makes this a no-op, so late viewability callbacks are ignored.
        val adView = (target as WeakReference<*>).get() as AdViewContainer?
        if (adView != null) {
            Tools.log(adView.logger, false, "onViewabilityShown")
            adView.onViewOnScreen(true)
        }
    }

    override fun onViewStateChanged(stillVisible: Boolean) {
        val adView = (target as WeakReference<*>).get() as AdViewContainer?
        if (adView != null) {
            // Still visible only clears the on-screen flag and returns. Not visible logs and hides
            // the view.
            if (stillVisible) {
                adView.onViewOnScreen(false)
                return
            }
            Tools.log(adView.logger, false, "onViewOutOfScreen")
            adView.hide()
        }
    }

    @Throws(IOException::class)
    override fun openChannel(): FileChannel {
        val fileDescriptor = target as ParcelFileDescriptor
        // A statSize of -1 means the descriptor is not a regular file. It is closed before
        // throwing because the caller never receives a stream to close it through.
        if (fileDescriptor.statSize == -1L) {
            fileDescriptor.close()
            throw IllegalArgumentException("Not a file: $fileDescriptor")
        }
        // The AutoCloseInputStream closes the descriptor when that stream is closed, so the
        // descriptor's lifetime passes to the returned channel.
        return ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor).channel
    }

    /**
     * The byte size comes from BitmapUtils.sizeOf, so the cache can account for memory without
     * measuring the bitmap again.
     */
    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<*, *>) {
        (target as MyTargetBannerAdapter).cache(key, bitmap, extras, BitmapUtils.sizeOf(bitmap))
    }

    override fun onStart(placeholder: Drawable?) {
        // A null placeholder yields Loading(null) instead of a painter.
        val asyncImagePainter = target as AsyncImagePainter
        asyncImagePainter.updateState(
            AsyncImagePainter.State.Loading(if (placeholder != null) asyncImagePainter.toPainter(placeholder) else null)
        )
    }

    override fun onStateChanged(state: Int) {}

    override fun onPositionChanged(position: Int) {}

    override fun onProgress(position: Int, offset: Float) {}

    override fun onError(error: AdError2) {
        // Only kind 10 forwards the error. Every other kind drops it.
        when (kind) {
            10 -> (target as RequestHandler).onRequestError(error)
            else -> {}
        }
    }

    override fun onIndexChanged(index: Int) {}

    override fun onCleared() {}

    override fun onActionError(actionEvent: ActionEvent, error: MessageAction) {
        val adView = (target as WeakReference<*>).get() as AdViewContainer?
        if (adView != null) {
            adView.dispatchViewability(actionEvent, error)
        }
    }

    override fun onAdLoaded() {
        val roomHolder = target as RoomHolder
        // ConcurrentHashMap.put replaces any entry already stored under the same key and throws on
        // a null key or value.
        @Suppress("UNCHECKED_CAST")
        ((roomHolder.registry as MfHolder).entries as ConcurrentHashMap<Any?, Any?>)
            .put((roomHolder.request as KfHolder).key, roomHolder.source as SfHolder)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        var windowInsetsCompat = insets
        val coordinatorLayout = target as CoordinatorLayout
        // Insets equal to the last ones skip all work, including requestLayout.
        if (!Objects.equals(coordinatorLayout.mLastInsets, windowInsetsCompat)) {
            coordinatorLayout.mLastInsets = windowInsetsCompat
            // The status bar background is drawn only for a positive top inset.
            // setWillNotDraw(true) happens only when there is neither that background nor a view
            // background.
            val drawStatusBar = windowInsetsCompat.getSystemWindowInsetTop() > 0
            coordinatorLayout.mDrawStatusBarBackground = drawStatusBar
            coordinatorLayout.setWillNotDraw(!drawStatusBar && coordinatorLayout.background == null)
            if (!windowInsetsCompat.mImpl.isConsumed()) {
                val childCount = coordinatorLayout.childCount
                // Children are visited in index order, and those without fitsSystemWindows or a
                // behavior are skipped. If the second of three children's behavior consumes the
                // insets, the third never sees them.
                for (i in 0 until childCount) {
                    val childAt = coordinatorLayout.getChildAt(i)
                    val viewMap = ViewHelper.viewMap
                    if (childAt.fitsSystemWindows) {
                        val behavior = (childAt.layoutParams as CoordinatorLayoutParams).behavior
                        if (behavior != null) {
                            windowInsetsCompat = behavior.onApplyWindowInsets(coordinatorLayout, childAt, windowInsetsCompat)
                            if (windowInsetsCompat.mImpl.isConsumed()) {
                                break
                            }
                        }
                    }
                }
            }
            coordinatorLayout.requestLayout()
        }
        // The result may be the insets as changed by a child behavior, not the ones passed in.
        return windowInsetsCompat
    }

    override fun onFailure(th: Throwable) {
        th.message
        System.currentTimeMillis()
        (target as FailureListener).onFailure(th)
    }

    override fun onFinish() {
        val mraidController = target as MraidController
        // The close button is requested before finishInner runs, and only when a listener is
        // attached.
        val mraidListener = mraidController.listener
        if (mraidListener != null) {
            mraidListener.mraidShowCloseButton()
        }
        mraidController.finishInner()
    }

    override fun onSuccess(result: Any) {
        when (kind) {
            // Kind 10 expects a String for the RequestHandler. Any other kind assumes an
            // AnybodyPanel holding an ImageView and a Bitmap result.
            10 -> (target as RequestHandler).onRequestSuccess(result as String)
            else -> ((target as AnybodyPanel).view as ImageView).setImageBitmap(result as Bitmap)
        }
    }

    override fun onTick(millis: Long) {}

    override fun get(key: MemoryCache.Key): CacheLookup? {
        // Lookups always miss, so anything passed to set is never read back through this method.
        return null
    }

    override fun onActionEvent(actionEvent: ActionEvent) {
        val adView = (target as WeakReference<*>).get() as AdViewContainer?
        if (adView != null) {
            Tools.log(adView.logger, false, "onViewabilityEvent (%s)", actionEvent)
            adView.dispatchViewability(actionEvent, null)
        }
    }

    /**
     * Kind 9 gets a CopyOnWriteArrayList, 11 keeps target null, 15 gets HandlerPool(10) and 17
     * gets a RateLimiter. Any other value, such as 3, gets a new single-thread executor.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> target = CopyOnWriteArrayList<Any?>()
            11 -> {}
            15 -> target = HandlerPool(10)
            17 -> target = RateLimiter(false, 5, 1.0f, 1)
            else -> target = Executors.newSingleThreadExecutor()
        }
    }

    // Even a parsed response is reported to the listener as a failure (no fill).
    override fun onSuccess(response: String) {
        System.currentTimeMillis()
        val failureListener = target as FailureListener
        var e: Exception? = null
        var parsed: ResponseParser? = null
        // An Exception from parsing is kept as is, while an Error is wrapped so the listener
        // always receives an Exception.
        try {
            parsed = ResponseParser(JSONObject(response))
        } catch (e1: Exception) {
            e = e1
        } catch (e1: Error) {
            e = Exception("Response cannot be parsed", e1)
            parsed = null
        }
        // The listener receives exactly one onFailure call, with the parse failure if there was
        // one or otherwise an Exception saying there was no fill.
        if (e != null) {
            failureListener.onFailure(e)
        } else if (parsed == null) {
            failureListener.onFailure(Exception("OpenRTBApiClient - Parse error"))
        } else {
            failureListener.onFailure(Exception("NextGen - No fill"))
        }
    }

    constructor(adViewContainer: AdViewContainer) {
        this.kind = 4
        // The weak reference keeps this adapter from holding the ad view in memory.
        this.target = WeakReference(adViewContainer)
    }

    constructor(audioConfig: AudioConfig) {
        this.kind = 13
        val builder = AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1)
        val sdkInt = VersionInfo.sdkInt
        // The version checks add up. On sdkInt 30 only apply29 runs, and on 32 or higher both
        // apply29 and apply32 run before build.
        if (sdkInt >= 29) {
            AudioHelper29.apply29(builder)
        }
        if (sdkInt >= 32) {
            AudioHelper32.apply32(builder)
        }
        this.target = builder.build()
    }

    constructor(
        channelInfo: ChannelInfo?,
        name: String?,
        value: String?,
        time: Long,
        contentExtension: ContentExtension?,
        failureListener: FailureListener
    ) {
        // Only the listener is kept as target, and onFailure and onSuccess(String) cast it back to
        // FailureListener.
        this.kind = 19
        this.target = failureListener
    }
}
