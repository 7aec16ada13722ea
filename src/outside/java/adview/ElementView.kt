/*
 * Wraps one ad element view whose kind is fixed by viewType: an icon image, a call-to-action text,
 * a progress bar or a countdown timer. The view is built once at construction, and each override
 * branches on viewType and casts view to the matching widget. bind styles the call-to-action
 * background, and load fills the view and reports readiness through eventCallback.onLoaded. Icon
 * images go through requestImage to the image loader. The timer is started by setStartTime and
 * stopped by pause, reset and release, while updateProgress drives only the progress bar.
 */
package adview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adform.AdFormListener
import callbacks.ElementListener
import callbacks.EventCallback
import com.moloco.sdk.internal.services.bidtoken.t_2
import ad.brokencreative.BrokenCreativeDetector
import data.AdRepository
import drawable.RoundedDrawable
import element.AdElement
import imaging.ImageLoader
import io.sentry.config.a_2
import kotlin.jvm.internal.a0_2
import model.AdElementParams
import model.Base64ImageSource
import model.Base64ResourceSource
import model.ResourceSource
import model.UrlResourceSource
import org.chromium.net.b_2
import reporting.ErrorReporter
import shape.Stroke
import threading.MainHandler
import util.Cancelable
import util.MediaConfig
import widget.CountdownTimerView
import widget.ProgressView

internal class ElementView(
    context: Context,
    assetsHolder: Any,
    repository: AdRepository,
    adElementParams: AdElementParams,
    adFormListener: AdFormListener,
    eventCallback: EventCallback,
    brokenCreativeDetector: BrokenCreativeDetector?,
    @JvmField val viewType: Int
) : AdElement<View>(
    context, assetsHolder, repository, adElementParams, adFormListener, eventCallback, brokenCreativeDetector
) {

    /**
     * Created once in the constructor. Any viewType other than TYPE_ICON, TYPE_CALL_TO_ACTION or
     * TYPE_PROGRESS_BAR, including TYPE_TIMER, yields a CountdownTimerView.
     */
    @JvmField
    val view: View = when (viewType) {
        TYPE_ICON -> ImageView(context)
        TYPE_CALL_TO_ACTION -> TextView(context)
        TYPE_PROGRESS_BAR -> ProgressView(context)
        else -> CountdownTimerView(context).apply {
            setListener(ElementListener(this@ElementView, 9))
        }
    }

    /**
     * Only the call-to-action type is styled here; every other type defers to the base
     * implementation.
     */
    override fun bind(view: View, decorator: t_2?) {
        when (viewType) {
            TYPE_CALL_TO_ACTION -> {
                val tv = this.view as TextView
                val ctx = context
                val cta = style
                // A missing cornerRadius gives square corners (radius 0).
                val radius = cta.cornerRadius?.let { MediaConfig.toPx(it, ctx) } ?: 0
                val textColor = cta.textColor
                // A stroke is built only when strokeEnabled is exactly true, a text color exists
                // and the converted width is positive. The stroke takes the text color, so a
                // strokeWidth of 0 yields no stroke at all.
                val padding = if (cta.strokeEnabled == true && textColor != null) {
                    cta.strokeWidth?.let {
                        MediaConfig.toPx(it, ctx)
                    }?.takeIf { it > 0 }?.let { Stroke(it, textColor, 7) }
                } else {
                    null
                }
                // When a decorator is supplied, it gets the radius and stroke, and the local
                // background, stroke and padding below are all skipped.
                if (decorator != null) {
                    decorator.h(listener, tv, radius, padding)
                } else {
                    val background = RoundedDrawable().apply {
                        // A missing background color falls back to transparent, so only the
                        // stroke, if any, is drawn.
                        setColor(cta.backgroundColor ?: Color.TRANSPARENT)
                        setCornerRadius(radius)
                        if (null != padding) {
                            val p = padding.width
                            setStroke(p, padding.color)
                            // Left and right padding equal the stroke width, while the top shrinks
                            // and the bottom grows by the same amount, which shifts the text
                            // upward. If MediaConfig.toPx(2f, ctx) returns 4 and p is 6, the
                            // padding is 6, 2, 6, 10.
                            tv.setPadding(
                                p, p - MediaConfig.toPx(2f, ctx), p, p + MediaConfig.toPx(2f, ctx)
                            )
                        }
                    }
                    tv.background = background
                }

            }
            else -> {
                super.bind(view, decorator)
            }
        }
    }

    /**
     * Every branch calls eventCallback.onLoaded exactly once. For the icon, it fires right after
     * the first image request and before any asset-based request, not after the images arrive.
     */
    override fun load() {
        when (viewType) {
            TYPE_ICON -> {
                val params = adElementParams
                requestImage(a_2.H(params.imageData))
                eventCallback.onLoaded(this)
                // If an asset source is present, it replaces the plain image fallback. An
                // unsupported subtype is only reported, and nothing more is requested.
                val source = params.asset?.source as ResourceSource?
                if (source != null) {
                    if (source is Base64ResourceSource) {
                        // A null or blank base64 string becomes null, which requestImage ignores.
                        requestImage(source.base64?.takeIf { !it.isBlank() }?.let { Base64ImageSource(it) })
                    } else if (source is UrlResourceSource) {
                        requestImage(a_2.I(source.urls))
                    } else {
                        val message = "Invalid resource type (" + source.javaClass.simpleName +
                            "), it should be Base64ResourceSource or UrlResourceSource"
                        ErrorReporter.report(params.errorContext, true, message)
                    }
                } else {
                    // no asset: try the plain image value as data, as a URL, then as raw base64
                    val image = params.image
                    // Each later step runs only if the earlier ones produced null, so at most one
                    // fallback source is requested.
                    val fallback = a_2.H(image)
                        ?: image?.let { a_2.I(listOf(it)) }
                        ?: image?.takeIf { !it.isBlank() }?.let { Base64ImageSource(it) }
                    requestImage(fallback)
                }
            }
            TYPE_PROGRESS_BAR -> {
                eventCallback.onLoaded(this)
            }
            TYPE_CALL_TO_ACTION -> {
                val tv = view as TextView
                tv.text = adElementParams.text
                val cta = style
                cta.textColor?.let {
                    tv.setTextColor(it.toInt())
                }
                // Zero or negative sizes are ignored, leaving the view's default text size;
                // positive values are applied in dip units.
                cta.textSize?.takeIf { it > 0f }?.let {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it)
                }
                cta.fontStyle?.let {
                    tv.typeface = Typeface.create(Typeface.DEFAULT, it.style)
                }
                cta.maxLines?.takeIf { it > 0 }?.let { tv.maxLines = it }
                // The converted spacing is added as extra line spacing with a multiplier of 1,
                // leaving the normal line height unchanged.
                cta.lineSpacing?.let { MediaConfig.toPx(it, context) }?.let { tv.setLineSpacing(it.toFloat(), 1.0f) }
                // Vertical centering is always combined with the style's own gravity value.
                tv.gravity = Gravity.CENTER_VERTICAL or cta.gravity.value
                cta.shadowColor?.let {
                    val shadowOffset = MediaConfig.toPx(1.0f, context).toFloat()
                    // The shadow radius and both offsets use the same converted 1-unit value, so
                    // the shadow falls equally down and to the right.
                    tv.setShadowLayer(MediaConfig.toPx(1f, context).toFloat(), shadowOffset, shadowOffset, it.toInt())
                }
                tv.includeFontPadding = false
                eventCallback.onLoaded(this)
            }
            else -> {
                eventCallback.onLoaded(this)
            }
        }
    }

    /**
     * A null source is a no-op, so callers can pass optional lookups straight in. Otherwise
     * imageLoader must be an ImageLoader, and it receives this element's listener plus a callback
     * built from this element.
     */
    fun requestImage(source: a0_2?) {
        if (source != null) {
            (imageLoader as ImageLoader).load(
                source, listener, b_2(this, 12)
            )
        }
    }

    /**
     * For the timer, the base pause is not called; only the countdown stops, and state listeners
     * are notified.
     */
    override fun pause() {
        when (viewType) {
            // For the timer, pause pauses the countdown view instead of the base element.
            TYPE_TIMER -> {
                (view as CountdownTimerView).pause()
                notifyStateChanged()
            }
            else -> super.pause()
        }
    }

    /**
     * Progress values reach only the progress bar; the other types ignore them.
     */
    override fun updateProgress(current: Long, total: Long, progress: Float) {
        when (viewType) {
            TYPE_PROGRESS_BAR -> {
                (view as ProgressView).update(current, total, progress)
            }
        }
    }

    /**
     * For the timer, base release runs first, then the countdown is stopped the same way as in
     * reset, except that the timer's callback is kept.
     */
    override fun release() {
        when (viewType) {
            TYPE_TIMER -> {
                super.release()
                val timerView = view as CountdownTimerView
                timerView.state.running = false
                timerView.tickTask?.let {
                    try {
                        // Cancellation is attempted only for Cancelable tasks and any failure is
                        // swallowed, but the task is always removed from the main handler
                        // afterwards.
                        if ((it as Any) is Cancelable) {
                            (it as Cancelable).cancel(true)
                        }
                    } catch (e: Throwable) {
                        // a failed cancellation still removes the pending callback below
                    }
                    MainHandler.handler.removeCallbacks(it)
                    timerView.tickTask = null
                }
            }
            else -> super.release()
        }
    }

    /**
     * Returns the same view field, cast to the widget type matching viewType.
     */
    override fun getView(): View = when (viewType) {
        TYPE_TIMER -> view as CountdownTimerView
        TYPE_ICON -> view as ImageView
        TYPE_CALL_TO_ACTION -> view as TextView
        else -> view as ProgressView
    }

    /**
     * Only the timer has state to clear here; other types do nothing, and the base reset is not
     * called.
     */
    override fun reset() {
        when (viewType) {
            TYPE_TIMER -> {
                val timerView = view as CountdownTimerView
                timerView.state.running = false
                timerView.tickTask?.let {
                    try {
                        if ((it as Any) is Cancelable) {
                            (it as Cancelable).cancel(true)
                        }
                    } catch (e: Throwable) {
                        // a failed cancellation still removes the pending callback below
                    }
                    MainHandler.handler.removeCallbacks(it)
                    timerView.tickTask = null
                }
                timerView.callback = null
            }
        }
    }

    /**
     * The value must parse as an integer. A null, empty or non-numeric input such as "12s" is
     * reported, and the timer is left untouched. An input of "30" calls setDuration(30) and then
     * starts the timer.
     */
    override fun setStartTime(s: String?) {
        when (viewType) {
            TYPE_TIMER -> {
                val timerView = view as CountdownTimerView
                val value = if (!TextUtils.isEmpty(s)) try {
                    s?.toInt()
                } catch (ignore: Exception) {
                    null
                } else {
                    null
                }
                if (value == null) {
                    ErrorReporter.report(null, true, "Can't obtain time to start")
                } else {
                    timerView.setDuration(value)
                    // The finished flag, elapsed time and start time are reset before start, so a
                    // timer that has already run begins from a fresh state.
                    timerView.finished.set(false)
                    timerView.state.apply {
                        elapsed = 0
                        startTime = SystemClock.elapsedRealtime()
                    }
                    timerView.start()
                }
            }
        }
    }

    /**
     * Values for viewType. TYPE_TIMER also matches how view is built for any unknown value.
     */
    companion object {
        const val TYPE_TIMER = 0
        const val TYPE_ICON = 1
        const val TYPE_CALL_TO_ACTION = 2
        const val TYPE_PROGRESS_BAR = 3
    }
}
