package app.coroutines

import app.coroutines.a2_2
import app.coroutines.g_2
import app.coroutines.s2_2
import app.coroutines.w1_2
import app.coroutines.x1_2
import app.coroutines.y1_2

object TimingUtils {
    // Runs the block on s with default priority, then converts the value the block recorded.
    @JvmStatic
    suspend fun measureTime(s: s2_2, l: Long): q1.b_2 {
        // The block writes its result into t, which is read only after f returns.
        val t = kotlin.jvm.internal.s0_2()
        s.f(z.v0_2.Default,
            a2_2(s, l, t, null, 0))
        val h = s.h(t.b)
        return q1.b_2(h)
    }
    /**
     * A gate of 1 admits a single holder at a time.
     */
    @JvmField val singleThreadGate = g_2(1)
    @JvmField val noopBarrier = x1_2()
    @JvmField val pendingQueue = w1_2()
    @JvmField val idleLock = y1_2()
}
