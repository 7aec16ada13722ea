package com.moloco.sdk.internal.publisher.nativead.ui

import android.view.View
import com.chartboost.sdk.impl.hl_2
import com.chartboost.sdk.impl.ld

/**
 * A `View.OnClickListener` whose [variant] selects how [action] is dispatched.
 * Variant 0 ignores clicks when [action] is `null`; the last variant requires it.
 */
class ClickListenerAdapter(val variant: Int, val action: (() -> Unit)?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (variant) {
            // With a null action the click is a no-op rather than an error.
            0 -> action?.invoke() ?: return
            1 -> hl_2.a(action, v)
            2 -> ld.a(action, v)
            else -> action!!.invoke()
        }
    }
}
