/*
 * Applies a JSON network response to SDK-wide state, choosing steps by the request's type and by
 * which top-level keys the response contains. handle first passes the whole JSON to a JsonRequest,
 * then stores a MediaConfig token, queues service events for a ServiceEventsRequest and starts a
 * targeting-params update for an AdNetworkFactory. Key-driven blocks follow in a fixed order:
 * refresh, index clearing, ad box size, for-kids, user data, placements, session dropping and
 * segments. From clear_last_index onward, each block runs inside runCatching, so a failing section
 * does not stop the ones after it.
 */
package com.appodeal.ads.networking.processors

import com.appodeal.ads.AppodealConfig
import com.appodeal.ads.ContentRefresher
import com.appodeal.ads.RefreshRequest
import com.appodeal.ads.SegmentUpdateCallback
import com.appodeal.ads.TokenHolder
import com.appodeal.ads.UserDataStore
import com.appodeal.ads.context.AwaitableActivityContext
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.network.IndexProvider
import com.appodeal.ads.network.NetworkResponse
import com.appodeal.ads.networking.AdNetworkFactory
import com.appodeal.ads.networking.JsonRequest
import com.appodeal.ads.networking.MediaConfig
import com.appodeal.ads.networking.Request
import com.appodeal.ads.networking.ServiceEventsRequest
import com.appodeal.ads.segments.Placement
import com.appodeal.ads.segments.Segment
import com.appodeal.ads.segments.SegmentManager
import com.appodeal.ads.segments.SegmentStorage
import com.appodeal.ads.segments.TargetTv
import com.appodeal.ads.services.ua.EventManagerHolder
import com.appodeal.ads.services.ua.ServiceEvent
import com.appodeal.ads.targeting.TargetingParamsManager
import com.appodeal.ads.utils.session.SessionTrackerHolder
import kotlinx.coroutines.launch

/**
 * indexProvider is used only to clear the stored index, and contextProvider only to supply the
 * application context for segment selection.
 */
internal class ResponseProcessor(
    private val indexProvider: IndexProvider,
    private val contextProvider: AwaitableActivityContext,
    private val servicesEventManager: EventManagerHolder,
    private val targetingParamsManager: TargetingParamsManager,
) : ResponseHandler {

    /**
     * Most work happens synchronously, but the targeting-params update and the session clearing
     * are launched on their stores' scopes and may finish after this returns.
     */
    override fun handle(request: Request, response: NetworkResponse.JsonResult) {
        // Nothing is done when the response has no JSON; every has/opt call below reads this
        // object as its receiver.
        response.json?.run {
            (request as? JsonRequest)?.call(this)
            // The token is kept in memory and also persisted as its string form; a missing or
            // non-object token leaves the previous one in place.
            if (request is MediaConfig) optJSONObject("token")?.let {
                TokenHolder.token = it
                TokenHolder.storage.value.saveToken(it.toString())
            }
            // Only a present array is handled, and an empty array still leads to an addEvents call
            // with an empty list.
            if (request is ServiceEventsRequest) optJSONArray("service_events")?.let { eventsJsonArray ->
                servicesEventManager.eventManager.let { manager ->
                    val events: List<ServiceEvent> = if (eventsJsonArray.length() == 0) {
                        emptyList()
                    } else {
                        ArrayList<ServiceEvent>(eventsJsonArray.length()).apply {
                            for (index in 0 until eventsJsonArray.length()) {
                                // Non-object entries are skipped, so the list can be shorter than
                                // the array; missing string fields arrive as empty strings from
                                // optString.
                                val eventJsonObject = eventsJsonArray.optJSONObject(index) ?: continue
                                val eventId = eventJsonObject.optString("id")
                                val serviceName = eventJsonObject.optString("service_name")
                                val eventName = eventJsonObject.optString("event_name")
                                val eventPayload = eventJsonObject.optJSONObject("event_payload").toMap()
                                // The constructor takes the event name before the service name,
                                // which is not the order they are read in above.
                                add(ServiceEvent(eventId, eventName, serviceName, eventPayload))
                            }
                        }
                    }
                    logInternal("ServicesEventManager", "add events: $events")
                    manager.eventStore.addEvents(events)
                }
            }
            // The update runs asynchronously on the store's scope, so any failure in it is not
            // seen by this method.
            if (request is AdNetworkFactory) optJSONObject("targeting_params")?.let { targetingParams ->
                val store = targetingParamsManager.store
                store.scope.launch {
                    store.updateTargetingParams(targetingParams)
                }
            }
            // Refresh is triggered only for a RefreshRequest and only when the value is true; an
            // absent key falls through because of has and the false default.
            if (request is RefreshRequest && has("refresh") && optBoolean("refresh", false)) {
                ContentRefresher.refresh()
            }
            if (has("clear_last_index") && optBoolean("clear_last_index", false)) {
                // Any exception from removing the index is swallowed here.
                runCatching {
                    indexProvider.removeIndex()
                }
            }
            if (has("app_data")) {
                runCatching {
                    // The size is applied only when it is positive; optInt gives 0 for a missing
                    // key, so e.g. 0 or -5 leave the current adBoxSize unchanged.
                    optJSONObject("app_data")?.optInt("ad_box_size")?.takeIf { it > 0 }?.let { adBoxSize ->
                        AppodealConfig.adBoxSize = adBoxSize
                    }
                }
            }
            if (has("for_kids")) {
                runCatching {
                    val forKids: Boolean = optBoolean("for_kids", false)
                    // Because isForKids() is compared before and after the write rather than the
                    // raw flag, a write that leaves the reported state unchanged causes no
                    // refresh.
                    val wasForKids = AppodealConfig.isForKids()
                    AppodealConfig.forKids = forKids

                    // Refresh only when the effective for-kids state has changed
                    if (wasForKids != AppodealConfig.isForKids()) {
                        ContentRefresher.refresh()
                    }
                }
            }
            if (has("user_data")) {
                runCatching {
                    val json = optJSONObject("user_data")
                    // update receives null when user_data is present but is not an object.
                    UserDataStore.update(json)
                    // The instance is created on demand so that the read below refers to an
                    // instance.
                    if (TargetTv.instance == null) {
                        TargetTv.instance = TargetTv()
                    }
                    val targetTv = TargetTv.instance
                    // isPaying follows the amount, e.g. 2.5 marks the user as paying and 0 clears
                    // it; a response without inapp_amount keeps both previous values.
                    if (json != null && json.has("inapp_amount")) {
                        targetTv.inappAmount = json.optDouble("inapp_amount", 0.0).toFloat()
                        targetTv.isPaying = targetTv.inappAmount > 0f
                    }
                }
            }
            if (has("placements")) {
                runCatching {
                    val placementsJson = optJSONArray("placements")
                    if (placementsJson != null) {
                        for (index in 0 until placementsJson.length()) {
                            // A non-object entry makes getJSONObject throw, which ends the whole
                            // block, including the subscriber pass; entries that fromJson maps to
                            // null are only skipped.
                            val placement = Placement.fromJson(placementsJson.getJSONObject(index)) ?: continue
                            val previous = SegmentStorage.placements[placement.name]
                            // A new placement replaces the stored one with the same name but keeps
                            // its lastShowTime, while unseen names start at 0.
                            placement.lastShowTime = previous?.lastShowTime ?: 0L
                            SegmentStorage.placements[placement.name] = placement
                        }
                    }
                    // Resolve placements for subscribers that still wait on a named placement
                    for (subscriber in SegmentStorage.subscribers) {
                        val controller = subscriber.controller
                        val placementName = controller.placementName ?: continue
                        val current = controller.placement
                        // Controllers that already hold a non-default placement are left alone, so
                        // only null or DEFAULT placements are resolved; this pass runs even when
                        // placements is not an array.
                        if (current != null && current != Placement.DEFAULT) {
                            continue
                        }
                        val placement = SegmentStorage.getPlacement(placementName)
                        subscriber.controller.placement = placement
                        // Clearing the name marks the subscriber as resolved, so later responses
                        // skip it at the null check above.
                        subscriber.controller.placementName = null
                    }
                }
            }
            if (has("session_drop_store") && optBoolean("session_drop_store", false)) {
                runCatching {
                    val sessionTracker = SessionTrackerHolder.instance.sessionTracker
                    // Clearing runs on the tracker's scope, so the log line below can be written
                    // before the sessions are actually cleared.
                    sessionTracker.scope.launch {
                        sessionTracker.clearSessions()
                    }
                    logInternal("SessionTracker", "Sessions cleared")
                }
            }
            // active_segment takes precedence, so when it is present the segments array is ignored
            // entirely.
            if (has("active_segment")) {
                runCatching {
                    // optJSONObject passes null here when the value is not an object.
                    SegmentManager.setActiveSegment(contextProvider.context.applicationContext, optJSONObject("active_segment"))
                }
            } else if (has("segments")) {
                runCatching {
                    val applicationContext = contextProvider.context.applicationContext
                    val segmentsJson = optJSONArray("segments")
                    val segments = SegmentManager.segments
                    // The current list is cleared only when a segments array is present, then
                    // rebuilt from its object entries, skipping any others.
                    if (segmentsJson != null) {
                        segments.clear()
                        for (index in 0 until segmentsJson.length()) {
                            val segmentJson = segmentsJson.optJSONObject(index) ?: continue
                            segments.add(Segment(segmentJson))
                        }
                        // Selection runs only after the rebuild, so it chooses from the new
                        // segments.
                        SegmentManager.selectActiveSegment(applicationContext, SegmentUpdateCallback(13))
                    }
                }
            }
        }
    }
}
