/*
 * Applies one heartbeat update to a PreferenceMap. If the stored agent name already equals c, it
 * may refresh that agent's entry while holding the storage lock. Otherwise it adds c to the set
 * under key e, raises the heartbeat count and stores c as the agent name.
 */
package com.google.firebase.heartbeatinfo

import com.google.firebase.datastorage.getOrDefault
import java.util.HashSet
import kotlin.jvm.functions.Function1
import prefs.PreferenceKey
import prefs.PreferenceMap

class e_2(
    @JvmField val b: HeartBeatInfoStorage,
    @JvmField val c: String,
    @JvmField val d: String,
    @JvmField val e: PreferenceKey,
) : Function1<PreferenceMap, Any?> {

    override fun invoke(p1: PreferenceMap): Any? {
        val empty = mutableSetOf<String>()
        HeartBeatInfoStorage.b
        val agentNameKey = HeartBeatInfoStorage.d
        val oldAgentName: String = p1.getOrDefault(agentNameKey, "")
        if (oldAgentName == c) {
            val oldDataHolder = b.e(p1, c)
            // The lock is taken only when a holder exists and its name differs from d.
            if (oldDataHolder != null && oldDataHolder.name != d) {
                synchronized(b) {
                    b.h(p1, c)
                    // The stored set is copied into a new HashSet before c is added, and the copy
                    // is written back.
                    val set: MutableSet<String> = HashSet(p1.getOrDefault(e, empty))
                    set.add(c)
                    p1.putValue(e, set)
                }
            }
        } else {
            val heartBeatCountKey = HeartBeatInfoStorage.c
            var heartBeatCount = p1.getOrDefault(heartBeatCountKey, 0L)
            // When the increment would reach 30, the count is first replaced by b.a(p1). For
            // example, a stored 29 becomes b.a's result plus one.
            if (heartBeatCount + 1L == 30L) {
                heartBeatCount = b.a(p1)
            }
            val set: MutableSet<String> = HashSet(p1.getOrDefault(e, empty))
            set.add(c)
            p1.putValue(e, set)
            p1.set(heartBeatCountKey, heartBeatCount + 1L)
            p1.set(agentNameKey, c)
        }
        return null
    }
}
