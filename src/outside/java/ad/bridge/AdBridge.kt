/*
 * Bridges many unrelated SDK callback interfaces onto one stored target object, and each override
 * casts target to the type its callback family expects and forwards to it. The constructors only
 * choose what target holds, so an instance is usable only through the methods that match that
 * type; any other method fails its cast. The groups are ad network registry lookups, session
 * saving, Unity Ads, MyTargetView and Campaign callbacks, engagement signal forwarding, a one-shot
 * purchase validation continuation, an MRAID frame builder and a parser that turns MP4-wrapped
 * WebVTT boxes into cues. The companion parses services config and session JSON without touching
 * target.
 */
package ad.bridge

import app.coroutines.t1_2
import ad.bridge.e_2
import android.content.ContentProviderClient
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import androidx.browser.customtabs.EngagementSignalsCallback
import com.appodeal.ads.AdNetwork
import com.appodeal.ads.ShowError
import com.appodeal.ads.adapters.iab.unified.j
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.jsonArray
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.initializing.f_2
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.modules.common.internal.service.InAppPurchaseValidationResult
import com.appodeal.ads.networking.g_2
import com.appodeal.ads.networking.h_2
import com.appodeal.ads.networking.i_2
import com.appodeal.ads.service.ServiceError
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.ads.utils.session.m_2
import com.appodeal.ads.z2_2
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.OnMBMediaViewListener
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.verve.ng.sdk.NextGenError
import com.verve.ng.sdk.contentinfo.AdFeedbackActivity
import app.core.l_2
import app.bidding.q_2
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.json.JSONObject
import tl.k_2
import x.v_2

/**
 * Holds a single target object and implements a range of SDK callbacks that forward to it.
 * Which members are meaningful depends on the type of the target set by the constructor.
 */
class AdBridge : eg.a_2, EngagementSignalsCallback, b0.b_2, b4.c_2, k_2,
    com.appodeal.ads.adapters.iab.unified.a_2, OnMBMediaViewListener, MyTargetView.MyTargetViewListener,
    IUnityAdsShowListener, f_2, AppsFlyerInAppPurchaseValidatorListener, OnSuccessListener<Any?>, rh.f_2,
    zf.a_2, g6.c_2, ob.b_2, l_2 {

    /**
     * Every method reads this field and casts it to its own expected type, so a wrong type raises
     * ClassCastException at the first call. A null target fails the non-null casts, while close
     * and f treat null as nothing to do.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(params: Map<*, *>) {
        target = params
    }

    /**
     * Both arguments are ignored; target starts as an AtomicLong holding zero.
     */
    constructor(timeProviderService: ug.a_2, flag: Boolean) {
        target = AtomicLong(0L)
    }

    /**
     * Kinds 14, 19 and 26 pick specific targets, and every other value falls back to a new yj.m_2,
     * so an unknown kind silently yields the parser used by x.
     */
    constructor(kind: Int) {
        target = when (kind) {
            14 -> z2_2
            // Matches lowercase dotted names of two or more segments, each segment starting with a
            // letter: "com.example" matches, while "com", "Com.example" and "com.1x" do not.
            19 -> Regex("^[a-z][a-z0-9]*(\\.[a-z][a-z0-9]*)+$")
            26 -> i6.g_2(1)
            else -> yj.m_2()
        }
    }

    /**
     * Leaves target null, so only methods that ignore target or accept null work on such an
     * instance.
     */
    constructor()

    override fun a(offset: Int, length: Int, data: ByteArray): tl.d_2 {
        return o5.c_2.c(this, data, length)
    }

    /**
     * Builds one error with code 5 and hands it first to owner.q, then to owner.p through m
     * followed by q; each call is skipped when its receiver is null.
     */
    override fun b() {
        val owner = target as q_2
        val error = db.a_2(5, "Close button clicked")
        owner.q?.b(error)
        owner.p?.m(error)
        owner.p?.q()
    }

    override fun c() {}

    /**
     * A null target makes this a no-op.
     */
    override fun close() {
        val client = target as ContentProviderClient?
        if (client != null) {
            // ContentProviderClient is AutoCloseable only from API 24; older versions are released instead
            if (client is AutoCloseable) {
                client.close()
                return
            }
            client.release()
        }
    }

    /**
     * Returns null for a missing client, for a RemoteException and for a provider that returns no
     * cursor, so callers see the same null in all three cases.
     */
    override fun f(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = target as ContentProviderClient? ?: return null
        return try {
            // The selection is fixed to "query = ?", so selectionArgs is expected to carry the one
            // value to bind; sort order and cancellation signal are both null.
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun g() {}

    override fun h(message: String?, callback: ae.a_2) {
        // Copies every field of the held params object into a new one and replaces only the fourth
        // field with message; the source object is left unchanged.
        val source = target as com.appodeal.ads.adapters.iab.mraid.unified.a_2
        val params = com.appodeal.ads.adapters.iab.mraid.unified.a_2(
            source.b, source.c, source.d, message, source.f, source.g, source.h, source.i, source.j,
            source.k, source.l, source.m
        )
        // The copy is posted with what set to 1 to the handler reached through the callback, so it
        // is handled later on that handler's thread, not inside this call.
        val handler = (callback.c as j).f
        handler.sendMessage(handler.obtainMessage(1, params))
    }

    /**
     * A failed request stays a failure, and a null body or a missing "services" object makes
     * requireNotNull throw inside mapCatching, which turns that into a failed Result instead of an
     * exception.
     */
    suspend fun loadServicesConfig(): Result<i_2> {
        val response = (target as z2_2).a()
        return response.mapCatching { json ->
            val services = requireNotNull(requireNotNull(json).optJSONObject("services"))
            parseServices(services)
        }
    }

    /**
     * Reading either script asset can throw IOException, which propagates to the caller.
     */
    @Throws(IOException::class)
    fun buildMraidFrame(html: String): String {
        val assetReader = target as ck.q1_2
        // mraid.js is inlined into the ad document itself, while mraid-bridge.js stays in the
        // outer page that holds the iframe.
        val mraidJs = assetReader.a("mraid.js")
        val mraidBridgeJs = assetReader.a("mraid-bridge.js")
        // Only the exact, case-sensitive tag <script src="mraid.js"></script> is replaced; any
        // other spelling leaves the external reference in place.
        val content = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.l_2.a(html)
            .replace("<script src=\"mraid.js\"></script>", "<script>$mraidJs</script>", false)
        // The whole document is Base64-encoded from UTF-8 bytes so it can sit inside a data: URI
        // without escaping quotes or markup.
        val bytes = content.trimIndent().toByteArray(Charsets.UTF_8)
        val encoded = Base64.encodeToString(bytes, 1)
        // The frame fills the viewport and its sandbox allows scripts and same-origin access.
        return """
            <script>$mraidBridgeJs</script>
            <iframe id="adFrame"
                style="width:100vw; height:100vh; border:none;"
                src="data:text/html;base64,$encoded"
                sandbox="allow-scripts allow-same-origin"
            >
            </iframe>
        """.trimIndent()
    }

    /**
     * A null type returns every registered network; otherwise an entry qualifies only when the
     * type remains in its e list after d is removed from it.
     */
    fun getAvailableNetworks(type: AdType?): Set<com.appodeal.ads.initializing.e_2> {
        val registry =
            ((target as com.appodeal.ads.initializing.a_2).d as er.q1_2<*>).value as Iterable<*>
        val result = registry.filter { element ->
            val item = element as com.appodeal.ads.initializing.d_2
            if (type != null) {
                ((item.e.value as List<*>) - item.d).contains(type)
            } else {
                true
            }
        }.map { element ->
            val network = (element as com.appodeal.ads.initializing.d_2).f
            // Each result carries the network's name, adapter version and SDK version, gathered
            // into a set so equal entries appear once.
            com.appodeal.ads.initializing.e_2(
                (network.value as AdNetwork).name,
                (network.value as AdNetwork).adapterVersion,
                (network.value as AdNetwork).version
            )
        }.toSet()
        logInternal("AdNetworkRegistry", "All available networks for $type --> $result")
        return result
    }

    /**
     * The list is serialized through m_2, which also receives this bridge, and the resulting array
     * replaces any earlier value under "sessions_array" instead of being appended to it.
     */
    fun saveSessions(sessions: List<com.appodeal.ads.utils.session.b_2>) {
        val array = jsonArray(m_2(sessions, this))
        logInternal("SessionStorageInteractor", "Sessions list saved: $array")
        val json = array.toString()
        val storage = (target as com.appodeal.ads.storage.m_2).a
        storage.b(com.appodeal.ads.storage.c_2.Default).edit().putString("sessions_array", json).apply()
    }

    /**
     * Returns null in three cases: the name does not resolve to a class, no registry entry has
     * that class, or that entry does not support adType once d is removed from its e list.
     */
    fun getAdNetwork2(adType: AdType, networkName: String): AdNetwork? {
        val networkClass = com.appodeal.ads.utils.reflection.a_2.c(networkName) ?: return null
        val registry =
            ((target as com.appodeal.ads.initializing.a_2).d as er.q1_2<*>).value as Iterable<*>
        val entry = registry.firstOrNull {
            (it as com.appodeal.ads.initializing.d_2).a == networkClass
        } as com.appodeal.ads.initializing.d_2?
        val value = if (entry != null && ((entry.e.value as List<*>) - entry.d).contains(adType)) {
            entry.f.value as AdNetwork
        } else {
            null
        }
        logInternal("AdNetworkRegistry", "getAdNetwork($networkName, $adType) --> $value")
        return value
    }

    fun logGeneralError(errorCode: Int, description: String?) {
        eh.b_2.d("BrowserModel", "onGeneralError. Errorcode $errorCode Description: $description", null)
    }

    override fun onClick(view: MyTargetView) {
        (target as UnifiedMrecCallback).onAdClicked()
    }

    override fun onEnterFullscreen() {}

    override fun onError(exception: Exception) {
        (target as gg.a_2).c(exception)
    }

    override fun onExitFullscreen() {}

    /**
     * When processor.d is set, the failure is dropped without logging or notifying; otherwise the
     * throwable is wrapped in a new Exception for listener c, if one is present.
     */
    override fun onFailure(throwable: Throwable) {
        val processor = target as eh.m_2
        if (!processor.d) {
            eh.b_2.k("SignalDataProcessor", throwable.message, null)
            processor.c?.onError(Exception(throwable))
        }
    }

    /**
     * The activity is finished only when its h flag is set; otherwise this event changes nothing.
     */
    override fun onFinish() {
        val activity = target as AdFeedbackActivity
        if (activity.h) {
            activity.finish()
        }
    }

    override fun onFinishRedirection(campaign: Campaign, url: String?) {
        (target as UnifiedNativeCallback).onAdClicked()
    }

    /**
     * Clears the same t flag that s clears on a presenter error.
     */
    override fun onFormClosed() {
        (target as e_2).t = false
    }

    /**
     * A RemoteException from the remote callback is logged and swallowed, so a remote failure does
     * not propagate to the caller; onSessionEnded and onVerticalScrollEvent follow the same
     * pattern.
     */
    override fun onGreatestScrollPercentageIncreased(scrollPercentage: Int, extras: Bundle) {
        try {
            (target as b.g_2).onGreatestScrollPercentageIncreased(scrollPercentage, extras)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    override fun onLoad(view: MyTargetView) {
        (target as UnifiedMrecCallback).onAdLoaded(view)
    }

    /**
     * The loading error is printed first, then the failure is reported with null in place of a
     * load error object.
     */
    override fun onNoAd(error: IAdLoadingError, view: MyTargetView) {
        val callback = target as UnifiedMrecCallback
        callback.printError(error.message, error.code)
        callback.onAdLoadFailed(null)
    }

    override fun onRedirectionFailed(campaign: Campaign?, url: String?) {}

    override fun onSessionEnded(didGetUserInteraction: Boolean, extras: Bundle) {
        try {
            (target as b.g_2).onSessionEnded(didGetUserInteraction, extras)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    override fun onShow(view: MyTargetView) {}

    override fun onStartRedirection(campaign: Campaign?, url: String?) {}

    override fun onSuccess(result: Any?) {
        (target as androidx.room.a_2).a(result as AppSetIdInfo)
    }

    override fun onTick(millis: Long) {}

    override fun onUnityAdsShowClick(placementId: String?) {
        (target as UnifiedFullscreenAdCallback).onAdClicked()
    }

    /**
     * onAdFinished fires only for a COMPLETED state, and onAdClosed follows in every case, so a
     * skipped or null state yields a close without a finish.
     */
    override fun onUnityAdsShowComplete(
        placementId: String?,
        completionState: UnityAds.UnityAdsShowCompletionState?
    ) {
        val callback = target as UnifiedFullscreenAdCallback
        if (completionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            callback.onAdFinished()
        }
        callback.onAdClosed()
    }

    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError, message: String?) {
        val callback = target as UnifiedFullscreenAdCallback
        callback.printError(message, error)
        // The Unity error enum's ordinal serves as the numeric code, so the code follows the
        // constant's position in that enum.
        callback.onAdShowFailed(ShowError.NetworkShowError.ErrorOnCallback(message, error.ordinal))
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        (target as UnifiedFullscreenAdCallback).onAdShown()
    }

    /**
     * Either this method or onValidateInAppFailure can resume the waiting continuation, and
     * getAndSet(false) lets only the first of them do so, since a continuation may be resumed only
     * once; the later call skips the resume.
     */
    override fun onValidateInApp() {
        val request = target as ep.c_2
        if ((request.c as AtomicBoolean).getAndSet(false)) {
            @Suppress("UNCHECKED_CAST")
            (request.d as br.l_2<Any?>).resumeWith(
                Result.success(InAppPurchaseValidationResult.Success("trackInApp"))
            )
        }
        ((request.e as ep.c_2).e as er.q1_2<*>).j(null, false)
    }

    /**
     * Uses the same one-shot guard as onValidateInApp but resumes with a Failure wrapping the
     * message; the trailing j call on the nested request runs whether or not this callback won the
     * guard.
     */
    override fun onValidateInAppFailure(message: String?) {
        val request = target as ep.c_2
        if ((request.c as AtomicBoolean).getAndSet(false)) {
            @Suppress("UNCHECKED_CAST")
            (request.d as br.l_2<Any?>).resumeWith(
                Result.success(
                    InAppPurchaseValidationResult.Failure(ServiceError.Appsflyer.PurchaseValidationError(message))
                )
            )
        }
        ((request.e as ep.c_2).e as er.q1_2<*>).j(null, false)
    }

    override fun onVerticalScrollEvent(isDirectionUp: Boolean, extras: Bundle) {
        try {
            (target as b.g_2).onVerticalScrollEvent(isDirectionUp, extras)
        } catch (e: RemoteException) {
            Log.e("EngagementSigsCallbkRmt", "RemoteException during IEngagementSignalsCallback transaction")
        }
    }

    override fun onVideoAdClicked(campaign: Campaign?) {}

    override fun onVideoStart() {}

    /**
     * Always reports 2.
     */
    override fun p(): Int = 2

    override fun reset() {}

    /**
     * Logs the error message before clearing t, matching onFormClosed.
     */
    override fun s(error: NextGenError) {
        eh.b_2.d("VastAdPresenter", error.message, null)
        (target as e_2).t = false
    }

    override fun u(
        scope: t1_2,
        initialValue: Float,
        velocity: Float,
        onStep: Function1<Any?, Any?>,
        continuation: b0.f_2
    ): Any? {
        // The spec passed along is built from velocity with 0.0f and 28, and the held v_2 is
        // passed as target; the result, suspended marker or not, is returned unchanged.
        val result = b0.k_2.a(scope, initialValue, x.e_2.b(0.0f, 28, velocity), target as v_2, onStep, continuation)
        if (result === COROUTINE_SUSPENDED) {
            return result
        }
        return result
    }

    /**
     * Scans the given slice box by box, turning each vttc box into one cue and skipping other
     * top-level boxes, then delivers all cues to output in one call.
     */
    override fun x(data: ByteArray, offset: Int, length: Int, options: tl.j, output: yj.d_2<tl.a_2>) {
        val parser = target as yj.m_2
        // The second argument is offset + length, an end index and not a length: with offset 4 and
        // length 100 it is 104.
        parser.D(data, offset + length)
        parser.F(offset)
        val cues = ArrayList<xj.b_2>()
        while (parser.a() > 0) {
            yj.a_2.c(parser.a() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            // remaining starts at the box size, which includes the box's own eight-byte header.
            var remaining = parser.g()
            // 'vttc' box
            if (parser.g() == 1987343459) {
                // Example: a vttc box of size 40 leaves 32 here; a child of size 20 consumes 8 +
                // 12 and a child of size 12 consumes 8 + 4, bringing remaining to 0 and ending the
                // inner loop.
                remaining -= 8
                var cueText: CharSequence? = null
                var cueBuilder: xj.a_2? = null
                while (remaining > 0) {
                    yj.a_2.c(remaining >= 8, "Incomplete vtt cue box header found.")
                    val boxSize = parser.g()
                    val boxType = parser.g()
                    remaining -= 8
                    val payloadLength = boxSize - 8
                    // The payload is decoded as UTF-8 from payloadLength bytes of parser.a
                    // starting at index parser.b, before G is called with that length.
                    val payload = String(parser.a, parser.b, payloadLength, StandardCharsets.UTF_8)
                    parser.G(payloadLength)
                    remaining -= payloadLength
                    // 'sttg' box
                    if (boxType == 1937011815) {
                        // The settings text fills a fresh cm.g_2 whose builder is kept; if several
                        // settings boxes appear, only the last one is used.
                        val cueInfo = cm.g_2()
                        cm.h_2.e(payload, cueInfo)
                        cueBuilder = cueInfo.b()
                        continue
                    }
                    // 'payl' box
                    if (boxType == 1885436268) {
                        // Characters up to and including space are trimmed from both ends before
                        // parsing, and a later payl box overwrites an earlier one.
                        cueText = cm.h_2.f(null, payload.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A vttc box without any payl box still yields a cue, with empty text.
                if (cueText == null) {
                    cueText = ""
                }
                val cue: xj.b_2
                // With settings, the kept builder receives the text; without them, a default
                // cm.g_2 carrying only the text builds the cue.
                if (cueBuilder != null) {
                    cueBuilder.a = cueText
                    cue = cueBuilder.a()
                } else {
                    val cueInfo = cm.g_2()
                    cueInfo.c = cueText
                    cue = cueInfo.b().a()
                }
                cues.add(cue)
                continue
            }
            // For a skipped box of size 16, remaining is 16, minus the header leaves 8, and those
            // 8 bytes are passed over.
            remaining -= 8
            parser.G(remaining)
        }
        // Both times are the same fixed value, and an empty cue list is still delivered when the
        // slice holds no vttc box.
        output.accept(tl.a_2(cues, -9223372036854775807L, -9223372036854775807L))
    }

    /**
     * Same lookup as getAdNetwork2 without the ad type check: a resolvable, registered network is
     * returned whatever types it supports.
     */
    override fun a(networkName: String): AdNetwork? {
        val networkClass = com.appodeal.ads.utils.reflection.a_2.c(networkName) ?: return null
        val registry =
            ((target as com.appodeal.ads.initializing.a_2).d as er.q1_2<*>).value as Iterable<*>
        val entry = registry.firstOrNull {
            (it as com.appodeal.ads.initializing.d_2).a == networkClass
        } as com.appodeal.ads.initializing.d_2?
        val value = if (entry != null) entry.f.value as AdNetwork else null
        logInternal("AdNetworkRegistry", "getAdNetwork($networkName) --> $value")
        return value
    }

    companion object {

        /**
         * Each of the five services is parsed only when its object is present and is null
         * otherwise; inside an object, missing strings without an explicit default become empty
         * strings, as org.json's optString returns, and missing booleans become false.
         */
        @JvmStatic
        fun parseServices(services: JSONObject): i_2 {
            val appsflyerJson = services.optJSONObject("appsflyer")
            val appsflyer = if (appsflyerJson != null) {
                val devKey = appsflyerJson.optString("dev_key")
                val appId = appsflyerJson.optString("app_id")
                val adId = appsflyerJson.optString("ad_id")
                val conversionKeys = appsflyerJson.optJSONArray("conversion_keys").asList()
                val eventTracking = appsflyerJson.optBoolean("event_tracking", false)
                val adRevenueTracking = appsflyerJson.optBoolean("ad_revenue_tracking", false)
                // Every service defaults tmax to 15000 when the key is absent.
                val tmax = appsflyerJson.optLong("tmax", 15000L)
                val mode = appsflyerJson.optString("mode")
                val internalEventTracking = appsflyerJson.optBoolean("internal_event_tracking", false)
                // tracking_mode falls back to "legacy", while mode falls back to an empty string.
                val trackingMode = appsflyerJson.optString("tracking_mode", "legacy")
                com.appodeal.ads.networking.e_2(
                    devKey, appId, adId, conversionKeys, eventTracking, adRevenueTracking,
                    internalEventTracking, trackingMode, tmax, mode
                )
            } else {
                null
            }
            val adjustJson = services.optJSONObject("adjust")
            val adjust = if (adjustJson != null) {
                val appToken = adjustJson.optString("app_token")
                val events = adjustJson.optJSONObject("events").toMap()
                val environment = adjustJson.optString("environment")
                val eventTracking = adjustJson.optBoolean("event_tracking", false)
                val adRevenueTracking = adjustJson.optBoolean("ad_revenue_tracking", false)
                val tmax = adjustJson.optLong("tmax", 15000L)
                val mode = adjustJson.optString("mode")
                com.appodeal.ads.networking.d_2(
                    appToken, environment, events, eventTracking, adRevenueTracking, tmax, mode
                )
            } else {
                null
            }
            val facebookJson = services.optJSONObject("facebook_analytics")
            val facebook = if (facebookJson != null) {
                val eventTracking = facebookJson.optBoolean("event_tracking", false)
                val adRevenueTracking = facebookJson.optBoolean("ad_revenue_tracking", false)
                val tmax = facebookJson.optLong("tmax", 15000L)
                com.appodeal.ads.networking.f_2(tmax, eventTracking, adRevenueTracking)
            } else {
                null
            }
            val firebaseJson = services.optJSONObject("firebase")
            val firebase = if (firebaseJson != null) {
                val configKeys = firebaseJson.optJSONArray("config_keys").asList()
                val expiration = firebaseJson.optLong("expiration_duration")
                // zero means no expiration was configured
                val expirationDuration = if (expiration != 0L) expiration else null
                val eventTracking = firebaseJson.optBoolean("event_tracking", false)
                val adRevenueTracking = firebaseJson.optBoolean("ad_revenue_tracking", false)
                val adRevenueKey = firebaseJson.optString("ad_revenue_key", "custom_ad_impression")
                val tmax = firebaseJson.optLong("tmax", 15000L)
                val mode = firebaseJson.optString("mode")
                val internalEventTracking = firebaseJson.optBoolean("internal_event_tracking", false)
                g_2(
                    configKeys, expirationDuration, eventTracking, adRevenueTracking, internalEventTracking,
                    adRevenueKey, tmax, mode
                )
            } else {
                null
            }
            val sentryJson = services.optJSONObject("sentry_analytics")
            val sentry = if (sentryJson != null) {
                val dsn = sentryJson.optString("sentry_dsn")
                // Only dsn, environment, collect_threads and event_tracking carry the sentry_
                // prefix; the other keys do not, and the defaults are "production", "off" and 100.
                val environment = sentryJson.optString("sentry_environment", "production")
                val collectThreads = sentryJson.optBoolean("sentry_collect_threads", false)
                val eventTracking = sentryJson.optBoolean("sentry_event_tracking", false)
                val attachViewHierarchy = sentryJson.optBoolean("attach_view_hierarchy", false)
                val breadcrumbs = sentryJson.optString("breadcrumbs", "off")
                val maxBreadcrumbs = sentryJson.optInt("max_breadcrumbs", 100)
                val internalEventTracking = sentryJson.optBoolean("internal_event_tracking", false)
                val tmax = sentryJson.optLong("tmax", 15000L)
                h_2(
                    dsn, environment, collectThreads, eventTracking, attachViewHierarchy, breadcrumbs,
                    maxBreadcrumbs, internalEventTracking, tmax
                )
            } else {
                null
            }
            return i_2(appsflyer, adjust, facebook, firebase, sentry)
        }

        /**
         * All six keys are required; getString, getInt or getLong throw JSONException on a missing
         * or mistyped value, and runCatching turns that into a null result.
         */
        @JvmStatic
        fun parseSession(json: JSONObject): com.appodeal.ads.utils.session.b_2? {
            return runCatching {
                val uuid = json.getString("session_uuid")
                val id = json.getInt("session_id")
                val uptime = json.getLong("session_uptime")
                val uptimeM = json.getLong("session_uptime_m")
                val startTs = json.getLong("session_start_ts")
                val startTsM = json.getLong("session_start_ts_m")
                // The constructor order differs from the read order, with id before uuid and start
                // times before uptimes, and the last three values start at zero.
                com.appodeal.ads.utils.session.b_2(id, uuid, startTs, startTsM, uptime, uptimeM, 0L, 0L, 0L)
            }.getOrNull()
        }
    }
}
