/*
 * Keeps stored campaign frequency data bounded. sendCampaigns loads the saved campaign JSON from
 * CampaignFrequencyTracker, prunes it in place with pruneOldTimestamps, then writes the pruned
 * object and the current time back through the tracker's data storage. Each limiter instance holds
 * its settings and its own tracker, while the companion registry is one map shared by all
 * instances.
 */
package com.appodeal.ads.utils.campaign_frequency

import com.appodeal.ads.utils.Log
import java.util.Collections
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class CampaignFrequencyLimiter(
    @JvmField val key: String,
    @JvmField val name: String,
    @JvmField val type: String,
    @JvmField val limit: Int,
    @JvmField val window: Int,
    @JvmField val count: Int,
    @JvmField val maxCount: Int,
    @JvmField val period: Int,
    @JvmField val enabled: Boolean,
    @JvmField val strict: Boolean
) {

    /**
     * Each limiter builds its own tracker from its name when the limiter is constructed.
     */
    @JvmField
    val helper = CampaignFrequencyTracker(name)

    companion object {
        @JvmField
        val registry = HashMap<String, CampaignFrequencyLimiter>()

        @JvmStatic
        fun sendCampaigns() {
            try {
                val prefs = CampaignFrequencyTracker.loadCampaigns()
                pruneOldTimestamps(prefs)
                val storage = CampaignFrequencyTracker.storage
                val dataStorage = storage.dataStorage
                val scope = dataStorage.scope.value
                // The data write and the timestamp write run as two separate coroutines, so their
                // completion order is not fixed. An exception thrown inside them is not caught by
                // the surrounding try.
                scope.launch { dataStorage.setData(prefs) }
                val currentTimeMillis = System.currentTimeMillis()
                scope.launch { dataStorage.setLastUpdateTime(currentTimeMillis) }
            } catch (t: Exception) {
                Log.log(t)
            }
        }

        @JvmStatic
        fun pruneOldTimestamps(prefs: JSONObject) {
            val outerKeys = prefs.keys()
            while (outerKeys.hasNext()) {
                try {
                    val outerKey = outerKeys.next()
                    val objectState = JSONObject(prefs.getString(outerKey))
                    val innerKeys = objectState.keys()
                    while (innerKeys.hasNext()) {
                        val innerKey = innerKeys.next()
                        val timestampsArray = objectState.getJSONArray(innerKey)
                        val timestamps = ArrayList<Int>()
                        for (i in 0 until timestampsArray.length()) {
                            timestamps.add(timestampsArray.getInt(i))
                        }
                        Collections.sort(timestamps)
                        // After the ascending sort, only the newest 20 entries are kept. For
                        // example, 25 entries give fromIndex 5.
                        val fromIndex = Math.max(timestamps.size - 20, 0)
                        val toIndex = timestamps.size
                        // subList is a view, so removals through its iterator also shrink
                        // timestamps.
                        val freshTimestamps = timestamps.subList(fromIndex, toIndex)
                        // The cutoff is the current time in epoch minutes minus 30 days (43,200
                        // minutes), so stored timestamps must be in epoch minutes.
                        val cutoff = System.currentTimeMillis() / 1000 / 60 - 30 * 24 * 60
                        val iterator = freshTimestamps.iterator()
                        while (iterator.hasNext()) {
                            val timestamp = iterator.next().toLong()
                            if (timestamp < cutoff) {
                                iterator.remove()
                            }
                        }
                        if (freshTimestamps.size > 0) {
                            objectState.put(innerKey, JSONArray(freshTimestamps))
                        } else {
                            innerKeys.remove()
                        }
                    }
                    if (objectState.length() > 0) {
                        // The outer value is replaced by a JSONObject in place of the original
                        // string.
                        prefs.put(outerKey, objectState)
                    } else {
                        outerKeys.remove()
                    }
                } catch (t: Exception) {
                    Log.log(t)
                }
            }
        }
    }

}
