/*
 * Runs one of several two-argument bodies chosen by kind, each using the target captured at
 * construction. Kind 3 is a fold step that checks a flow emission's context against the
 * collector's, and kind 4 validates a list before saving it. Kind 5, kind 8 and the else branch
 * each receive a set of changed objects. Kind 5 queues the set with a compare-and-set loop. Kind 8
 * hands qualifying members to the target under a lock and then resumes a continuation, and the
 * else branch forwards the whole set to a channel when any member qualifies.
 */
package app.coroutines

import com.lannedor.transport.ui.HomeActivityCompose
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * kind and target are fixed at construction, so each call runs the same branch against the same
 * target.
 */
class MultiLambda2 : Function2<Any?, Any?, Any?> {
    val kind: Int
    val target: Any?

    // The first argument is not used.
    constructor(tag: Int, kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val node = target as a0.l2_2
                val floatValue = p1 as Float
                val floatValue1 = p2 as Float
                // Returns true unconditionally once the call returns.
                br.e0_2.z(node.h0(), null, null, a0.j2_2(node, floatValue, floatValue1, null), 3)
                return true
            }

            1 -> {
                e0.j.a(target as k1.m_2, p1 as y0.n_2, y0.x_2.u(1))
                return Unit
            }

            2 -> {
                val alignment = target as k1.e_2
                val size = p1 as e3.k_2
                val layoutDirection = p2 as e3.l_2
                val offset = alignment.a(0L, size.a, layoutDirection)
                return e3.i_2(offset)
            }

            // Works as one fold step over the emitting context: p1 is the running count of
            // elements that match the target's stored context, looked up by key in target.t, and
            // p2 is the current element.
            3 -> {
                val uniqueValue1 = p1 as Int
                val underRunningFlowContextElement1 = p2 as CoroutineContext.Element
                val key = underRunningFlowContextElement1.key
                val collectElement = (target as fr.t_2).t.get(key)
                // For the Job element, the walk goes upward from the emitting job through its
                // parents; the count grows by one only when a collecting job exists.
                if (key == br.d1_2.b) {
                    val collectJob = collectElement as Job?
                    var p: Job? = underRunningFlowContextElement1 as Job
                    while (p != null) {
                        // The walk stops at the collecting job or at the first job that is not a
                        // gr.q_2. It also stops when br.l1_2.c has no entry for the job, which
                        // leaves p null.
                        if (p !== collectJob && p is gr.q_2) {
                            val handle = br.l1_2.c.get(p)
                            p = if (handle != null) {
                                (handle as br.o_2).parent
                            } else {
                                null
                            }
                        } else {
                            break
                        }
                    }
                    // If the walk ends anywhere but the collecting job, check throws
                    // IllegalStateException with this message.
                    check(p === collectJob) {
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $p, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    }
                    return if (collectJob != null) uniqueValue1 + 1 else uniqueValue1
                }
                // Any other element must be the very instance stored for its key. Otherwise
                // Int.MIN_VALUE poisons the count: after counts 1 and 2, a mismatch returns
                // Int.MIN_VALUE, and later increments keep the total far below any real size.
                if (underRunningFlowContextElement1 !== collectElement) {
                    return Int.MIN_VALUE
                }
                return uniqueValue1 + 1
            }

            4 -> {
                val mutableSaveScope = p1 as h1.b_2
                @Suppress("UNCHECKED_CAST")
                val list = (target as Function2<Any?, Any?, Any?>).invoke(mutableSaveScope, p2) as List<*>
                list.forEachIndexed { index, it ->
                    if (it != null) {
                        val validator = mutableSaveScope.c
                        require(validator == null || validator.c(it)) {
                            "item at index $index can't be saved: $it"
                        }
                    }
                }

                // An empty list saves as null; a non-empty one is copied into a new ArrayList.
                return if (!list.isNotEmpty()) null else ArrayList<Any?>(list)
            }

            5 -> {
                val otherState = p1 as Set<*>
                val observer = target as i1.v_2
                // Appends the set to pending without a lock: null becomes the set itself, one set
                // becomes a list of two, and a list grows by one, so S1, S2, S3 give [S1, S2, S3].
                val pending = observer.b
                while (true) {
                    val old = pending.get()
                    val updated: Any? = when (old) {
                        null -> otherState
                        is Set<*> -> listOf(old, otherState)
                        is List<*> -> old + listOf(otherState)
                        else -> y0.r_2.d("Unexpected notification")
                    }
                    // The compare-and-set is retried while pending still holds old; once another
                    // thread changes it, the outer loop recomputes updated from the new value, and
                    // the callback runs only after a successful append and only if observer.a()
                    // returns true.
                    do {
                        if (pending.compareAndSet(old, updated)) {
                            if (observer.a()) {
                                observer.a.invoke(a0.e2_2(observer, 7))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }

            6 -> {
                (target as HomeActivityCompose).renderScreen(y0.x_2.u(1), p1 as y0.n_2)
                return Unit
            }

            7 -> {
                val dispatcher = target as m9.s_2
                // The three type checks are independent, so a p2 that matches more than one type
                // gets each treatment. For y0.j, the u.l0_2 in dispatcher.h is created on first
                // use and stored before j is called.
                if (p2 is y0.j) {
                    var remembered = dispatcher.h as u.l0_2?
                    if (remembered == null) {
                        remembered = u.l0_2()
                        dispatcher.h = remembered
                    }
                    remembered.j(p2)
                    (dispatcher.f as a1.e_2).b(p2)
                }
                if (p2 is y0.q1_2) {
                    dispatcher.h(p2)
                }
                if (p2 is y0.k1_2) {
                    p2.d()
                }
                return Unit
            }

            8 -> {
                val recomposer = target as y0.o1_2
                val set = p1 as Set<*>
                var continuation: Any? = null
                // Members reach recomposer.g only while the state in recomposer.t compares at or
                // after Idle, and only under the lock on recomposer.b, which also covers the call
                // to B.
                synchronized(recomposer.b) {
                    if ((recomposer.t.value as y0.l1_2).compareTo(y0.l1_2.Idle) >= 0) {
                        val changes = recomposer.g
                        if (set is a1.h_2) {
                            val scatterSet = set.b
                            val elements = scatterSet.b
                            val metadata = scatterSet.a
                            // The metadata array holds one long per eight slots; lastIndex is its
                            // size minus two, so a three-word array scans words 0 and 1.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    // each metadata word covers eight slots; a byte below 0x80 marks an occupied slot
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        // Evaluates to 8 for every word before lastIndex and to 7
                                        // at lastIndex, where (0).inv() is -1 and its top bit is
                                        // set; that shorter count ends the scan.
                                        val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until bitCount) {
                                            if ((slot and 0xffL) < 128L) {
                                                // Slot j of word i maps to element index i*8 + j, so
                                                // word 2, slot 5 reads elements[21]. An i1.z_2 is
                                                // passed on only when d(1) is true.
                                                val value = elements[(i shl 3) + j]
                                                if (value !is i1.z_2 || value.d(1)) {
                                                    changes.a(value)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (bitCount != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (value in set) {
                                if (value is i1.z_2 && !value.d(1)) {
                                    continue
                                }
                                changes.a(value)
                            }
                        }
                        continuation = recomposer.B()
                    }
                }
                // The continuation is resumed after the synchronized block, so the resumed code
                // does not run while the lock on recomposer.b is held.
                if (continuation != null) {
                    (continuation as br.l_2).resumeWith(Result.success(Unit))
                }
                return Unit
            }

    else -> {
        val modified = p1 as Set<*>
        val channel = target as dr.e_2

        // Walks the metadata as kind 8 does, but the first qualifying member sends the whole set
        // once and returns; here an i1.z_2 member qualifies through d(4).
        if (modified is a1.h_2) {
            val scatterSet = modified.b
            val elements = scatterSet.b
            val metadata = scatterSet.a
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var i = 0
                while (true) {
                    var slot = metadata[i]
                    // each metadata word covers eight slots; a byte below 0x80 marks an occupied slot
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                        for (j in 0 until bitCount) {
                            if ((slot and 0xffL) < 128L) {
                                val value = elements[(i shl 3) + j]
                                if (value !is i1.z_2 || value.d(4)) {
                                    channel.e(modified)
                                    return Unit
                                }
                            }
                            slot = slot shr 8
                        }
                        if (bitCount != 8) {
                            break
                        }
                    }
                    if (i == lastIndex) {
                        break
                    }
                    i++
                }
            }
        } else {
            // A set that is not a scatter set is iterated plainly under the same rule and is also
            // sent at most once; an empty set, or one with no qualifying member, sends nothing.
            for (value in modified) {
                if (value is i1.z_2) {
                    if (value.d(4)) {
                        channel.e(modified)
                        break
                    }
                } else {
                    channel.e(modified)
                    break
                }
            }
        }
        return Unit
    }
        }
    }
}
