/*
 * Runs one of many small coroutine bodies, chosen by caseIndex: element actions, ad privacy
 * metadata, Firebase setup, IAB preference updates, consent cache reads, ad listener calls,
 * preference writes, a VAST activity launch, XML text extraction, event dispatch with animation
 * interception, image decoding, image requests and media metadata caching. Each constructor fills
 * the three slots receiver, argument and extra. create copies those slots into a fresh instance
 * with the same caseIndex. invoke calls create and then invokeSuspend. invokeSuspend casts the
 * slots back to the types create used and returns Unit, a plain value or a Result, depending on
 * the case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package ads.render

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import animation.AdAnimationEventInterceptor
import animation.AnimationState
import app.core.ErrorReporter
import ads.sdk.MultiCaseSuspendLambda
import app.coroutines.SuspendBlock
import callbacks.OpenCallback
import com.appodeal.ads.Appodeal
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.a6_2
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.l3_2
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.modules.common.internal.service.InitializationMode
import com.appodeal.ads.modules.common.internal.service.ServiceOptions
import com.appodeal.ads.q4_2
import com.appodeal.ads.services.firebase.FirebaseService
import com.appodeal.ads.z3
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.e1_2
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.j1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.l1_2
import com.unity3d.ads.metadata.MediationMetaData
import com.unity3d.ads.metadata.MetaData
import components.Startable
import elements.AdElement
import encoding.Base64Util
import events.EventDispatcher
import handlers.EventHandler
import imaging.BitmapAnalyzer
import images.ImageLoader
import input.ClickParams
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import logging.ConsentLogger
import media.MediaCache
import media.MediaFileMetadata
import model.AdEventType
import model.Base64Image
import model.RequestError
import model.UrlSource
import opening.UriOpener
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import processing.ResponseProcessor
import sessions.SessionManager
import holders.ValueHolder
import threading.MainPoster

/**
 * Passes arity 2 to SuspendLambda and implements Function2, so an instance can be handed to launch
 * as a suspend block on CoroutineScope. The scope arrives as invoke's first argument.
 */
class AdSuspendLambda : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Selects the body in both create and invokeSuspend. It must match the slot layout the
     * constructor was given, because every body casts the slots by index; a mismatch ends in a
     * ClassCastException.
     */
    val caseIndex: Int
    /**
     * Mutable because create fills it from its value parameter after construction for the cases
     * where the coroutine's input is the receiver.
     */
    var receiver: Any?
    val argument: Any?
    val extra: Any?

    constructor(registry: ElementRegistry, id: String, completion: Continuation<Any?>?, extra: Any?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.receiver = registry
        this.argument = id
        this.extra = extra
    }

    /**
     * General layout for cases whose receiver is known when the lambda is built.
     */
    constructor(receiver: Any?, argument: Any?, extra: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.argument = argument
        this.extra = extra
    }

    /**
     * Same slots as the general constructor, but extra comes second and argument third and is
     * typed String?. Cases 2, 11 and 12 use it, so callers must keep this parameter order.
     */
    constructor(receiver: Any?, extra: Any?, argument: String?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.extra = extra
        this.argument = argument
    }

    /**
     * Leaves receiver null. create later sets it to the launch input for cases 5, 6, 8, 13, 14, 20
     * and 21.
     */
    constructor(argument: Any?, extra: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.receiver = null
        this.argument = argument
        this.extra = extra
    }

    /**
     * Fixes caseIndex at 4. Note the slot mapping: key goes to argument, the IAB preference holder
     * to receiver, and the SharedPreferences to extra.
     */
    constructor(key: String?, iabPreferences: com.appodeal.ads.regulator.shared.b_2, preferences: SharedPreferences, completion: Continuation<Any?>?) : super(2, completion) {
        this.caseIndex = 4
        this.argument = key
        this.receiver = iabPreferences
        this.extra = preferences
    }

    /**
     * Fixes caseIndex at 13. The parser goes to argument and the result holder to extra; receiver
     * is filled by create.
     */
    constructor(parser: XmlPullParser, completion: Continuation<Any?>?, ref: Ref.ObjectRef<*>) : super(2, completion) {
        this.caseIndex = 13
        this.receiver = null
        this.argument = parser
        this.extra = ref
    }

    /**
     * Builds a new instance for every start, so repeated launches never share state. value is only
     * kept for the cases that copy it into receiver. For example, case 6 launched in scope S
     * yields a copy whose receiver is S.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created: AdSuspendLambda = when (caseIndex) {
            0 -> AdSuspendLambda(receiver as ElementRegistry, argument as String, continuation, extra as ClickParams, 0)
            1 -> AdSuspendLambda(receiver as ElementRegistry, argument as String, continuation, extra as String, 1)
            2 -> AdSuspendLambda(receiver as RestrictedData, extra as Context, argument as String?, continuation, 2)
            3 -> AdSuspendLambda(receiver as z3, argument as AdType, extra as a6_2, continuation, 3)
            4 -> AdSuspendLambda(argument as String?, receiver as com.appodeal.ads.regulator.shared.b_2, extra as SharedPreferences, continuation)
            5 -> AdSuspendLambda(argument as ServiceOptions.Firebase, extra as FirebaseService, continuation, 5).also { it.receiver = value }
            6 -> AdSuspendLambda(argument as JSONObject, extra as com.appodeal.ads.targeting.b_2, continuation, 6).also { it.receiver = value }
            7 -> AdSuspendLambda(receiver as SessionManager, argument as com.appodeal.ads.utils.session.a_2, extra as com.appodeal.ads.utils.session.b_2, continuation, 7)
            8 -> AdSuspendLambda(argument as com.appodeal.consent.cache.d_2, extra as com.appodeal.consent.cache.b_2, continuation, 8).also { it.receiver = value }
            9 -> AdSuspendLambda(receiver as com.moloco.sdk.internal.publisher.y_2, argument as com.moloco.sdk.internal.publisher.z_2, extra as com.moloco.sdk.internal.ortb.model.u_2, continuation, 9)
            10 -> AdSuspendLambda(receiver as e1_2, argument as com.moloco.sdk.internal.t_2, extra as com.moloco.sdk.internal.ortb.model.d_2, continuation, 10)
            // The receiver stays uncast here because case 11 stores it as a preference value of
            // any type.
            11 -> AdSuspendLambda(receiver, extra as com.moloco.sdk.internal.services.f_2, argument as String?, continuation, 11)
            12 -> AdSuspendLambda(receiver as Context, extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.q_2, argument as String?, continuation, 12)
            13 -> AdSuspendLambda(argument as XmlPullParser, continuation, extra as Ref.ObjectRef<*>).also { it.receiver = value }
            14 -> AdSuspendLambda(
                argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l_2,
                extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2,
                continuation,
                14
            ).also { it.receiver = value }
            15 -> AdSuspendLambda(receiver as EventDispatcher, argument as Array<*>, extra as AdEventType, continuation, 15)
            16 -> AdSuspendLambda(receiver as l3_2, argument as Uri, extra as OpenCallback, continuation, 16)
            17 -> AdSuspendLambda(receiver as BitmapAnalyzer, argument as Bitmap, extra as Rect, continuation, 17)
            18 -> AdSuspendLambda(receiver as ImageLoader, argument as Base64Image, extra as BitmapFactory.Options, continuation, 18)
            19 -> AdSuspendLambda(receiver as UrlSource, argument as ImageLoader, extra as org.chromium.net.b_2, continuation, 19)
            20 -> AdSuspendLambda(argument as File, extra as MediaCache, continuation, 20).also { it.receiver = value }
            else -> AdSuspendLambda(argument as MediaCache, extra as MediaFileMetadata, continuation, 21).also { it.receiver = value }
        }
        // The Continuation<Unit> cast is unchecked and erased at runtime, so it never fails here.
        return created as Continuation<Unit>
    }

    /**
     * Makes a fresh copy and runs it at once with a Unit success. The caller gets whatever that
     * body returns.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as AdSuspendLambda).invokeSuspend(Result.success<Any?>(Unit))

    /**
     * In every case, result.getOrThrow runs before any side effect, so a failed resume rethrows
     * without touching the slots' targets. Some cases read their slots first, but only as casts.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (caseIndex) {
            0 -> {
                result.getOrThrow()
                val registry = receiver as ElementRegistry
                val id = argument as String
                // A null lookup reports the action name and id as missing. A non-null element of
                // another type is reported as not being the expected type. In both cases nothing
                // is posted.
                val element = registry.findElement(id)
                if (element == null) {
                    ElementRegistry.reportMissing(registry, "simulateClick", id)
                } else if (element is AdElement) {
                    val params = extra as ClickParams
                    // The click itself is posted to the main thread, so this body returns before
                    // the click runs.
                    MainPoster.post(ElementActionRunnable(0, element, params))
                } else {
                    ElementRegistry.reportWrongType(registry, "simulateClick", id, "AdElement")
                }
                Unit
            }
            1 -> {
                result.getOrThrow()
                val registry = receiver as ElementRegistry
                val id = argument as String
                val element = registry.findElement(id)
                if (element == null) {
                    ElementRegistry.reportMissing(registry, "start", id)
                } else if (element is Startable) {
                    val startArgument = extra as String
                    // Uses the same lookup pattern as case 0, but requires Startable and posts
                    // runnable kind 1 with the String argument.
                    MainPoster.post(ElementActionRunnable(1, element, startArgument))
                } else {
                    ElementRegistry.reportWrongType(registry, "start", id, "Startable")
                }
                Unit
            }
            2 -> {
                // Pushes consent flags into Unity Ads MetaData. Each MetaData object is committed
                // on its own, so every block takes effect independently.
                val u: String? = argument as String?
                val v: Context = extra as Context
                result.getOrThrow()
                val t: RestrictedData = receiver as RestrictedData
                // GDPR and CCPA each write isUserHasConsent, but only when the user is in that
                // scope. A user in both scopes gets both keys.
                if (t.isUserInGdprScope) {
                    val mdata = MetaData(v.applicationContext)
                    mdata.set("gdpr.consent", t.isUserHasConsent)
                    mdata.commit()
                }
                if (t.isUserInCcpaScope) {
                    val mdata = MetaData(v.applicationContext)
                    mdata.set("privacy.consent", t.isUserHasConsent)
                    mdata.commit()
                }
                // Written for every user and inverted. An age-restricted user gets
                // privacy.useroveragelimit = false.
                val mdata = MetaData(v.applicationContext)
                mdata.set("privacy.useroveragelimit", !t.isUserAgeRestricted)
                mdata.commit()
                // TextUtils.isEmpty is true for both null and "", so mediation name and version
                // are set only for a non-empty name.
                if (!TextUtils.isEmpty(u)) {
                    val mediationData = MediationMetaData(v)
                    mediationData.setName(u)
                    mediationData.setVersion(Appodeal.getVersion())
                    mediationData.commit()
                }
                Unit
            }
            3 -> {
                result.getOrThrow()
                val u: AdType = argument as AdType
                (receiver as z3).b?.onWaterfallFinish(u.displayName, (extra as a6_2).s, !(!extra.w && !extra.x))
                Unit
            }
            4 -> {
                val v: SharedPreferences = extra as SharedPreferences
                val t = receiver as com.appodeal.ads.regulator.shared.b_2
                result.getOrThrow()
                val u: String? = argument as String?
                if (u != null) {
                    when (u) {
                        "IABTCF_TCString" -> {
                            t.b(v)
                            val s = com.appodeal.ads.regulator.shared.b_2.a(t, v, "IABTCF_TCString")
                            t.c = s
                            logInternal("IABSharedPreference", "updateTcfTcString: $s")
                        }
                        "IABConsent_ConsentString" -> {
                            t.b(v)
                            val s = com.appodeal.ads.regulator.shared.b_2.a(t, v, "IABConsent_ConsentString")
                            t.d = s
                            logInternal("IABSharedPreference", "updateConsentString: $s")
                        }
                        "IABUSPrivacy_String" -> {
                            t.b(v)
                            val s = com.appodeal.ads.regulator.shared.b_2.a(t, v, "IABUSPrivacy_String")
                            t.e = s
                            logInternal("IABSharedPreference", "updateUSPrivacyString: $s")
                        }
                        "IABTCF_ApdPrivacyConsent" -> {
                            val s = com.appodeal.ads.regulator.shared.b_2.a(t, v, "IABTCF_ApdPrivacyConsent")
                            t.f = s
                            logInternal("IABSharedPreference", "updateTcfApdPrivacyString: $s")
                        }
                    }
                }
                Unit
            }
            5 -> {
                // Sets up Firebase from the options passed as argument, with the launch scope as
                // receiver. Returns Unit wrapped by asSuccess rather than plain Unit.
                val service = extra as FirebaseService
                result.getOrThrow()
                val scope = receiver as CoroutineScope
                val options = argument as ServiceOptions.Firebase
                logInternal("FirebaseService", "Initialization mode: " + options.mode)
                // Analytics collection and remote config settings are applied only in Active mode.
                // Collection follows the user's consent flag, so no consent turns collection off.
                if (options.mode == InitializationMode.Active) {
                    FirebaseAnalytics.getInstance(options.context)
                        .setAnalyticsCollectionEnabled(options.userPersonalData.isUserHasConsent)
                    Firebase.remoteConfig
                        .setConfigSettingsAsync(remoteConfigSettings(androidx.room.h1_2(options, 28)))
                }
                // Runs in every mode. The app instance id reaches the service only through the
                // success listener, so a failed lookup never invokes it.
                val appInstanceId = Firebase.analytics.appInstanceId
                val onAppInstanceId = androidx.room.h1_2(service, 29)
                appInstanceId.addOnSuccessListener { onAppInstanceId.invoke(it) }
                // The awaiting job is started with the configured timeout before the follow-up
                // block is launched in the caller's scope. This body does not wait for either.
                service.launchAwaitingAsync(options.initializationTimeout)
                scope.launch(block = SuspendBlock(options, service, null) as suspend CoroutineScope.() -> Unit)
                Unit.asSuccess()
            }
            6 -> {
                result.getOrThrow()
                val t: CoroutineScope = receiver as CoroutineScope
                val u = argument as JSONObject
                // Starts one child coroutine per key whose value is a JSON object; other value
                // kinds are skipped. For example, {"a":{...},"b":5} launches exactly one
                // coroutine, for "a".
                val iter: Iterator<String> = u.keys()
                val v: com.appodeal.ads.targeting.b_2 = extra as com.appodeal.ads.targeting.b_2
                while (iter.hasNext()) {
                    val key: String = iter.next()
                    val obj = u.optJSONObject(key)
                    if (obj != null) {
                        t.launch(block = com.appodeal.ads.targeting.a_2(v, key, obj, null) as suspend CoroutineScope.() -> Unit)
                    }
                }
                Unit
            }
            7 -> {
                result.getOrThrow()
                val sessionManager = receiver as SessionManager
                // Both holders come from the same sessionManager.holder. The app times are handed
                // to the store's d directly. The session is saved by a coroutine launched in the
                // store's own scope, which may finish after this body returns.
                val appTimesHolder = sessionManager.holder as ValueHolder
                val appTimes = argument as com.appodeal.ads.utils.session.a_2
                val appTimesStorage = appTimesHolder.value as com.appodeal.ads.storage.m_2
                appTimesStorage.a.d(appTimes)
                val sessionHolder = sessionManager.holder as ValueHolder
                val session = extra as com.appodeal.ads.utils.session.b_2
                val sessionStorage = sessionHolder.value as com.appodeal.ads.storage.m_2
                val store = sessionStorage.a
                (store.b.value as CoroutineScope).launch(block = MultiCaseSuspendLambda(store, session, null, 9) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            8 -> {
                val cache = extra as com.appodeal.consent.cache.b_2
                result.getOrThrow()
                val key = argument as com.appodeal.consent.cache.d_2
                ConsentLogger.debug("[PrivacyPreferences] - getCmpConsent: " + key.a, null)
                // The stack consent entry is stored Base64-encoded
                val stored: String? = if (key == com.appodeal.consent.cache.c_2.c) {
                    val encoded = cache.a.getString("stack_consent_data", null)
                    if (encoded != null) {
                        val bytes = Base64.decode(encoded.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                        String(bytes, Charsets.UTF_8)
                    } else {
                        null
                    }
                } else {
                    cache.a.getString(key.a, null)
                }
                // Text that is not valid JSON yields null instead of throwing, so callers see the
                // same result for a missing entry and an unreadable one.
                var consent: JSONObject? = null
                if (stored != null) {
                    consent = runCatching { JSONObject(stored) }.getOrNull()
                }
                consent
            }
            9 -> {
                result.getOrThrow()
                val ad = receiver as com.moloco.sdk.internal.publisher.y_2
                // ad.l is set before the listener is told. The response argument is null when
                // y_2.a returns null or when that response's d is null.
                ad.l = true
                val listener = argument as com.moloco.sdk.internal.publisher.z_2
                val adUnitId = ad.c
                val bid = extra as com.moloco.sdk.internal.ortb.model.u_2
                val adInfo = createAdInfo(adUnitId, bid.b, bid.e)
                val response = com.moloco.sdk.internal.publisher.y_2.a(ad, ad.n)
                listener.c(adInfo, response?.d?.d)
                Unit
            }
            10 -> {
                result.getOrThrow()
                val listener = receiver as e1_2
                val u = argument as com.moloco.sdk.internal.t_2
                val v = extra as com.moloco.sdk.internal.ortb.model.d_2
                (listener as com.moloco.sdk.internal.publisher.z_2).a(u, v)
                Unit
            }
            11 -> {
                val v = extra as com.moloco.sdk.internal.services.f_2
                val u = argument as String?
                result.getOrThrow()
                val t = receiver
                // Int, String, Float and Boolean are stored natively. Double and Long are stored
                // as text: 3L becomes "3" and must be read back with getString. Any other type is
                // only logged. apply returns before the disk write finishes.
                when (t) {
                    is Int -> v.a.edit().putInt(u, t).apply()
                    is String -> v.a.edit().putString(u, t).apply()
                    is Float -> v.a.edit().putFloat(u, t).apply()
                    is Boolean -> v.a.edit().putBoolean(u, t).apply()
                    is Double -> v.a.edit().putString(u, t.toString()).apply()
                    is Long -> v.a.edit().putString(u, t.toString()).apply()
                    else -> MolocoLogger.warn("ContentValues", "Unexpected value type: $t for key: $u")
                }
                Unit
            }
            12 -> {
                result.getOrThrow()
                val t: Context = receiver as Context
                // Builds the VastActivity intent from the settings in extra. Extras for nullable
                // settings are added only when present, so the activity must treat a missing key
                // as unset.
                val intent = Intent(t, VastActivity::class.java)
                val v = extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.q_2
                val u: String? = argument as String?
                val i = v.i
                val j = v.j
                intent.putExtra("START_MUTED", v.a)
                intent.putExtra("CLOSE_DELAY_SECONDS", v.d)
                intent.putExtra("DEC_DELAY_SECONDS", v.e)
                v.b?.let { intent.putExtra("SKIP_ENABLED", it) }
                intent.putExtra("SKIP_DELAY_SECONDS", v.c)
                intent.putExtra("AUTO_STORE_ON_SKIP", v.f)
                intent.putExtra("AUTO_STORE_ON_COMPLETE", v.g)
                i?.let {
                    intent.putExtra("ANDROID_INLINE_ENABLED", it.a)
                    intent.putExtra("ANDROID_INLINE_URL", it.b)
                }
                // ANDROID_AUTOINLINE_ENABLED is always true when j is present; there is no false
                // value, only an absent key.
                j?.let { autoInline ->
                    intent.putExtra("ANDROID_AUTOINLINE_ENABLED", true)
                    intent.putExtra("ANDROID_AUTOINLINE_SKIP", autoInline.a)
                    intent.putExtra("ANDROID_AUTOINLINE_EVENTLINK", autoInline.b)
                    autoInline.c?.let { intent.putExtra("ANDROID_AUTOINLINE_CLICKTHROUGH", it) }
                    autoInline.d?.let { intent.putExtra("ANDROID_AUTOINLINE_FORCE_FULLSCREEN", it) }
                }
                u?.let { intent.putExtra("BUNDLE_ID", it) }
                // Starting an activity from a non-Activity Context requires
                // FLAG_ACTIVITY_NEW_TASK, and this Context may be an application context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                t.startActivity(intent)
                Unit
            }
            13 -> {
                result.getOrThrow()
                (receiver as CoroutineScope).ensureActive()
                val u: XmlPullParser = argument as XmlPullParser
                // When j1_2.k holds, the parser first advances to the next tag. The body then
                // returns without reading if j1_2.d holds, and otherwise throws unless j1_2.n
                // holds.
                if (j1_2.k(u)) {
                    u.nextTag()
                }
                if (j1_2.d(u)) {
                    return Unit
                }
                if (!j1_2.n(u)) {
                    throw XmlPullParserException("iterateCurrentTagEvents call is allowed only for START_TAG event")
                }
                // Walk the current tag and keep its trimmed, non-blank text
                val depth = u.depth
                // Stops once the parser climbs above the starting depth. At the start depth, each
                // text event that is not blank overwrites the holder with its trimmed text, for
                // example "  abc \n" becomes "abc". Reaching a node where j1_2.h holds ends the
                // walk early. The found text is returned only through the ObjectRef in extra.
                while (u.depth >= depth) {
                    val level = u.depth - depth
                    if (level == 0) {
                        if (!j1_2.n(u)) {
                            val text: String? = u.text
                            if (j1_2.p(u) && text != null && !text.isBlank()) {
                                (extra as Ref.ObjectRef<String>).element = u.text.trim()
                            } else if (j1_2.h(u)) {
                                return Unit
                            }
                        }
                    } else if (level == 1) {
                        j1_2.n(u)
                    }
                    u.next()
                }
                Unit
            }
            14 -> {
                val callback = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l_2
                // The handler is read before getOrThrow. The received companion event chooses the
                // branch: d_2 reports to the error URLs when a handler has them and then forwards
                // c_2(t.a); a_2 and c_2 forward fixed values, with c_2 also notifying the handler;
                // b_2 destroys s_2's a. Any other subtype throws NoWhenBranchMatchedException.
                val handler: EventHandler? = callback.c
                result.getOrThrow()
                val t = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.e_2
                if (t is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.d_2) {
                    if (handler != null) {
                        val errorCode = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.e0_2.Companion
                        val errorUrls = handler.errorUrls as List<*>?
                        if (errorUrls != null) {
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.w_2.g(handler.tracker as l1_2, errorUrls, errorCode, 12)
                        }
                    }
                    callback.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2(t.a))
                } else if (t is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.a_2) {
                    callback.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2.a)
                } else if (t is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2) {
                    handler?.onCompanionEvent()
                    callback.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.a)
                } else {
                    if (t !is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.b_2) {
                        throw NoWhenBranchMatchedException()
                    }
                    (extra as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2).a.destroy()
                }
                Unit
            }
            15 -> {
                result.getOrThrow()
                val dispatcher = receiver as EventDispatcher
                val interceptor = dispatcher.interceptor as AdAnimationEventInterceptor
                val args = argument as Array<*>
                // params is the event type followed by the non-null arguments. Interception is
                // judged on params, but dispatch later receives the original args, nulls included.
                val params: MutableList<Any> = args.filterNotNull().toMutableList()
                val eventType = extra as AdEventType
                params.add(0, eventType)
                val registry = interceptor.animationRegistry
                var shouldIntercept = false
                val first = params.getOrNull(0)
                if (first is AdEventType) {
                    val second = params.getOrNull(1)
                    // Only event types in interceptedEventTypes whose first non-null argument is
                    // an Int view id are checked. Every other event goes straight to dispatch.
                    if (second is Int && AdAnimationEventInterceptor.interceptedEventTypes.contains(first)) {
                        // An event is held back while the current view or the event's view is animating
                        val currentViewId = interceptor.currentViewIdProvider.invoke() as Int?
                        val animations = registry.animations as ConcurrentHashMap<Int, AnimationState>
                        // A current view id of null or -1 means no current view, so only the
                        // event's own view is checked. For example, an id of 7 whose state is
                        // running makes the result true, and the event is dropped rather than
                        // queued.
                        val currentAnimating = if (currentViewId != null && currentViewId != -1) {
                            val state = animations[currentViewId]
                            state != null && state.isRunning.get()
                        } else {
                            false
                        }
                        val eventState = animations[second]
                        val eventAnimating = eventState != null && eventState.isRunning.get()
                        shouldIntercept = currentAnimating || eventAnimating
                        ErrorReporter.log("AdAnimationEventInterceptor", false, "Intercept result=$shouldIntercept; eventType=$first; viewId=$second")
                    }
                }
                if (!shouldIntercept) {
                    // Events with no registered listener list are silently ignored.
                    val listeners = (dispatcher.listeners as Map<Any?, Any?>)[eventType] as List<*>?
                    if (listeners != null) {
                        EventDispatcher.dispatch(listeners, dispatcher, eventType, *args)
                    }
                }
                Unit
            }
            16 -> {
                result.getOrThrow()
                val host = receiver as l3_2
                (host.e as UriOpener).open(host, argument as Uri, extra as OpenCallback)
                Unit
            }
            17 -> {
                result.getOrThrow()
                (receiver as BitmapAnalyzer).metrics.compute(argument as Bitmap, extra as Rect)
            }
            18 -> {
                result.getOrThrow()
                val base64 = (argument as Base64Image).base64
                val options = extra as BitmapFactory.Options
                // Returns a Result instead of throwing. A null from decode, an exception from
                // BitmapFactory or a null bitmap for unreadable bytes all become the same failure
                // message.
                val bytes = Base64Util.decode(2, base64)
                var bitmap: Bitmap? = null
                if (bytes != null) {
                    try {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                    } catch (e: Throwable) {
                    }
                }
                if (bitmap != null) {
                    Result.success(bitmap)
                } else {
                    Result.failure<Bitmap>(Exception("Can't decode image from base64"))
                }
            }
            19 -> {
                val callback = extra as org.chromium.net.b_2
                val loader = argument as ImageLoader
                result.getOrThrow()
                // Uses only the first URL and throws NoSuchElementException when the list is
                // empty. The request gets a fresh ResponseProcessor and an EventHandler built from
                // the callback, a fixed error, and the loader's scope and settings.
                val url = (receiver as UrlSource).urls.first() as String
                val processor = ResponseProcessor()
                val error = RequestError("Uri is null")
                val request = q4_2(url)
                request.f = processor
                request.g = EventHandler(callback, error, loader.scope, loader.settings)
                request.q()
                Unit
            }
            20 -> {
                result.getOrThrow()
                var metadata: MediaFileMetadata? = null
                // A file that does not exist yields null. Otherwise the lookup runs under
                // cache.lock in three steps: the in-memory map, then the saved metadata file, then
                // a new entry built from the file.
                if ((argument as File).exists()) {
                    val cache = extra as MediaCache
                    val mediaFile = argument as File
                    metadata = synchronized(cache.lock) {
                        val cached = cache.metadataByName[mediaFile.name] as MediaFileMetadata?
                        if (cached != null) {
                            cached
                        } else {
                            val stored: MediaFileMetadata? = try {
                                val metadataFile = MediaCache.metadataFileFor(mediaFile)
                                // An empty or missing metadata file counts as absent. Any read or
                                // parse error also counts as absent rather than failing the
                                // lookup.
                                if (metadataFile.exists() && metadataFile.length() != 0L) {
                                    MediaCache.parseMetadata(JSONObject(metadataFile.readText(Charsets.UTF_8)))
                                } else {
                                    null
                                }
                            } catch (e: Throwable) {
                                null
                            }
                            if (stored == null) {
                                // No saved metadata yet: build it from the file itself
                                val created: MediaFileMetadata? = try {
                                    MediaFileMetadata(
                                        mediaFile,
                                        "",
                                        mediaFile.length(),
                                        0L,
                                        0.toDuration(DurationUnit.MILLISECONDS),
                                        0.toDuration(DurationUnit.MILLISECONDS),
                                        Date(mediaFile.lastModified()),
                                        Date(mediaFile.lastModified())
                                    )
                                } catch (e: Throwable) {
                                    null
                                }
                                if (created != null) {
                                    // The new entry, built from the file's length and
                                    // last-modified time with zero durations, is saved through
                                    // saveMetadata. The body then returns it directly;
                                    // synchronized still releases the lock on that return.
                                    cache.saveMetadata(created)
                                }
                                return created
                            }
                            // Caching the parsed entry means later lookups for the same name skip
                            // the disk.
                            cache.metadataByName[mediaFile.name] = stored
                            stored
                        }
                    }
                }
                metadata
            }
            else -> {
                result.getOrThrow()
                // Writes the metadata as JSON, indented by 2, next to its media file. Any error
                // while building or writing is swallowed, so a failed save leaves the previous
                // file in place and still returns Unit.
                val cache = argument as MediaCache
                val metadata = extra as MediaFileMetadata
                try {
                    val metadataFile = MediaCache.metadataFileFor(metadata.file)
                    val json = MediaCache.toJSONObject(cache, metadata).toString(2)
                    metadataFile.writeText(json)
                } catch (e: Throwable) {
                }
                Unit
            }
        }
    }
}
