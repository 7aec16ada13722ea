/*
 * Renders an MRAID creative inside an ad element. loadContent picks the markup from an HTML
 * resource, a URL resource fetched in a coroutine, or the raw adm. loadAdm then checks that
 * markup, lets the optional measurer prepare it, works out placement and base URL, and posts the
 * result through MainPoster. show, hide and refresh are also posted through MainPoster and act on
 * controller only when it is non-null, so calls made before the view exists or after cleanup leave
 * it untouched. Errors thrown inside posted runnables go to ErrorReporter, while creative errors
 * go through reportError to both the measurer and the form listener.
 */
package ad.mraid.render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ad.brokencreative.BrokenCreativeDetector
import app.ads.webview.MraidView
import ads.render.DispatchRunnable
import ads.sdk.CoroutineBuilders
import ad.listener.AdFormListener
import com.applovin.impl.sdk.y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.h_2
import ad.errors.ErrorReporter
import io.sentry.config.a_2
import ad.click.ClickAreaFactory
import java.net.URL
import ad.loader.HtmlLoader
import ad.repository.AdRepository
import org.chromium.net.b_2
import ad.events.EventCallback
import ad.measure.HtmlMeasurer
import ad.tasks.ErrorRunnable
import ad.model.AdElementParams
import ad.model.AdError2
import ad.model.HtmlResourceSource
import ad.model.UrlResourceSource
import ad.element.AdElement
import ad.threading.MainPoster

/**
 * MRAID ad element that loads its creative into an [MraidView] and forwards
 * lifecycle events to that view and to the optional [HtmlMeasurer].
 */
class MraidAdView(
    context: Context,
    assetsHolder: Any,
    repository: AdRepository,
    adElementParams: AdElementParams,
    adFormListener: AdFormListener,
    eventCallback: EventCallback,
    publicApi: BrokenCreativeDetector?,
    val htmlMeasurer: HtmlMeasurer?,
    val trackers: List<*>?,
) : AdElement(context, assetsHolder, repository, adElementParams, adFormListener, eventCallback, publicApi) {

    /** The view that renders the creative; null until created and after destroy. */
    var controller: MraidView? = null

    // ---------- render pipeline ----------

    /**
     * Loads the creative from the resource holder's HTML or URL source, or from the raw adm
     * when there is no resource.
     */
    override fun loadContent() {
        val assets = adElementParams.resourceHolder
        val abstractResourceSource = assets?.resource
        if (abstractResourceSource != null) {
            // An HTML resource is loaded directly; its markup still passes the null-or-empty check
            // in loadAdm.
            if (abstractResourceSource is HtmlResourceSource) {
                val resource = abstractResourceSource
                val html = resource.html
                loadAdm(html)
                return
            }
            if (abstractResourceSource is UrlResourceSource) {
                val resource = abstractResourceSource
                val urls = resource.urls
                val selectedUrl = urls.firstOrNull()
                // When urls is empty, selectedUrl is null and the let block is skipped, so the
                // error below reads "Invalid adm url (null)".
                val validUri = selectedUrl?.let { a_2.I(listOf(it)) }
                if (validUri == null) {
                    reportError(AdError2("Invalid adm url ($selectedUrl)"))
                    return
                }
                // Fetches the remote creative asynchronously; the result is handed to the callback.
                val cb = b_2(this, 10)
                // repository must also implement HtmlLoader; otherwise this cast throws
                // ClassCastException before any fetch starts.
                val loader = repository as HtmlLoader
                val callback = cb
                CoroutineBuilders.launch(
                    loader.scope,
                    null,
                    null,
                    h_2(loader, validUri, callback, null, 12),
                    3,
                )
                return
            }
            // Reached only for a resource that is neither HTML nor URL; the message carries its
            // simple class name so the unexpected type can be identified.
            reportError(AdError2(
                "Invalid resource type (" + abstractResourceSource.javaClass.simpleName +
                    "), it should be HtmlResourceSource or UrlResourceSource"
            ))
            return
        } else {
            // With no resource holder or no resource, the creative comes from the adm parameter
            // itself.
            loadAdm((adElementParams.adm))
            return
        }
    }

    /** Prepares the creative markup and hands it to the view on the main thread. */
    fun loadAdm(adm: String?) {
        // Only null and zero-length strings are rejected here; whitespace-only markup passes on to
        // the view.
        if (adm == null || adm.isEmpty()) {
            reportError(AdError2("Adm is null or empty"))
            return
        }
        // If HTML measurement wraps the HTML, let it prepare it
        val finalHtml = htmlMeasurer?.prepareCreativeForMeasure(adm) ?: adm
        val params = adElementParams

        // Placement codes: 2 = fullscreen, 1 = view, 0 = any other placement
        val placement = params.getParameter("placement_type")
        // A missing placement_type gives null, which matches neither string, so placementType
        // becomes 0, as does any other value such as "banner".
        val placementType = if (placement == "fullscreen") 2 else if (placement == "view")
            1
        else
            0

        // The default applies only when base_url is absent; a present but unusable value ends up
        // null rather than falling back to this default.
        var baseUrl: String? = "https://localhost"
        if (params.parameters.containsKey("base_url")) {
            baseUrl = params.getParameter("base_url")
            val valid = baseUrl?.let { candidate ->
                try {
                    // java.net.URL throws on a string without a protocol, so a bare host name
                    // fails this check and baseUrl becomes null.
                    URL(candidate)
                    true
                } catch (_: Throwable) {
                    false
                }
            } ?: false

            if (!valid) baseUrl = null
        }

        // The placement code, the possibly null base URL and the prepared HTML are handed over
        // together in one posted runnable.
        MainPoster.post(y_2(this, placementType, baseUrl, finalHtml))
    }

    // ---------- lifecycle forwarding ----------

    override fun onClicked() {
        // The measurer hears about the click before the base class handles it, whereas onShown
        // below notifies the measurer after the base class.
        htmlMeasurer?.onClicked()
        super.onClicked()
    }

    override fun onShown() {
        super.onShown()
        htmlMeasurer?.onShown()
    }

    override fun onClickCanceled(clickAreaFactory: ClickAreaFactory) {
        val src = this.controller
        // While a view exists, the factory goes to it and the base handling is skipped; super runs
        // only when there is no view.
        if (src != null) {
            src.setClickAreaFactory(clickAreaFactory)
        } else {
            super.onClickCanceled(clickAreaFactory)
        }
    }

    override fun destroy() {
        // With a measurer, cleanup is posted only from inside finishSession's callback, so the
        // view is torn down after the measurement session ends; without one, cleanup is posted
        // directly.
        if (htmlMeasurer != null) {
           htmlMeasurer.finishSession(object : ErrorRunnable {
               override fun onRun() {
                   MainPoster.post(object : ErrorRunnable {
                       override fun onRun() {
                           cleanup()
                       }

                       override fun onError(error: Throwable) {
                           ErrorReporter.report(error)
                       }
                   })
               }

               override fun onError(error: Throwable) {
                   ErrorReporter.report(error)
               }
           })
        } else {
            MainPoster.post(object : ErrorRunnable {
                override fun onRun() {
                    cleanup()
                }

                override fun onError(error: Throwable) {
                    ErrorReporter.report(error)
                }
            })
        }
    }

    override fun attach(rootContainer: ViewGroup) {
        MainPoster.post(DispatchRunnable(5, this, rootContainer))
    }

    override fun show() {
        MainPoster.post(object : ErrorRunnable {
            override fun onRun() {
                val src = this@MraidAdView.controller
                if (src != null) {
                    // The compareAndSet lets only the first show take this branch, and the ready
                    // event fires here only if the page has already loaded and the event has not
                    // fired yet.
                    if (src.showRequested.compareAndSet(false, true)) {
                        if (src.pageLoaded.get() && src.readyEventFired.compareAndSet(false, true)) {
                            src.bridge.evaluateScript("mraid.fireReadyEvent();")
                        }
                    }
                    src.isViewable = true
                    val source = src.playbackController
                    // With a playback controller, the timer resumes at once, but setViewable is
                    // passed on only once playback has started; without one, the view recomputes
                    // viewability itself.
                    if (source != null) {
                        source.timer.resume()
                        if (source.isStarted.get()) {
                            source.setViewable(true)
                        }
                    } else {
                        src.updateViewability()
                    }

                    // onShown, and with it the measurer's onShown, runs only when a view exists at
                    // the time the runnable executes.
                    this@MraidAdView.onShown()
                }
            }

            override fun onError(error: Throwable) {
                ErrorReporter.report(error)
            }
        })
    }

    override fun hide() {
        // The base hide runs right away, while the view changes below wait for the posted
        // runnable.
        super.hide()
        MainPoster.post(object : ErrorRunnable {
            override fun onRun() {
                val src = this@MraidAdView.controller
                // Mirrors show, pausing the timer instead of resuming it, with no ready-event
                // handling.
                if (src != null) {
                    src.isViewable = false
                    val source = src.playbackController
                    if (source != null) {
                        source.timer.pause()
                        if (source.isStarted.get()) {
                            source.setViewable(false)
                        }
                    } else {
                        src.updateViewability()
                    }
                }
            }

            override fun onError(error: Throwable) {
                ErrorReporter.report(error)
            }
        })
    }

    override fun refresh() {
        MainPoster.post(object : ErrorRunnable {
            override fun onRun() {
                val src = this@MraidAdView.controller
                if (src != null) {
                    src.refresh()
                }
            }

            override fun onError(error: Throwable) {
                ErrorReporter.report(error)
            }
        })
    }

    override fun contentView(): View? {
        // Null before the view is created and after cleanup.
        return this.controller
    }

    /** Cancels pending MRAID work, releases the view's resources and drops the view. */
    private fun cleanup() {
        val current = this.controller
        if (current != null) {
            // Pending handler work, the bridge and any playback controller are released before the
            // field is cleared; a second cleanup finds null and only repeats the assignment.
            val handler = current.mraidHandler
            handler.j?.cancel(null)
            handler.j = null
            current.bridge.destroy()
            val source = current.playbackController
            if (source != null) {
                source.release()
            }
        }
        this.controller = null
    }

    // -------- mraid features --------

    /**
     * Parses the comma-separated 'features' parameter. Returns an empty list on parse failure
     * or empty value.
     */
    fun parseFeatures(): List<String> {
        return try {
            // A missing or empty parameter returns an empty list from inside the try.
            val raw = adElementParams.getParameter("features")?.takeIf { it.isNotEmpty() }
                ?: return emptyList()
            // For example "mraid, video ,inline" gives ["mraid","video","inline"]; empty entries
            // remain, so "a,,b" gives ["a","","b"], and the trim also strips control characters
            // below space.
            raw.split(",").map { s -> s.trim { it <= ' ' } }
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun reportError(error: AdError2) {
        // The measurer is told first, then the form listener receives this element together with
        // the error.
        htmlMeasurer?.onError(error)
        adFormListener.onAdError(this, error)
    }
}
