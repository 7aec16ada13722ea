/*
 * Implements one callable object that picks one of thirty branches by the integer kind fixed at
 * construction, casting the captured payload and the call argument to the types that branch
 * expects. Most branches copy fields of a data object into a JsonObjectBuilder under fixed keys.
 * Others bind SQL parameters, run a two-pass query for favorite stops with their related route and
 * stop lists, forward a click to a dispatcher, set a Firebase fetch interval, or store a new app
 * instance id. A payload or argument of the wrong type for the kind fails with ClassCastException.
 * Only kinds 2, 6 and 9 return something other than Unit.
 */
package androidx.room

import android.content.SharedPreferences
import android.os.Build
import collection.CompactMap
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.appodeal.ads.AdCallbackHolder
import com.appodeal.ads.AdEngineProvider
import com.appodeal.ads.ConfigFlags
import com.appodeal.ads.SessionHolder
import com.appodeal.ads.SessionItemJsonFactory
import com.appodeal.ads.adapters.bidonmediation.usecases.GetAdAuctionParamsUseCase
import com.appodeal.ads.ext.ConversionDataJsonFactory
import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.JsonObjectBuilder
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.service.ServiceData
import com.appodeal.ads.modules.common.internal.service.ServiceInfo
import com.appodeal.ads.modules.common.internal.service.ServiceOptions
import com.appodeal.ads.networking.binders.AdEventsData
import com.appodeal.ads.networking.binders.AdvertisingIdData
import com.appodeal.ads.networking.binders.ConnectionData
import com.appodeal.ads.networking.binders.DebugData
import com.appodeal.ads.networking.binders.DeviceData
import com.appodeal.ads.networking.binders.LocationData
import com.appodeal.ads.networking.binders.PreviousSessionsData
import com.appodeal.ads.networking.binders.SdkInfoData
import com.appodeal.ads.networking.binders.Session
import com.appodeal.ads.networking.binders.SegmentData
import com.appodeal.ads.networking.binders.UserData
import com.appodeal.ads.regulator.shared.RegulatorKeys
import com.appodeal.ads.segments.SegmentManager
import com.appodeal.ads.services.firebase.FirebaseService
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import app.transport.db.FavoriteStopDaoImpl
import dispatch.BiDispatchFunction
import java.math.BigDecimal
import org.bidon.sdk.adapter.AdAuctionParamSource
import org.bidon.sdk.ads.Ad
import org.bidon.sdk.ads.AdType
import org.bidon.sdk.ads.AdUnitInfo
import org.bidon.sdk.stats.models.BidType
import org.json.JSONArray
import org.json.JSONObject
import sqldriver.SqlConnection
import sqldriver.SqlStatement

// Function object whose behaviour is selected by `kind`; `payload` is the captured value
// and the invoke argument is the value the callback receives.
class DispatchFunction(val payload: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * Secondary constructor taking the kind first; its middle argument is dropped and never
     * stored, so only kind and payload reach the primary constructor.
     */
    constructor(kind: Int, ignored: Any?, payload: Any?) : this(payload, kind)

    /**
     * Any kind outside 0 to 28, negative values included, falls through to the final branch, which
     * expects a FirebaseService payload.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            // Kind 0 wraps the statement in a ParamBinder with 0 and passes it to another
            // DispatchFunction held as the payload; that nested call's result is discarded and
            // Unit is returned.
            val originalApi = payload as DispatchFunction
            val statement = input as SqlStatement
            originalApi.invoke(ParamBinder(statement, 0))
            Unit
        }
        1 -> {
            val args = payload as BoundArgs
            val statement = input as SqlStatement
            // Parameters are bound from index 1 through argCount inclusive, matching SQL's 1-based
            // placeholders, so each BoundArgs array needs at least argCount + 1 slots and slot 0
            // is never read here. For example, argCount 2 binds slots 1 and 2, and argCount 0
            // binds nothing.
            val n = args.argCount
            if (n >= 1) {
                var i = 1
                while (true) {
                    val tag = args.types[i]
                    // 1 = null, 2 = long, 3 = double, 4 = text, 5 = blob
                    when (tag) {
                        1 -> statement.bindNull(i)
                        2 -> statement.bindLong(i, args.longs[i])
                        3 -> statement.bindDouble(i, args.doubles[i])
                        4 -> {
                            // A text tag whose string slot is null throws
                            // IllegalArgumentException; parameters with lower indexes are already
                            // bound when this happens.
                            val s = args.strings[i] ?: run { throw IllegalArgumentException("Required value was null.") }
                            statement.bindText(i, s)
                        }
                        5 -> {
                            val blob = args.blobs[i] ?: run { throw IllegalArgumentException("Required value was null.") }
                            statement.bindBlob(i, blob)
                        }
                    }
                    if (i == n) break
                    i += 1
                }
            }
            Unit
        }
        2 -> {
            // Loads all favorite stops together with their related routes and stops.
            val dao = payload as FavoriteStopDaoImpl
            // Kind 2 reads the favorites table twice with one prepared statement: the first pass
            // collects ids, the related rows are filled in, and the second pass builds the result
            // objects.
            val connection = input as SqlConnection
            val sql = "SELECT * FROM stop_favorites"
            val _stmt = connection.prepare(sql)
            val _result = kotlin.collections.ArrayList<com.lannedor.transport.data.FavoriteStopFull>()
            try {
                val _columnIndexOfRouteId = getColumnIndexOrThrow(_stmt, "routeId")
                val _columnIndexOfStopId = getColumnIndexOrThrow(_stmt, "stopId")
                val _columnIndexOfIsDirectionAB = getColumnIndexOrThrow(_stmt, "isDirectionAB")

                // The keys of these maps are the distinct route ids and stop ids. The containsKey
                // checks create one list per id, so rows that share an id share that list.
                val _collectionRouteFull = CompactMap<String, ArrayList<Any?>>(0)
                val _collectionStopFull = CompactMap<String, ArrayList<Any?>>(0)

                // First pass: records every route id and stop id found in the rows, without
                // building any result objects yet.
                do {
                    if (_stmt.step()) {
                        val _item1: String = _stmt.getText(_columnIndexOfRouteId)
                        if (!_collectionRouteFull.containsKey(_item1)) {
                            _collectionRouteFull[_item1] = ArrayList()
                        }
                        val _item2: String = _stmt.getText(_columnIndexOfStopId)
                        if (!_collectionStopFull.containsKey(_item2)) {
                            _collectionStopFull[_item2] = ArrayList<Any?>()
                        }
                    } else {
                        break
                    }
                } while (true)
                // Rewinds the statement so the second pass reads the same rows again; without the
                // reset, the next step() would report no more rows and the result would be empty.
                _stmt.reset()
                // Both maps are handed to the DAO before the second pass, and the second pass
                // reads its lists from these same maps once the calls return.
                dao.fillRoutesByIds(connection, _collectionRouteFull)
                dao.fillStopsByIds(connection, _collectionStopFull)
                do {
                    if (_stmt.step()) {
                        val _item: com.lannedor.transport.data.FavoriteStopFull
                        val _tmpRouteId: String = _stmt.getText(_columnIndexOfRouteId)
                        val _tmpStopId: String = _stmt.getText(_columnIndexOfStopId)
                        val _tmpIsDirectionAB: Boolean
                        // The flag is stored as an integer, and any nonzero value counts as true;
                        // for example 0 gives false and 2 gives true.
                        val _tmp: Int = _stmt.getLong(_columnIndexOfIsDirectionAB).toInt()
                        _tmpIsDirectionAB = _tmp != 0
                        // getValue throws NoSuchElementException for a missing key; the first pass
                        // inserted a key for each row it read.
                        val _tmpRoutesFull2: ArrayList<Any?> = _collectionRouteFull.getValue(_stmt.getText(_columnIndexOfRouteId))
                        val _tmpStopsFull2: ArrayList<Any?> = _collectionStopFull.getValue(_stmt.getText(_columnIndexOfStopId))
                        _item =
                            com.lannedor.transport.data.FavoriteStopFull(
                                _tmpRouteId,
                                _tmpStopId,
                                _tmpIsDirectionAB,
                                _tmpRoutesFull2,
                                _tmpStopsFull2
                            )
                        _result.add(_item)
                    } else {
                        break
                    }
                } while (true)
            } finally {
                // The statement is closed in finally, so it is released even when a column lookup
                // or a DAO fill call throws.
                _stmt.close()
            }
            _result
        }
        3 -> {
            val holder = payload as AdCallbackHolder
            val trackListener = input as UnifiedAdCallbackClickTrackListener
            // Fetches the dispatcher from the provider on each call and passes it the request, the
            // response and the ad object from the holder's response, together with the caller's
            // listener.
            val dispatcher = AdEngineProvider.getClickTrackDispatcher()
            val response = holder.response
            dispatcher.trackClick(
                response.request,
                response,
                response.adObject,
                trackListener
            )
            Unit
        }
        4 -> {
            val ad = payload as MaxAd
            val base = input as JsonObjectBuilder
            // Copies six values into the builder, each looked up on the ad under the same key it
            // is written with.
            base.hasValue("max_placement", ad.getAdValue("max_placement"))
            base.hasValue("max_ecpm", ad.getAdValue("max_ecpm"))
            base.hasValue("ad_unit_uid", ad.getAdValue("ad_unit_uid"))
            base.hasValue("demand_id", ad.getAdValue("demand_id"))
            base.hasValue("price", ad.getAdValue("price"))
            base.hasValue("bid_type", ad.getAdValue("bid_type"))
            Unit
        }
        5 -> {
            val adResponseInfo = payload as MaxNetworkResponseInfo
            val base = input as JsonObjectBuilder
            val mediatedNetwork = adResponseInfo.mediatedNetwork
            base.hasValue("network_name", mediatedNetwork?.name)
            base.hasValue("network_sdk_version", mediatedNetwork?.sdkVersion)
            base.hasValue("network_adapter_version", mediatedNetwork?.adapterVersion)
            // Turns the load state into its constant name; any state outside the three listed
            // gives null.
            val adLoadStateStr = when (adResponseInfo.adLoadState) {
                MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED -> "AD_LOAD_NOT_ATTEMPTED"
                MaxNetworkResponseInfo.AdLoadState.AD_LOADED -> "AD_LOADED"
                MaxNetworkResponseInfo.AdLoadState.AD_FAILED_TO_LOAD -> "AD_FAILED_TO_LOAD"
                else -> null
            }
            base.hasValue("ad_load_state", adLoadStateStr)
            base.hasValue("bidding", adResponseInfo.isBidding)
            // Converts milliseconds to seconds with whole-number division, so 1999 becomes 1.
            base.hasValue("latency", adResponseInfo.latencyMillis / 1000)
            // When the response has no credentials bundle, null goes to hasObject. Otherwise a
            // nested object is built by BiDispatchFunction kind 18 from the bundle's key set and
            // this response info.
            val credentialKeys = adResponseInfo.credentials?.keySet()
            base.hasObject(
                "credentials",
                credentialKeys?.let { keys ->
                    jsonObject(BiDispatchFunction(18, keys, adResponseInfo) as JsonObjectBuilder.() -> Unit)
                }
            )
            base.hasValue("error", adResponseInfo.error?.message)
            Unit
        }
        6 -> {
            val dto = payload as JSONObject
            val key = input as String
            // Kind 6 returns a key-value Pair when the JSON value's runtime type is listed, or
            // null otherwise. Any exception inside runCatching also gives null. For example, key
            // "x" holding 5 yields Pair("x", 5).
            runCatching {
                val value = when (val raw = dto.opt(key)) {
                    is String -> dto.getString(key)
                    is Int -> dto.getInt(key)
                    is Double, is BigDecimal -> dto.getDouble(key)
                    is Boolean -> dto.getBoolean(key)
                    is JSONObject -> dto.getJSONObject(key)
                    is JSONArray -> dto.getJSONArray(key)
                    else -> null
                }
                if (value != null) key to value else null
            }.getOrNull()
        }
        7 -> {
            val ad = payload as Ad
            val base = input as JsonObjectBuilder
            base.hasValue("network_name", ad.networkName)
            base.hasValue("dsp_name", ad.dsp)
            base.hasValue("ad_unit_id", ad.adUnit.uid)
            // The ad unit's extra data is written under the credentials key.
            base.hasObject("credentials", ad.adUnit.extra)
            Unit
        }
        8 -> {
            val adUnitInfo = payload as AdUnitInfo
            val base = input as JsonObjectBuilder
            // runCatching swallows any failure in this block, and fields already written before
            // the failure stay in the builder.
            runCatching {
                base.hasValue("network_name", adUnitInfo.demandId)
                base.hasValue("ad_load_state", adUnitInfo.status)
                // Bidding is true only when the bid type equals the RTB code.
                base.hasValue("bidding", adUnitInfo.bidType == BidType.RTB.code)
                // Latency is null when either timestamp is missing; otherwise it is the gap
                // divided by 1000, so with whole-number values 1000 and 3500 give 2.
                base.hasValue(
                    "latency",
                    adUnitInfo.fillStartTs?.let { s ->
                        adUnitInfo.fillFinishTs?.let { f -> (f - s) / 1000 }
                    }
                )
                base.hasObject("credentials", JSONObject(adUnitInfo.ext.orEmpty()))
            }
            Unit
        }
        9 -> {
            // Kind 9 returns the auction parameters for the ad type and source directly, without
            // touching a builder.
            GetAdAuctionParamsUseCase.getAuctionParams(payload as AdType, input as AdAuctionParamSource)
        }
        10 -> {
            val adEventsData = payload as AdEventsData
            val base = input as JsonObjectBuilder
            // Copies the eight event fields under fixed keys, including the show, click and finish
            // timestamps.
            base.hasValue("type", adEventsData.type)
            base.hasValue("main_id", adEventsData.mainId)
            base.hasValue("rewarded_video", adEventsData.rewardedVideo)
            base.hasValue("large_banners", adEventsData.largeBanners)
            base.hasValue("show_timestamp", adEventsData.showTimestamp)
            base.hasValue("click_timestamp", adEventsData.clickTimestamp)
            base.hasValue("finish_timestamp", adEventsData.finishTimestamp)
            base.hasValue("impid", adEventsData.impid)
            Unit
        }
        11 -> {
            val locationData = payload as LocationData
            val base = input as JsonObjectBuilder
            // Copies the three location fields under the keys lt, lat and lon.
            base.hasValue("lt", locationData.lt)
            base.hasValue("lat", locationData.lat)
            base.hasValue("lon", locationData.lon)
            Unit
        }
        12 -> {
            val userData = payload as UserData
            val base = input as JsonObjectBuilder
            // The consent report and token are written as nested objects; the other five user
            // fields are plain values.
            base.hasValue("user_id", userData.userId)
            base.hasValue("locale", userData.userLocale)
            base.hasObject("consent_report", userData.userIabConsentData)
            base.hasObject("token", userData.userToken)
            base.hasValue("user_agent", userData.userAgent)
            base.hasValue("timezone", userData.userTimezone)
            base.hasValue("local_time", userData.userLocalTime)
            Unit
        }
        13 -> {
            val segmentData = payload as SegmentData
            val base = input as JsonObjectBuilder
            ConfigFlags.enabled
            // The segment id comes from the SegmentManager's current segment rather than from
            // segmentData; only the custom state is taken from the payload.
            base.hasValue("segment_id", SegmentManager.getCurrentSegment().segmentId)
            base.hasObject("custom_state", segmentData.customState)
            Unit
        }
        14 -> {
            val session = payload as Session
            val base = input as JsonObjectBuilder
            // Uptime, start and average-length figures are each written twice: a seconds value and
            // a monotonic millisecond value under the same key with an _m suffix.
            base.hasValue("session_id", session.sessionId)
            base.hasValue("session_uuid", session.sessionUuid)
            base.hasValue("session_uptime", session.sessionUptimeSec)
            base.hasValue("session_uptime_m", session.sessionUptimeMonotonicMs)
            base.hasValue("session_start_ts", session.sessionStartSec)
            base.hasValue("session_start_ts_m", session.sessionStartMonotonicMs)
            base.hasValue("app_uptime", session.appUptimeSec)
            base.hasValue("app_uptime_m", session.appUptimeMonotonicMs)
            base.hasValue("app_session_average_length", session.appSessionAverageLengthSec)
            base.hasValue("app_session_average_length_m", session.appSessionAverageLengthMonotonicMs)
            Unit
        }
        15 -> {
            val previousSessionsData = payload as PreviousSessionsData
            val base = input as JsonObjectBuilder
            // Writes the payload's previous sessions as an array under a single key.
            base.hasArray("previous_sessions", previousSessionsData.previousSessions)
            Unit
        }
        16 -> {
            val appsFlyer = payload as ServiceData.AppsFlyer
            val base = input as JsonObjectBuilder
            // The attribution id is always written, but conversion_data gets a nested object only
            // when the conversion map is non-empty; an empty map sends null.
            base.hasValue("attribution_id", appsFlyer.attributionId)
            val cd = appsFlyer.conversionData
            base.hasObject(
                "conversion_data",
                if (cd.isNotEmpty()) jsonObject(ConversionDataJsonFactory(cd, 1) as JsonObjectBuilder.() -> Unit) else null
            )
            Unit
        }
        17 -> {
            val adjust = payload as ServiceData.Adjust
            val base = input as JsonObjectBuilder
            // Same layout as the AppsFlyer branch, but the conversion data factory is built with 2
            // instead of 1.
            base.hasValue("attribution_id", adjust.attributionId)
            val cd = adjust.conversionData
            base.hasObject(
                "conversion_data",
                if (cd.isNotEmpty()) jsonObject(ConversionDataJsonFactory(cd, 2) as JsonObjectBuilder.() -> Unit) else null
            )
            Unit
        }
        18 -> {
            val fb = payload as ServiceData.FacebookAnalytics
            val base = input as JsonObjectBuilder
            // Copies the user id and app id from the Facebook analytics data.
            base.hasValue("user_id", fb.userId)
            base.hasValue("app_id", fb.appId)
            Unit
        }
        19 -> {
            val firebase = payload as ServiceData.Firebase
            val base = input as JsonObjectBuilder
            // The keywords are written as a single string from keywordsAsString.
            base.hasValue("app_instance_id", firebase.appInstanceId)
            base.hasValue("keywords", firebase.keywordsAsString)
            Unit
        }
        20 -> {
            val serviceInfo = payload as ServiceInfo
            val base = input as JsonObjectBuilder
            // The build version goes under ver and the SDK version under sdk, plus whether the
            // service is initialized.
            base.hasValue("ver", serviceInfo.buildVersion)
            base.hasValue("sdk", serviceInfo.sdkVersion)
            base.hasValue("initialized", serviceInfo.isInitialized)
            Unit
        }
        21 -> {
            val sdkInfoData = payload as SdkInfoData
            val base = input as JsonObjectBuilder
            // Uses the same ver and sdk keys as the ServiceInfo branch, with values from the SDK
            // info data.
            base.hasValue("ver", sdkInfoData.version)
            base.hasValue("sdk", sdkInfoData.sdk)
            Unit
        }
        22 -> {
            val debugData = payload as DebugData
            val base = input as JsonObjectBuilder
            base.hasValue("debug", debugData.debug)
            base.hasValue("check_sdk_version", debugData.checkSdkVersion)
            Unit
        }
        23 -> {
            val deviceData = payload as DeviceData
            val base = input as JsonObjectBuilder
            // Most values come from the payload, but os is the literal Android, os_version, osv
            // and android all take Build.VERSION.RELEASE, and manufacturer is read from
            // Build.MANUFACTURER.
            base.hasValue("app_key", deviceData.appKey)
            base.hasValue("sdk", deviceData.sdk)
            base.hasValue("os", "Android")
            base.hasValue("os_version", Build.VERSION.RELEASE)
            base.hasValue("osv", Build.VERSION.RELEASE)
            base.hasValue("platform", deviceData.platform)
            base.hasValue("android", Build.VERSION.RELEASE)
            base.hasValue("android_level", deviceData.androidLevel)
            base.hasValue("package", deviceData.packageName)
            base.hasValue("package_version", deviceData.packageVersion)
            base.hasValue("version_code", deviceData.versionCode)
            base.hasValue("install_time", deviceData.installTime)
            base.hasValue("installer", deviceData.installer)
            base.hasValue("framework", deviceData.framework)
            base.hasValue("framework_version", deviceData.frameworkVersion)
            base.hasValue("plugins_version", deviceData.pluginsVersion)
            base.hasValue("pxratio", deviceData.pxratio)
            base.hasValue("device_type", deviceData.deviceType)
            base.hasValue("http_allowed", deviceData.httpAllowed)
            base.hasValue("manufacturer", Build.MANUFACTURER)
            base.hasValue("model", deviceData.model)
            base.hasValue("rooted", deviceData.rooted)
            base.hasValue("webview_version", deviceData.webviewVersion)
            base.hasValue("width", deviceData.width)
            base.hasValue("height", deviceData.height)
            base.hasValue("crr", deviceData.crr)
            base.hasValue("battery", deviceData.battery)
            base.hasValue("storage_size", deviceData.storageSize)
            base.hasValue("storage_free", deviceData.storageFree)
            base.hasValue("storage_used", deviceData.storageUsed)
            base.hasValue("ram_size", deviceData.ramSize)
            base.hasValue("ram_free", deviceData.ramFree)
            base.hasValue("ram_used", deviceData.ramUsed)
            base.hasValue("cpu_usage", deviceData.cpuUsage)
            base.hasValue("coppa", deviceData.coppa)
            base.hasValue("test", deviceData.test)
            // The extra device data is written as a nested object under ext.
            base.hasObject("ext", deviceData.ext)
            Unit
        }
        24 -> {
            val advertisingIdData = payload as AdvertisingIdData
            val base = input as JsonObjectBuilder
            // Copies the advertising id, tracking flag and app set id with its scope.
            base.hasValue("ifa", advertisingIdData.ifa)
            base.hasValue("advertising_tracking", advertisingIdData.advertisingTracking)
            base.hasValue("adidg", advertisingIdData.adidg)
            base.hasValue("app_set_id", advertisingIdData.appSetId)
            base.hasValue("app_set_id_scope", advertisingIdData.appSetIdScope)
            Unit
        }
        25 -> {
            val connectionData = payload as ConnectionData
            val base = input as JsonObjectBuilder
            // Writes the connection type and its subtype.
            base.hasValue("connection", connectionData.connection)
            base.hasValue("connection_subtype", connectionData.connectionSubtype)
            Unit
        }
        26 -> {
            val sessionHolder = payload as SessionHolder
            val base = input as JsonArrayBuilder
            // Builds one JSON object per session item from the repository. When there is no
            // session info, no items, or an empty list, nothing is added to the array.
            sessionHolder.sessionsProvider.repository.getSessionInfo()
                ?.items
                ?.map { sessionItem ->
                    jsonObject(SessionItemJsonFactory(sessionItem, 0) as JsonObjectBuilder.() -> Unit)
                }
                ?.takeIf { it.isNotEmpty() }
                ?.let { base.putValues(it) }
            Unit
        }
        27 -> {
            val preferences = payload as SharedPreferences
            val base = input as JsonObjectBuilder
            // For each key pair, builds a nested object from the preferences and the second key
            // with BiDispatchFunction kind 20, and writes it under the first key. An object with
            // no fields is replaced by null before it reaches hasObject.
            for (pair in RegulatorKeys.keyPairs.value) {
                val key = pair.first
                val prefKey = pair.second
                val jsonObject = jsonObject(BiDispatchFunction(20, preferences, prefKey) as JsonObjectBuilder.() -> Unit)
                base.hasObject(key, jsonObject.takeIf { jsonObject.length() > 0 })
            }
            Unit
        }
        28 -> {
            val firebase = payload as ServiceOptions.Firebase
            val builder = input as FirebaseRemoteConfigSettings.Builder
            var seconds = firebase.expirationDuration
            // With no expiration duration configured, the minimum fetch interval falls back to the
            // fetch handler's default constant.
            if (seconds == null) {
                seconds =
                    ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
            }
            builder.setMinimumFetchIntervalInSeconds(seconds)
            Unit
        }
        else -> {
            // Stores the new Firebase app instance id and notifies the connector callback.
            val service = payload as FirebaseService
            // A null or blank id is only logged and does not stop the update. orEmpty turns null
            // into an empty string, while a blank but non-null id is stored as given.
            val str = input as String?
            if (str.isNullOrBlank()) {
                logInternal("FirebaseService", "firebaseAppInstanceId is null or empty")
            }
            val fa = str.orEmpty()
            val currentData = service.firebaseData
            // Existing Firebase data is copied with only the app instance id replaced, which keeps
            // its other fields; without existing data, a new record with an empty list is created.
            val newData = currentData?.copy(appInstanceId = fa)
                ?: ServiceData.Firebase(fa, emptyList())
            service.firebaseData = newData
            // firebaseData is assigned before the callback check, so a missing callback throws
            // IllegalArgumentException after the new data is already stored.
            val callback = service.callback ?: throw IllegalArgumentException("callback can not be null!")
            callback.onServiceDataUpdated(newData)
            Unit
        }
    }
}
