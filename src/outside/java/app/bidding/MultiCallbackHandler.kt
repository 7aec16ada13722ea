/*
 * Acts as one callback object for many unrelated listener interfaces, forwarding each call to
 * whatever object is held in target after casting it to the type that call expects. The
 * constructor used decides what target holds, and typeTag records which kind was built. Most
 * methods ignore typeTag and just cast target, so invoking a method meant for another kind fails
 * at the cast. Among the callbacks, only onSuccess branches on typeTag. Several overrides are
 * empty or return fixed values, such as the single-segment index methods.
 */
package app.bidding

import android.content.Context
import android.media.AudioAttributes
import android.view.MenuItem
import android.view.View

import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21
import androidx.room.x0_2

import ads.render.AdPhaseController

import com.google.android.exoplayer2.a1_2
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.verve.ng.sdk.NextGenError

import h2.PeriodHandle

import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.AdsFormat
import io.bidmachine.NetworkConfig
import io.bidmachine.NetworkConfigParams
import io.bidmachine.TrackEventType
import io.bidmachine.e2_2
import io.bidmachine.iab.vast.activity.VastActivity
import io.bidmachine.j1_2
import io.bidmachine.o1_2
import io.bidmachine.o2_2
import io.bidmachine.p1_2
import io.bidmachine.protobuf.InitResponse
import io.sentry.android.core.f0_2

import java.io.File
import java.util.EnumMap
import java.util.concurrent.ConcurrentHashMap

import qn.PrivacySheetParams

import app.util4.TaskRunner

open class MultiCallbackHandler : pj.InitCallback, fk.SegmentIndex, o.SubMenuCallback, o.MenuCallback,
    ad.view.AdViewListener<ad.view.AdContainerView>, app.util5.ClickVerificationListener, e2_2, OnSuccessListener<Any?>,
    app.task.CloseButtonListener, NetworkConfigParams, ib.Action, eg.FormListener, app.vast.PlayerEventListener,
    kk.ReplayListener, kf.CacheLoadListener, pg.MraidViewListener,
    ads.render.AdPhaseListener {

    /**
     * Set once at construction. The typeTag constructor uses it to pick the initial target, and
     * onSuccess uses it to choose between the app set ID path (13) and the init response path (any
     * other value).
     */
    @JvmField
    val typeTag: Int

    /**
     * Every callback delegates to this object, and its runtime type must match the interface being
     * invoked. It is a var, so it can be reassigned after construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller supplies both the delegate and the tag, and nothing checks that the two agree.
     */
    constructor(target: Any?, typeTag: Int) {
        this.typeTag = typeTag
        this.target = target
    }

    /**
     * Builds a finished AudioAttributes as target with tag 23. The source argument is not read.
     */
    constructor(source: l5.AudioAttributesHolder?) {
        typeTag = 23
        // These base values are applied on every API level, before the version-gated options
        // below.
        val builder = AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1)
        val sdkInt = app.util3.Platform.sdkInt
        // The platform capture-policy setter exists only from API 29, so below that level the
        // builder keeps its default policy.
        if (sdkInt >= 29) {
            l5.CapturePolicyCompat.setAllowedCapturePolicy(builder, 1)
        }
        // The spatialization setter exists only from API 32, so this step is gated separately from
        // the capture policy.
        if (sdkInt >= 32) {
            l5.SpatializationCompat.setSpatializationBehavior(builder, 0)
        }
        target = builder.build()
    }

    /**
     * Tag 9 holds the ad callback that the ad-view listener methods cast target to, for example
     * onViewClicked and onAdExpired.
     */
    constructor(callback: wn.AdCallback) {
        typeTag = 9
        target = callback
    }

    constructor(config: app.imaging.AdConfig) {
        typeTag = 20
        target = config
    }

    /**
     * Creates the delegate itself for tags 5, 8, 10 and 22. Any other tag leaves target null until
     * it is assigned.
     */
    constructor(typeTag: Int) {
        this.typeTag = typeTag
        when (typeTag) {
            5 -> {
                target = Any()
            }

            8 -> {
                // The builder is stored unbuilt so that createAudioAttributes can build it later.
                target = AudioAttributes.Builder()
            }

            10 -> {
                target = ik.ScaleSettings(false, 5, 1.0f, 0)
            }

            22 -> {
                target = f0_2(14)
            }
        }
    }

    override fun onAdLoaded(adView: ad.view.AdContainerView) {
        (target as wn.AdCallback as o2_2).N(adView)
    }

    /**
     * Casts the holder's fields to cache, key and ad types, then puts the ad into the cache's
     * concurrent map. An ad already stored under the same key is replaced.
     */
    override fun onAdLoaded() {
        val entry = target as x0_2
        ((entry.e as mf.AdCache).entries as ConcurrentHashMap<Any, Any>).put(
            (entry.d as kf.CacheKey).key,
            entry.c as of.CachedAd,
        )
    }

    /**
     * The close click is first reported as error code 5 to the tracker and the listener, and only
     * then does onClose fire. A null tracker or listener is skipped.
     */
    override fun onCloseClicked() {
        val playerView = target as app.ads.webview.AdPlayerView
        val error = dj.PlayerError(5, "Close button clicked")
        playerView.eventTracker?.onError(error)
        playerView.listener?.onError(playerView, error)
        playerView.listener?.onClose(playerView)
    }

    /**
     * Models a single-segment stream: every segment number maps to the one URI in target, and
     * segment 0 starts at time 0 and spans the whole period.
     */
    override fun getSegmentUrl(segmentNum: Long): gk.SegmentUri {
        return target as gk.SegmentUri
    }

    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        return periodDurationUs
    }

    override fun getTimeUs(segmentNum: Long): Long {
        return 0L
    }

    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long {
        return 0L
    }

    override fun getFirstSegmentNum(): Long {
        return 0L
    }

    /**
     * Always 1 whatever the duration, consistent with getFirstSegmentNum and getSegmentNum both
     * returning 0.
     */
    override fun getSegmentCount(periodDurationUs: Long): Long {
        return 1L
    }

    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 0L
    }

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 1L
    }

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return -9223372036854775807L
    }

    override fun onRenderError(
        adView: ad.view.AdContainerView,
        error: qn.AdLoadError,
    ) {
        val callback = target as wn.AdCallback
        // Render failures without a specific mapping fall back to InternalUnknownError and are
        // reported as a show failure. onAdLoadFailed instead falls back to NoFill and reports a
        // load failure.
        val adError = app.util6.AdEventMapper.toAdError(error, qo.AdError.InternalUnknownError)
        (callback as cl.AdCallbackAdapter).onShowFailed(adError)
    }

    override fun onViewabilityChanged(
        adView: ad.view.AdContainerView,
        actionEvent: oo.ActionEvent,
        impressionInterface: com.appodeal.ads.adapters.iab.utils.c_2?,
    ) {
        val callback = target as wn.AdCallback
        // With an impression interface, the event carries an error with code 108 and its b value.
        // Without one, the viewability event is forwarded with a null error.
        val viewabilityError = if (impressionInterface != null) {
            qo.AdError(108, impressionInterface.b)
        } else {
            null
        }
        val adapter = callback as cl.AdCallbackAdapter
        (adapter.adProcessCallback as AdProcessCallback).onNetworkViewabilityEvent(actionEvent, viewabilityError)
    }

    override fun onViewClicked(adView: ad.view.AdContainerView) {
        (target as wn.AdCallback as cl.AdCallbackAdapter).onAdClicked()
    }

    override fun onBrokenCreative(adView: ad.view.AdContainerView, brokenCreativeEvent: qn.BrokenCreativeEvent) {
        val callback = target as wn.AdCallback
        // The broken-creative event is converted to event params and sent to the adapter's process
        // callback, not to the adapter itself.
        val params = app.util6.AdEventMapper.toEventParams(brokenCreativeEvent)
        ((callback as cl.AdCallbackAdapter).adProcessCallback as AdProcessCallback).onBrokenCreativeEvent(params)
    }

    override fun onFormShown() {
        (target as jg.InterstitialViewModel).isFormShown = true
    }

    /**
     * A missing key gives null. A non-String value stored under the key fails the cast.
     */
    override fun getFromNetworkParams(key: String): String? {
        return (target as NetworkConfig).networkParams[key] as String?
    }

    override fun mraidViewLoaded(mraidView: pg.MraidView?) {
        endcard.MraidLoadedHandler(this)
        throw NullPointerException()
    }

    override fun mraidViewExpand(mraidView: pg.MraidView?) {
    }

    override fun mraidShowCloseButton() {
    }

    override fun mraidHideCloseButton() {
    }

    override fun mraidHideSkipButton() {
    }

    override fun mraidViewClose(mraidView: pg.MraidView?) {
    }

    override fun mraidViewError(mraidView: pg.MraidView?) {
        throw NullPointerException()
    }

    /**
     * Clears both flags just as onFormClosed does, then logs the error message under the view
     * model's tag.
     */
    override fun onInterstitialError(error: NextGenError) {
        val viewModel = target as jg.InterstitialViewModel
        viewModel.isLoading = false
        viewModel.isFormShown = false
        app.core.Logger.debug("InterstitialViewModel", error.message, null)
    }

    override fun onAdPaused(adView: ad.view.AdContainerView) {
    }

    override fun onAdPresented(adView: ad.view.AdContainerView) {
    }

    override fun onDismissed() {
    }

    override fun onError(throwable: Throwable) {
    }

    override fun onExpandedAdClosed() {
    }

    override fun onReplayClicked() {
    }

    override fun onFormClosed() {
        val viewModel = target as jg.InterstitialViewModel
        viewModel.isLoading = false
        viewModel.isFormShown = false
    }

    /**
     * result must be a Boolean. The verified callback runs only for true, but finishClick runs in
     * both cases.
     */
    override fun onClickVerified(result: Any?) {
        val verified = result as Boolean
        val adView = target as im.AdViewController
        if (verified) {
            adView.adProcessCallback.processClickVerified()
        }
        im.AdViewController.finishClick(adView)
    }

    /**
     * Attaches the phase with the loader passed as both arguments and installs a completion
     * callback wrapping the loader. It then posts the placeholder-loaded task to the UI executor.
     */
    override fun onPhaseLoaded(adPhaseController: AdPhaseController) {
        val loader = target as nn.AdLoader
        val logTag = loader.logTag
        gh.LogUtils.log(logTag, false, "onAdPhaseLoaded (%s)", adPhaseController)
        adPhaseController.attach(loader, loader)
        adPhaseController.onLoaded = app.ads.webview.TaggedCallback(loader, 28)
        gh.LogUtils.log(logTag, false, "notifyPlaceholderLoaded")
        rn.UiExecutor.post(nn.LoaderTask(loader, 0))
    }

    override fun onAdPhaseFailToLoad(adPhaseController: AdPhaseController, error: qn.AdLoadError) {
        gh.LogUtils.log(
            (target as nn.AdLoader).logTag,
            true,
            "onAdPhaseFailToLoad (%s) - %s",
            adPhaseController,
            error,
        )
        // A failed phase is released instead of attached, and beyond the log line nothing else is
        // reported to the loader.
        adPhaseController.release()
    }

    override fun onAdHidden(adView: ad.view.AdContainerView) {
    }

    /**
     * Load failures without a specific mapping become NoFill before reaching onLoadFailed.
     */
    override fun onAdLoadFailed(adView: ad.view.AdContainerView, error: qn.AdLoadError) {
        val callback = target as wn.AdCallback
        val adError = app.util6.AdEventMapper.toAdError(error, qo.AdError.NoFill)
        (callback as cl.AdCallbackAdapter).onLoadFailed(adError)
    }

    override fun isExplicit(): Boolean {
        return true
    }

    /**
     * Returns the removed value, or null when the key was absent.
     */
    override fun removeFromNetworkParams(key: String): String? {
        return (target as NetworkConfig).networkParams.remove(key) as String?
    }

    override fun onAdExpired(adView: ad.view.AdContainerView) {
        (target as wn.AdCallback as cl.AdCallbackAdapter).onExpired()
    }

    fun createPeriod(
        periodId: h2.PeriodId?,
        allocator: j2.BufferAllocator?,
        startPositionUs: Long,
    ): PeriodHandle {
        return (target as j2.PeriodFactory).createPeriod(periodId, allocator, startPositionUs)
    }

    override fun showPrivacySheet(adView: ad.view.AdContainerView, privacySheetParams: PrivacySheetParams) {
        val view: View = adView
        // Resolves a dialog context from the view's context and the view before showing the sheet
        // with it.
        val context: Context = app.task.UiUtils.findDialogContext(view.context, view)
        s0.PrivacySheet.show(context, privacySheetParams)
    }

    override fun onAdViewVisible(adView: ad.view.AdContainerView) {
    }

    override fun onSuccess(result: Any?) {
        when (typeTag) {
            13 -> {
                val appSetIdInfo = result as AppSetIdInfo
                // Only an ID whose scope is 2 is stored, and other scopes are ignored.
                if (appSetIdInfo.getScope() == 2) {
                    (target as io.bidmachine.z_2).b = appSetIdInfo.getId()
                }
            }

            else -> {
                // Any tag other than 13 treats result as an init response. It resets the retry
                // delay, cancels the pending retry, notifies the listener if set, finishes the
                // InitLoading event and clears stored startup data.
                val response = result as InitResponse?
                val loader = (target as o1_2).b
                // Zeroing this makes the next onFail start again from p1_2.j instead of doubling
                // the last delay.
                loader.h = 0L
                // Removes a retry runnable that an earlier onFail may have posted with
                // postDelayed.
                app.task.UiUtils.handler.removeCallbacks(loader.d)
                val listener = loader.g
                if (listener != null) {
                    listener.onSuccess(response)
                }
                loader.c.eventFinish(TrackEventType.InitLoading, null, null, null)
                val store: rj.StartupStore = loader.i
                // Resets the stored startup data; failures are ignored
                runCatching {
                    val file = File(store.context.filesDir, "bm/quality/startup")
                    // The directory is created first so that it exists before it is cleared.
                    file.mkdirs()
                    gh.LogUtils.clearDirectory(file)
                }
            }
        }
    }

    /**
     * The delay grows and the listener hears the error only when loader.f is empty. Otherwise the
     * retry is posted with zero delay. Either way the runnable is re-posted and InitLoading is
     * finished with the error.
     */
    override fun onFail(value: Any?) {
        val error = value as qo.AdError?
        val loader = (target as o1_2).b
        val isEmpty = loader.f.isEmpty()
        var delay = 0L
        if (isEmpty) {
            // Retry delay starts at the initial value and doubles up to the maximum
            val current = loader.h
            // For example, with j = 1000 and k = 5000, successive failures give delays of 1000,
            // 2000, 4000 and then 5000, because 8000 is clamped to k.
            if (current <= 0L) {
                loader.h = p1_2.j
            } else {
                val doubled = current * 2L
                loader.h = doubled
                val max = p1_2.k
                if (doubled >= max) {
                    loader.h = max
                }
            }
            delay = loader.h
            app.task.Logger.debug(a1_2(delay))
            val listener = loader.g
            if (listener != null) {
                listener.e(error)
            }
        }
        app.task.UiUtils.handler.postDelayed(loader.d, delay)
        loader.c.eventFinish(TrackEventType.InitLoading, null, null, error)
    }

    override fun execute(value: Any?) {
        TaskRunner.run(this, value)
    }

    /**
     * settings must be non-null or the !! throws. The returned format is M8 whatever the config
     * holds.
     */
    fun resolveDefaultFormat(config: vj.TrackConfig): hk.FormatType {
        config.settings!!
        return hk.FormatType.M8
    }

    override fun l(error: qo.AdError?) {
        (target as AdRequest).processApiRequestFail(error)
    }

    override fun q(response: AdResponse?) {
        (target as AdRequest).processApiRequestSuccess(response)
    }

    /**
     * Builds from the builder stored by the tag-8 constructor, passing -1 as the second argument.
     */
    fun createAudioAttributes(): AudioAttributesImpl {
        return AudioAttributesImplApi21((target as AudioAttributes.Builder).build(), -1)
    }

    /**
     * Forwards the submenu opening to the window callback when one is set, and returns true even
     * when none is.
     */
    override fun onSubMenuOpened(menu: o.MenuModel?): Boolean {
        val callback = (target as time.WindowDelegate).window.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun onMenuItemSelected(menu: o.MenuModel?, item: MenuItem?): Boolean {
        return false
    }

    /**
     * Does nothing without a presenter. Otherwise any tracker task is posted to the UI thread
     * before the presenter's callback O() is called.
     */
    fun onVastStarted(vastRequest: app.vast.VastAdRequest?) {
        val activity = target as VastActivity
        val presenter = activity.f
        if (presenter != null) {
            val tracker = presenter.tracker
            if (tracker != null) {
                app.task.UiUtils.runOnUiThread(uj.TrackerTask(tracker, 1))
            }
            (presenter.callback as j1_2).O()
        }
    }

    // Reports image support by MIME type and API level
    fun getFormatSupport(format: io.bidmachine.media3.common.b_2): Int {
        // For example, image/heic gets 1 on API 25 and 4 on API 26. An image type not listed here
        // gets 1, and a null or non-image MIME type gets 0.
        val mimeType = format.n
        if (mimeType != null && vj.MimeUtils.isImage(mimeType)) {
            val sdkInt = yj.Platform.sdkInt
            when (mimeType) {
                "image/avif" -> {
                    if (sdkInt >= 34) {
                        return app.coroutines.Capabilities.create(4, 0, 0, 0)
                    }
                }

                "image/heic", "image/heif" -> {
                    if (sdkInt >= 26) {
                        return app.coroutines.Capabilities.create(4, 0, 0, 0)
                    }
                }

                "image/jpeg", "image/webp", "image/bmp", "image/png" -> {
                    return app.coroutines.Capabilities.create(4, 0, 0, 0)
                }
            }
            return app.coroutines.Capabilities.create(1, 0, 0, 0)
        }
        return app.coroutines.Capabilities.create(0, 0, 0, 0)
    }

    override fun obtainNetworkParams(): Map<String, String>? {
        // Returns a copy, so changes the caller makes to it do not reach the config's own map.
        return HashMap((target as NetworkConfig).networkParams)
    }

    override fun obtainNetworkMediationConfigs(vararg types: String): Map<String, List<Map<String, String>>>? {
        // Empty varargs give null, and so does a request in which no type has a usable config.
        if (types.isNotEmpty()) {
            return buildMediationConfigMap(request = types.asList())
        }
        return null
    }

    /**
     * Formats are turned into remote names for the lookup, and the keys are then mapped back to
     * formats. A name with no matching format is dropped, so the result can be an empty EnumMap.
     */
    override fun obtainNetworkMediationConfigs(vararg formats: AdsFormat): EnumMap<AdsFormat, List<Map<String, String>>>? {
        if (formats.isNotEmpty()) {
            val names = ArrayList<String>()
            for (format in formats) {
                names.add(format.remoteName)
            }
            val map = buildMediationConfigMap(request = names)
            if (map != null) {
                val result = EnumMap<AdsFormat, List<Map<String, String>>>(AdsFormat::class.java)
                for ((name, configs) in map) {
                    val format = AdsFormat.byRemoteName(name) ?: continue
                    result[format] = configs
                }
                return result
            }
        }
        return null
    }

    /**
     * Returns null rather than an empty map when nothing is kept. Unknown types, null entries and
     * entries that prepare to null are skipped. The list and the map are created only on the first
     * kept item, and a duplicate name in request overwrites its earlier result.
     */
    fun buildMediationConfigMap(request: List<String>): HashMap<String, List<Map<String, String>>>? {
        val config = target as NetworkConfig
        val typedMediationConfigs = config.typedMediationConfigs
        var result: HashMap<String, List<Map<String, String>>>? = null
        for (item in request) {
            val configList = typedMediationConfigs[item] ?: continue

            var preparedConfigList: MutableList<Map<String, String>>? = null

            for (index in 0..<configList.size) {
                val preparedConfig = configList[index]?.let {
                    config.prepareTypedMediationConfig(it)
                }

                if (preparedConfig != null) {
                    if (preparedConfigList == null) {
                        preparedConfigList = mutableListOf()
                    }
                    preparedConfigList.add(element = preparedConfig)
                }
            }

            if (preparedConfigList != null) {
                if (result == null) {
                    result = HashMap()
                }

                result[item] = preparedConfigList
            }
        }
        return result
    }

    /**
     * Tells the window delegate the action menu closed. allMenusAreClosing is not used.
     */
    override fun onCloseMenu(menu: o.MenuModel?, allMenusAreClosing: Boolean) {
        (target as time.WindowDelegate).onActionMenuClosed(menu)
    }

    /**
     * If the overflow menu is showing, the change is reported as the panel closing. Otherwise the
     * panel opens only when onPreparePanel returns true.
     */
    override fun onMenuModeChange(targetMenuFacade: o.MenuModel) {
        val toolbarBar = target as time.ToolbarBar
        val currentCallback = toolbarBar.windowCallback
        if (toolbarBar.decorToolbar.toolbar.isOverflowMenuShowing()) {
            currentCallback.onPanelClosed(108, targetMenuFacade)
            return
        }
        if (currentCallback.onPreparePanel(0, null, targetMenuFacade)) {
            currentCallback.onMenuOpened(108, targetMenuFacade)
        }
    }

    companion object {
        @JvmStatic
        fun buildResult(source: adutils.Source): hk.Descriptor {
            ak.Options(0)
            HashMap<Any?, Any?>()
            throw NullPointerException()
        }
    }
}
