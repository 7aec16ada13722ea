/*
 * Provides one abstract base that plays several roles at once, chosen by kind, with target holding
 * the object the current role works on. As a string multimap builder it treats target as a map
 * from names to value lists. As an ad-network listener it forwards BaseAdListener, PAGAdListener
 * and ad-form events to a UnifiedAdCallback, AdProcessCallback, AdLoader2 or another
 * AdFormListener stored in target. As a playback helper it casts this to MediaPlayerImpl when kind
 * is 9 and to MediaControllerImpl otherwise, uses target as the window argument, and routes every
 * navigation decision into the abstract seekToWindow or into stopSeekingOnEnd. Each method
 * requires target or this to have the type it casts to; otherwise the cast throws
 * ClassCastException.
 */
package app.ads.adapter

import app.task.VisibilitySource
import app.download.AdRenderContext
import app.dispatch3.MediaControllerImpl
import ads.render.AdLoader2
import android.util.Pair

import com.appodeal.ads.ShowError
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedAdCallback
import com.bytedance.sdk.openadsdk.api.PAGAdListener
import com.vungle.ads.AdCantPlayWithoutWebView
import com.vungle.ads.AdExpiredError
import com.vungle.ads.AdExpiredOnPlayError
import com.vungle.ads.AssetRequestError
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NetworkTimeoutError
import com.vungle.ads.NetworkUnreachable
import com.vungle.ads.SdkVersionTooLow
import com.vungle.ads.VungleError
import com.vungle.ads.WebViewRenderProcessUnresponsive
import com.vungle.ads.WebViewRenderingProcessGone

import gh.ErrorReporter

import io.bidmachine.AdProcessCallback

import java.util.Collections

import l5.PlayerListener
import l5.TimelineWindow

import app.util3.ClockHandler
import app.util3.TimeUtil

import op.StringValues
import op.StringValuesBuilder
import op.ValuesMap

import qn.AdError2
import qo.AdLoadError
import rm.AdElement

import app.util4.MediaPlayerImpl
import app.util4.PeriodResolver
import app.util4.PlaylistTimeline

import vj.EntryIterable
import vj.MediaWindow

import wn.ProcessCallbackHolder

import y0.SourceInfo
import y0.ValueSource

import yj.MediaUtil

/**
 * Shared base for several listener and player roles; [kind] selects the role an instance plays
 * and [target] holds the object that role works on.
 */
abstract class AdFormListener(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : BaseAdListener, PAGAdListener, PlayerListener, StringValuesBuilder, ProcessCallbackHolder, EntryIterable {

    /**
     * Uses kind 4 with the SDK callback as target; the BaseAdListener callbacks below cast target
     * back to UnifiedAdCallback.
     */
    constructor(callback: UnifiedAdCallback) : this(callback, 4)

    /**
     * Uses kind 12 with the callback as target; the notify methods, setVisibilitySource2 and the
     * no-argument onAdClicked (for any kind but 7) cast target to AdProcessCallback.
     */
    constructor(adProcessCallback: AdProcessCallback) : this(adProcessCallback, 12)

    /**
     * Picks the starting target from defaultTarget; for example, kind 9 starts with a
     * TimelineWindow that the kind-9 window queries pass to getWindow.
     */
    constructor(kind: Int) : this(defaultTarget(kind), kind)

    /**
     * checkValue runs before getOrCreateValues, so a value rejected by an overriding checkValue
     * that throws leaves no empty list behind for a name not seen before.
     */
    open fun addValue(name: String, value: String) {
        checkValue(value)
        getOrCreateValues(name).add(value)
    }

    /**
     * Reports case-insensitive names, but every method here passes names unchanged to the map in
     * target, so whether case is ignored depends on that map.
     */
    override val caseInsensitiveName: Boolean get() = true

    override fun names(): Set<String> = (target as MutableMap<String, MutableList<String>>).keys

    override fun entries(): Set<Map.Entry<String, List<String>>> {
        // The wrapper blocks adding or removing entries through the returned set, but the value
        // lists inside the entries are the same mutable lists the map holds.
        val immutableEntrySet = Collections.unmodifiableSet((target as MutableMap<String, MutableList<String>>).entries)
        return immutableEntrySet
    }

    /**
     * True only when no name has been added since the last clear; a name with an empty list still
     * counts as content.
     */
    override fun isEmpty(): Boolean = (target as MutableMap<String, MutableList<String>>).isEmpty()

    override fun appendAll(name: String, values: Iterable<String>) {
        // The list is fetched, and created for a new name, before any value is checked. If
        // checkValue throws on the second of three values, the name exists, possibly with an empty
        // list, and none of the three values is added, because addAll runs only after every check
        // passes.
        val list = this.getOrCreateValues(name)
        values.forEach { checkValue(it) }
        list.addAll(values)
    }

    /**
     * Returns null for a name never added. appendAll with an empty iterable still creates the
     * name, so an empty list can come back here.
     */
    override fun getAll(name: String): List<String>? = (target as MutableMap<String, MutableList<String>>)[name]

    /**
     * Returns the first value, or null both for an unknown name and for a name whose list is
     * empty.
     */
    open fun get(name: String): String? {
        val list = getAll(name)
        if (list != null) {
            return list.firstOrNull()
        }
        return null
    }

    override fun clear() {
        (target as MutableMap<String, MutableList<String>>).clear()
    }

    override fun contains(name: String): Boolean {
        // Tests key presence only, so a name holding an empty list still returns true.
        return name in (target as MutableMap<String, MutableList<String>>)
    }

    /**
     * Hook for subclasses to reject a value by throwing; the default accepts everything, including
     * empty strings.
     */
    open fun checkValue(value: String) {}

    /**
     * Looks the name up in target and adds a fresh ArrayList the first time the name appears;
     * later calls return that same list, so callers append in place.
     */
    open fun getOrCreateValues(name: String): MutableList<String> {
        val map = (target as MutableMap<String, MutableList<String>>)
        val list = map[name]
        if (list == null) {
            val newList = ArrayList<String>()
            // onNewName runs before the list is stored, so the hook sees the map without the name;
            // if the hook throws, nothing is inserted.
            onNewName(name)
            map[name] = newList
            return newList
        }
        return list
    }

    /**
     * Called once per name, on its first insertion through getOrCreateValues; no-op by default.
     */
    open fun onNewName(name: String) {}

    /**
     * Forwards the click to the UnifiedAdCallback held in target; the BaseAd argument is not
     * consulted.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        val mediationRequest = target as UnifiedAdCallback
        mediationRequest.onAdClicked()
    }

    override fun onAdStart(baseAd: BaseAd) {
    }

    /**
     * Logs every load failure through printError with its message and code, then maps the error
     * class to one callback. For example, a NetworkTimeoutError is printed and then reported as
     * onAdLoadFailed(LoadingError.TimeoutError). Expiry errors become onAdExpired instead of a
     * load failure, and the three WebView problems are reported as show failures.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        val mediationRequest = target as UnifiedAdCallback
        mediationRequest.printError(adError.errorMessage, adError.code)
        // Branches are tried in order; any VungleError subtype not listed falls through to NoFill.
        when (adError) {
            is AdExpiredError, is AdExpiredOnPlayError -> {
                mediationRequest.onAdExpired()
            }
            is AdCantPlayWithoutWebView, is WebViewRenderingProcessGone, is WebViewRenderProcessUnresponsive -> {
                mediationRequest.onAdShowFailed(
                    ShowError.NetworkShowError.ErrorOnCallback(
                        adError.errorMessage, adError.code
                    )
                )
            }
            is AssetRequestError -> {
                mediationRequest.onAdLoadFailed(LoadingError.InvalidAssets)
            }
            is NetworkUnreachable -> {
                mediationRequest.onAdLoadFailed(LoadingError.ConnectionError)
            }
            is NetworkTimeoutError -> {
                mediationRequest.onAdLoadFailed(LoadingError.TimeoutError)
            }
            is SdkVersionTooLow -> {
                mediationRequest.onAdLoadFailed(LoadingError.SdkVersionNotSupported)
            }
            else -> {
                mediationRequest.onAdLoadFailed(LoadingError.NoFill)
            }
        }
    }

    /**
     * Play failures are printed first, then split two ways only: either expiry error becomes
     * onAdExpired, and every other error becomes a show failure with ErrorDuringShow.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        val mediationRequest = target as UnifiedAdCallback
        mediationRequest.printError(adError.errorMessage, adError.code)
        when (adError) {
            is AdExpiredError, is AdExpiredOnPlayError -> {
                mediationRequest.onAdExpired()
            }
            else -> {
                mediationRequest.onAdShowFailed(ShowError.NetworkShowError.ErrorDuringShow)
            }
        }
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    /**
     * Here target is another AdFormListener; its notifyShown by default casts its own target to
     * AdProcessCallback, so the event passes through two listeners.
     */
    override fun onAdShowed() {
        (target as AdFormListener).notifyShown()
    }

    /**
     * notifyExpired, notifyLoadFail, notifyShown and notifyShowFail each pass one event straight
     * to the AdProcessCallback in target; subclasses may override any of them.
     */
    open fun notifyExpired() {
        (target as AdProcessCallback).processExpired()
    }

    open fun notifyLoadFail(error: AdLoadError) {
        (target as AdProcessCallback).processLoadFail(error)
    }

    open fun notifyShown() {
        (target as AdProcessCallback).processShown()
    }

    open fun notifyShowFail(error: AdLoadError) {
        (target as AdProcessCallback).processShowFail(error)
    }

    /**
     * With kind 7, target is another AdFormListener and the click is handed to it, so that
     * listener's own kind decides again. A kind-7 wrapper around a kind-12 listener therefore ends
     * in processClicked on the inner listener's callback.
     */
    override fun onAdClicked() {
        when (kind) {
            7 -> (target as AdFormListener).onAdClicked()
            else -> (target as AdProcessCallback).processClicked()
        }
    }

    abstract fun setAdId(adId: String)

    abstract fun finishLoading()

    open fun onSourceInfo(sourceInfo: SourceInfo, id: Any?) {}

    /**
     * Walks the source tree depth first. A node with null children matches any id; a node with an
     * empty children list matches none, because any is false on an empty collection. A ValueSource
     * child matches when it equals id, a nested SourceInfo is searched recursively, and any other
     * child type throws IllegalStateException through error.
     */
    open fun hasMatchingChild(sourceInfo: SourceInfo, id: Any?): Boolean {
        val children = sourceInfo.children ?: return true
        return children.any { child ->
            when (child) {
                is ValueSource -> child == id
                is SourceInfo -> hasMatchingChild(child, id)
                else -> error("Unexpected child source info $child")
            }
        }
    }

    abstract fun setPlaybackListener(adRenderContext: AdRenderContext)

    /**
     * Logs through ErrorReporter with the AdLoader2 logTag from target; the second argument is
     * false for shown and loaded events and true for failure and expiry events.
     */
    open fun onAdFormShown(adForm: AdElement) {
        ErrorReporter.log((target as AdLoader2).logTag, false, "AdsElement ($adForm) - onAdFormShown")
    }

    open fun onAdFormFailToShow(adForm: AdElement, error: AdError2) {
        ErrorReporter.log((target as AdLoader2).logTag, true, "AdsElement ($adForm) - onAdFormFailToShow - $error")
    }

    /**
     * Loaded and fail-to-load are the two callbacks that remove the form from loadingAdForms;
     * shown, fail-to-show and expired only log.
     */
    open fun onAdFormLoaded(adForm: AdElement) {
        val result = target as AdLoader2
        ErrorReporter.log(result.logTag, false, "AdsElement ($adForm) - onAdFormLoaded")
        result.loadingAdForms.remove(adForm)
    }

    open fun onAdFormExpired(adForm: AdElement, error: AdError2) {
        ErrorReporter.log((target as AdLoader2).logTag, true, "AdsElement ($adForm) - onAdFormExpired - $error")
    }

    open fun onAdFormFailToLoad(adForm: AdElement, error: AdError2) {
        val result = target as AdLoader2
        ErrorReporter.log(result.logTag, true, "AdsElement ($adForm) - onAdFormFailToLoad - $error")
        result.loadingAdForms.remove(adForm)
    }

    /**
     * Kind 9 works on MediaPlayerImpl and every other kind on MediaControllerImpl; the two
     * branches are identical, so a change must be made in both. An empty timeline or a playing ad
     * ends in stopSeekingOnEnd. Otherwise the next window index is looked up; if one exists, the
     * player seeks there. If none exists, the current window is sought again only when its item is
     * both seekable and dynamic.
     */
    open fun seekToNext() {
        when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                if (player.currentTimeline().isEmpty() || player.isPlayingAd()) {
                    stopSeekingOnEnd()
                } else {
                    val timeline = player.currentTimeline()
                    val nextWindow = if (timeline.isEmpty()) {
                        -1
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        // A repeat mode of 1 is passed to nextWindowIndex as 0, and any other mode
                        // is passed unchanged; for example, 2 stays 2.
                        val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        timeline.nextWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                    }
                    // The next window is looked up a second time from a fresh read of the
                    // timeline, and that second result picks the action.
                    if (nextWindow != -1) {
                        val nextTimeline = player.currentTimeline()
                        val prevWindow = if (nextTimeline.isEmpty()) {
                            -1
                        } else {
                            val windowIndex = player.currentWindowIndex()
                            player.verifyApplicationThread()
                            val repeatMode = player.repeatMode
                            val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                            player.verifyApplicationThread()
                            nextTimeline.nextWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                        }
                        when {
                            prevWindow == -1 -> stopSeekingOnEnd()
                            // If the lookup returns the current window, that window is sought with
                            // the last argument true; any other index is sought with false. Both
                            // use the position value -9223372036854775807.
                            prevWindow == player.currentWindowIndex() -> seekToWindow(player.currentWindowIndex(), -9223372036854775807L, true)
                            else -> seekToWindow(prevWindow, -9223372036854775807L, false)
                        }
                    } else if (isCurrentItemSeekable() && isCurrentItemDynamic()) {
                        // Without a next window, a seekable dynamic item is sought again from its
                        // own window index with the same position value.
                        seekToWindow(player.currentWindowIndex(), -9223372036854775807L, false)
                    } else {
                        stopSeekingOnEnd()
                    }
                }
            }
            else -> {
                // Mirrors the kind-9 branch above, using MediaControllerImpl.
                val player = this as MediaControllerImpl
                if (player.currentTimeline().isEmpty() || player.isPlayingAd()) {
                    stopSeekingOnEnd()
                } else {
                    val timeline = player.currentTimeline()
                    val nextWindow = if (timeline.isEmpty()) {
                        -1
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        timeline.nextWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                    }
                    if (nextWindow != -1) {
                        val nextTimeline = player.currentTimeline()
                        val prevWindow = if (nextTimeline.isEmpty()) {
                            -1
                        } else {
                            val windowIndex = player.currentWindowIndex()
                            player.verifyApplicationThread()
                            val repeatMode = player.repeatMode
                            val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                            player.verifyApplicationThread()
                            nextTimeline.nextWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                        }
                        when {
                            prevWindow == -1 -> stopSeekingOnEnd()
                            prevWindow == player.currentWindowIndex() -> seekToWindow(player.currentWindowIndex(), -9223372036854775807L, true)
                            else -> seekToWindow(prevWindow, -9223372036854775807L, false)
                        }
                    } else if (isCurrentItemSeekable() && isCurrentItemDynamic()) {
                        seekToWindow(player.currentWindowIndex(), -9223372036854775807L, false)
                    } else {
                        stopSeekingOnEnd()
                    }
                }
            }
        }
    }

    /**
     * Kind 9 uses MediaPlayerImpl and other kinds use MediaControllerImpl; the branches differ
     * only in how the current item restarts at the end. An empty timeline or a playing ad ends in
     * stopSeekingOnEnd. A seekable item that is not live goes to the previous window or stops. Any
     * other item goes back a window only when playback is near its start; otherwise it restarts at
     * position 0.
     */
    open fun seekToPrevious() {
        when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                if (player.currentTimeline().isEmpty() || player.isPlayingAd()) {
                    stopSeekingOnEnd()
                } else {
                    val timeline = player.currentTimeline()
                    val nextWindow = if (timeline.isEmpty()) {
                        -1
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        // Same mapping as in seekToNext: a repeat mode of 1 becomes 0 for the
                        // previousWindowIndex lookup.
                        val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        timeline.previousWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                    }
                    // True when a previous window exists, despite the variable name.
                    val nextWindow2 = nextWindow != -1
                    // Seekable items that are not live never restart in place here; they either
                    // move to the previous window or end in stopSeekingOnEnd.
                    if (isCurrentItemSeekable() && !isCurrentItemLive()) {
                        if (nextWindow2) {
                            val nextTimeline = player.currentTimeline()
                            val n = if (nextTimeline.isEmpty()) {
                                -1
                            } else {
                                val windowIndex = player.currentWindowIndex()
                                player.verifyApplicationThread()
                                val repeatMode = player.repeatMode
                                val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                                player.verifyApplicationThread()
                                nextTimeline.previousWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                            }
                            when {
                                n == -1 -> stopSeekingOnEnd()
                                n == player.currentWindowIndex() -> seekToWindow(player.currentWindowIndex(), -9223372036854775807L, true)
                                else -> seekToWindow(n, -9223372036854775807L, false)
                            }
                        } else {
                            stopSeekingOnEnd()
                        }
                    } else {
                        if (nextWindow2) {
                            val positionMs = player.currentPosition()
                            player.verifyApplicationThread()
                            // Compares the current position with maxSeekToPreviousPositionMs. With
                            // a limit of 3000, a position of 2500 moves to the previous window,
                            // while 5000 falls through and restarts the current item at 0.
                            if (positionMs <= player.maxSeekToPreviousPositionMs) {
                                val nextTimeline = player.currentTimeline()
                                val n = if (nextTimeline.isEmpty()) {
                                    -1
                                } else {
                                    val windowIndex = player.currentWindowIndex()
                                    player.verifyApplicationThread()
                                    val repeatMode = player.repeatMode
                                    val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                                    player.verifyApplicationThread()
                                    nextTimeline.previousWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                                }
                                when {
                                    // Each branch returns, so the restart below runs only when no
                                    // previous window exists or the position is past the limit.
                                    n == -1 -> {
                                        stopSeekingOnEnd()
                                        return
                                    }
                                    n == player.currentWindowIndex() -> {
                                        seekToWindow(player.currentWindowIndex(), -9223372036854775807L, true)
                                        return
                                    }
                                    else -> {
                                        seekToWindow(n, -9223372036854775807L, false)
                                        return
                                    }
                                }
                            }
                        }
                        // Restarts the current item at 0 through seekInCurrentItem, which seeks
                        // the current window with false.
                        seekInCurrentItem(0L, 7)
                    }
                }
            }
            else -> {
                // Mirrors the kind-9 branch on MediaControllerImpl, except that the final restart
                // calls seekToWindow directly.
                val player = this as MediaControllerImpl
                if (player.currentTimeline().isEmpty() || player.isPlayingAd()) {
                    stopSeekingOnEnd()
                } else {
                    val timeline = player.currentTimeline()
                    val nextWindow = if (timeline.isEmpty()) {
                        -1
                    } else {
                        val windowIndex = player.currentWindowIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        timeline.previousWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                    }
                    val nextWindow2 = nextWindow != -1
                    if (isCurrentItemSeekable() && !isCurrentItemLive()) {
                        if (nextWindow2) {
                            val nextTimeline = player.currentTimeline()
                            val n = if (nextTimeline.isEmpty()) {
                                -1
                            } else {
                                val windowIndex = player.currentWindowIndex()
                                player.verifyApplicationThread()
                                val repeatMode = player.repeatMode
                                val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                                player.verifyApplicationThread()
                                nextTimeline.previousWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                            }
                            when {
                                n == -1 -> stopSeekingOnEnd()
                                n == player.currentWindowIndex() -> seekToWindow(player.currentWindowIndex(), -9223372036854775807L, true)
                                else -> seekToWindow(n, -9223372036854775807L, false)
                            }
                        } else {
                            stopSeekingOnEnd()
                        }
                    } else {
                        if (nextWindow2) {
                            val positionMs = player.currentPosition()
                            player.verifyApplicationThread()
                            if (positionMs <= player.maxSeekToPreviousPositionMs) {
                                val nextTimeline = player.currentTimeline()
                                val n = if (nextTimeline.isEmpty()) {
                                    -1
                                } else {
                                    val windowIndex = player.currentWindowIndex()
                                    player.verifyApplicationThread()
                                    val repeatMode = player.repeatMode
                                    val navigationRepeatMode = if (repeatMode == 1) 0 else repeatMode
                                    player.verifyApplicationThread()
                                    nextTimeline.previousWindowIndex(windowIndex, navigationRepeatMode, player.shuffleModeEnabled)
                                }
                                when {
                                    n == -1 -> {
                                        stopSeekingOnEnd()
                                        return
                                    }
                                    n == player.currentWindowIndex() -> {
                                        seekToWindow(player.currentWindowIndex(), -9223372036854775807L, true)
                                        return
                                    }
                                    else -> {
                                        seekToWindow(n, -9223372036854775807L, false)
                                        return
                                    }
                                }
                            }
                        }
                        // Restarts the current window at position 0, the same seek that
                        // seekInCurrentItem makes for kind 9.
                        seekToWindow(player.currentWindowIndex(), 0L, false)
                    }
                }
            }
        }
    }

    /**
     * Casts this to MediaPlayerImpl whatever the kind; in this class it is called only from kind-9
     * branches.
     */
    open fun seekInCurrentItem(positionMs: Long, resetPosition: Int) {
        seekToWindow((this as MediaPlayerImpl).currentWindowIndex(), positionMs, false)
    }

    /**
     * Adds the offset to the current position, caps the result at the duration unless the duration
     * equals -9223372036854775807, then raises negatives to 0. For example, position 10000 with
     * offset 15000 and duration 20000 gives 20000, and offset -15000 gives 0. Kind 9 seeks through
     * seekInCurrentItem; other kinds call seekToWindow on the current window.
     */
    open fun seekByOffset(offsetMs: Long, resetPosition: Int) {
        when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                var positionMs = player.currentPosition() + offsetMs
                val durationMs = player.duration()
                if (durationMs != -9223372036854775807L) {
                    positionMs = positionMs.coerceAtMost(durationMs)
                }
                seekInCurrentItem(positionMs.coerceAtLeast(0L), resetPosition)
            }
            else -> {
                val player = this as MediaControllerImpl
                var positionUs = player.currentPosition() + offsetMs
                val durationMs = player.duration()
                if (durationMs != -9223372036854775807L) {
                    positionUs = positionUs.coerceAtMost(durationMs)
                }
                seekToWindow(player.currentWindowIndex(), positionUs.coerceAtLeast(0L), false)
            }
        }
    }

    /**
     * True only when playbackState() is 3, playWhenReady() is true and the playback suppression
     * reason is 0; every other combination returns false.
     */
    open fun isPlayingNormally(): Boolean {
        val player = this as MediaPlayerImpl
        if (player.playbackState() == 3 && player.playWhenReady()) {
            player.verifyApplicationThread()
            if (player.playbackInfo.playbackSuppressionReason == 0) {
                return true
            }
        }
        return false
    }

    /**
     * An empty timeline returns false. Otherwise target is passed to getWindow for the current
     * index, as a TimelineWindow for kind 9 and a MediaWindow for other kinds, and isLive is read
     * from the returned window.
     */
    open fun isCurrentItemLive(): Boolean {
        return when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), target as TimelineWindow, 0L).isLive
            }
            else -> {
                val player = this as MediaControllerImpl
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), target as MediaWindow, 0L).isLive
            }
        }
    }

    /**
     * Same pattern as isCurrentItemLive, reading isSeekable() instead; false on an empty timeline.
     */
    open fun isCurrentItemSeekable(): Boolean {
        return when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), target as TimelineWindow, 0L).isSeekable()
            }
            else -> {
                val player = this as MediaControllerImpl
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), target as MediaWindow, 0L).isSeekable()
            }
        }
    }

    /**
     * Same pattern again, reading isDynamic; false on an empty timeline.
     */
    open fun isCurrentItemDynamic(): Boolean {
        return when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), target as TimelineWindow, 0L).isDynamic
            }
            else -> {
                val player = this as MediaControllerImpl
                val timeline = player.currentTimeline()
                !timeline.isEmpty() && timeline.getWindow(player.currentWindowIndex(), target as MediaWindow, 0L).isDynamic
            }
        }
    }

    /**
     * The navigation methods call this whenever no seek is made; the base version runs the
     * player's verifyApplicationThread for the kind and returns, and subclasses may override it.
     */
    open fun stopSeekingOnEnd() {
        when (kind) {
            9 -> {
                (this as MediaPlayerImpl).verifyApplicationThread()
            }
            else -> {
                (this as MediaControllerImpl).verifyApplicationThread()
            }
        }
    }

    /**
     * Uses the given index directly as a bit position in the player's availableCommands flags and
     * returns that bit.
     */
    open fun isItemPlayable(itemShuffledIndex: Int): Boolean {
        return when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                player.verifyApplicationThread()
                player.availableCommands.flags.flags.get(itemShuffledIndex)
            }
            else -> {
                val player = this as MediaControllerImpl
                player.verifyApplicationThread()
                player.availableCommands.flags.flags.get(itemShuffledIndex)
            }
        }
    }

    /**
     * Returns -9223372036854775807 for an empty timeline; otherwise it converts the current
     * window's durationUs to milliseconds, with TimeUtil for kind 9 and MediaUtil for other kinds.
     */
    open fun getContentDurationUs(): Long {
        return when (kind) {
            9 -> {
                val player = this as MediaPlayerImpl
                val timeline = player.currentTimeline()
                if (timeline.isEmpty()) {
                    -9223372036854775807L
                } else {
                    TimeUtil.usToMs(timeline.getWindow(player.currentWindowIndex(), target as TimelineWindow, 0L).durationUs)
                }
            }
            else -> {
                val player = this as MediaControllerImpl
                val timeline = player.currentTimeline()
                if (timeline.isEmpty()) {
                    -9223372036854775807L
                } else {
                    MediaUtil.usToMs(timeline.getWindow(player.currentWindowIndex(), target as MediaWindow, 0L).durationUs)
                }
            }
        }
    }

    /**
     * Null unless a subclass overrides it.
     */
    open val status: String?
        get() = null

    /**
     * Works only on MediaPlayerImpl. It counts the media source holders, snapshots the old index,
     * position and timeline, removes that many holders, and builds a new PlaylistTimeline from
     * what remains. It then resolves where playback should sit in the new timeline, masks
     * playbackInfo, posts message 20 to the internal player's handler and publishes the result
     * through updatePlaybackInfo. With no holders, nothing happens.
     */
    open fun applyPendingPlaylistUpdates() {
        val player = this as MediaPlayerImpl
        player.verifyApplicationThread()
        val mediaSourceHolders = player.mediaSourceHolders
        val numberOfPendingWindowUpdates = mediaSourceHolders.size
        // minOf with Int.MAX_VALUE leaves any list size unchanged; for example, 3 holders give 3.
        val windowUpdateCount = minOf(Int.MAX_VALUE, numberOfPendingWindowUpdates)
        if (numberOfPendingWindowUpdates > 0 && windowUpdateCount != 0) {
            val oldPlaybackInfo = player.playbackInfo
            val oldMaskingMediaItemIndex = player.currentWindowIndexOf(oldPlaybackInfo)
            val oldMaskingPosition = player.contentPositionOf(oldPlaybackInfo)
            val oldTimeline = oldPlaybackInfo.timeline
            val holderCount = mediaSourceHolders.size
            player.pendingOperationAcks++
            player.removeMediaSourceHolders(windowUpdateCount)
            val newPlaylist = PlaylistTimeline(mediaSourceHolders, player.shuffleOrder)
            var result: Pair<Any, Long>
            // When both timelines have content, the old masked position becomes a period id and
            // position in the old timeline; it is kept if the new playlist still contains that
            // period.
            if (!oldTimeline.isEmpty() && !newPlaylist.isEmpty()) {
                result = oldTimeline.periodPositionUs(
                    player.target as TimelineWindow, player.period, oldMaskingMediaItemIndex, TimeUtil.msToUs(oldMaskingPosition)
                )
                val periodId = result.first
                // The period is gone from the new playlist, so PeriodResolver picks a following
                // window; if one exists, playback moves to that window's default position
                // converted to milliseconds.
                if (newPlaylist.indexOfPeriod(periodId) == -1) {
                    val window = player.target as TimelineWindow
                    val nextWindowIndex = PeriodResolver.resolveSubsequentWindowIndex(
                        window, player.period, player.repeatMode, player.shuffleModeEnabled, periodId, oldTimeline, newPlaylist
                    )
                    if (nextWindowIndex != -1) {
                        val nextWindow = player.target as TimelineWindow
                        newPlaylist.getWindow(nextWindowIndex, nextWindow, 0L)
                        result = player.maskWindowPosition(newPlaylist, nextWindowIndex, TimeUtil.usToMs(nextWindow.defaultPositionUs))
                    } else {
                        // With no following window, the index is -1 and the position is
                        // -9223372036854775807.
                        result = player.maskWindowPosition(newPlaylist, -1, -9223372036854775807L)
                    }
                }
            } else {
                // If the new playlist is empty while the old timeline was not, the index becomes
                // -1 with the position value -9223372036854775807; in every other case, such as an
                // old timeline that was already empty, the old index and position carry over.
                val emptyNewTimeline = !oldTimeline.isEmpty() && newPlaylist.isEmpty()
                result = player.maskWindowPosition(
                    newPlaylist,
                    if (emptyNewTimeline) -1 else oldMaskingMediaItemIndex,
                    if (emptyNewTimeline) -9223372036854775807L else oldMaskingPosition
                )
            }
            var newPlaybackInfo = player.maskTimelineAndPosition(oldPlaybackInfo, newPlaylist, result)
            val playbackState = newPlaybackInfo.playbackState
            // Forces playback state 4 when the state is neither 1 nor 4, every counted holder was
            // removed and the old index no longer fits. For example, with 3 holders removed and an
            // old index of 2, a new timeline with 2 or fewer windows switches the state to 4.
            if (playbackState != 1 && playbackState != 4 && windowUpdateCount > 0 && windowUpdateCount == holderCount &&
                oldMaskingMediaItemIndex >= newPlaybackInfo.timeline.windowCount()
            ) {
                newPlaybackInfo = newPlaybackInfo.copyWithPlaybackState(4)
            }
            val shuffleOrder = player.shuffleOrder
            val handler = player.internalPlayer.handler
            val message = ClockHandler.obtainMessageBuilder()
            // Message 20 carries 0 as arg1, the removed count as arg2 and the current shuffle
            // order as obj.
            message.message = handler.handler.obtainMessage(20, 0, windowUpdateCount, shuffleOrder)
            message.sendToTarget()
            // The third argument is true when the new period uid differs from the one in the
            // player's current playbackInfo.
            player.updatePlaybackInfo(
                newPlaybackInfo,
                0,
                !newPlaybackInfo.periodId.periodUid.equals(player.playbackInfo.periodId.periodUid),
                4,
                player.currentPositionUsOf(newPlaybackInfo),
                -1,
                false
            )
        }
    }

    abstract fun setPlayWhenReady(playWhenReady: Boolean)

    /**
     * Every navigation path above ends here. positionMs may be -9223372036854775807, and the last
     * argument is true only when the chosen window equals the current one.
     */
    abstract fun seekToWindow(windowIndex: Int, positionMs: Long, isBaseEvent: Boolean)

    /**
     * Passes the source to the AdProcessCallback held in target.
     */
    open fun setVisibilitySource2(visibilitySource: VisibilitySource) {
        (target as AdProcessCallback).setVisibilitySource(visibilitySource)
    }

    /**
     * Copies each name and value through addValue, so checkValue and onNewName run for each one,
     * and values are appended after any already stored. For example, an existing a=[1] plus input
     * a=[2,3] gives a=[1,2,3].
     */
    open fun forEachStringValue(stringValues: StringValues) {
        stringValues.forEach { name, values ->
            values.forEach { value ->
                addValue(name, value)
            }
        }
    }

    companion object {
        /** Initial [target] for the given kind; kind 11 starts without one. */
        private fun defaultTarget(kind: Int): Any? = when (kind) {
            // Kind 9 gets the TimelineWindow that its live, seekable, dynamic and duration queries
            // pass to getWindow.
            9 -> TimelineWindow()
            // Kind 10 starts with a ValuesMap, the kind of target the multimap methods cast to a
            // MutableMap.
            10 -> ValuesMap()
            11 -> null
            // Kind 14 gets a MediaWindow, the window type the non-9 player branches cast target
            // to.
            14 -> MediaWindow()
            else -> ArrayList<Any?>()
        }
    }
}
