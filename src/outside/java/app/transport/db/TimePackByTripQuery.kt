package app.transport.db

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import androidx.appcompat.widget.AppCompatImageView
import drawables.DrawableUtil
import lazylist.PositionHolder
import org.bidon.sdk.regulation.impl.IabConsentImpl
import org.bidon.sdk.utils.json.JsonObjectBuilder

/**
 * Dual-purpose action: its mode decides both the target type and what tripId means.
 */
class TimePackByTripQuery(
    val tripId: Int,
    val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(target: Any?): Any? {
        // Only mode 0 uses the value as a trip id; the other modes use it as an offset or a resource id
        when (mode) {
            // Mode 1 returns position minus tripId.
            1 -> return (target as PositionHolder).position - tripId
            // Mode 2 passes tripId unchanged together with the target cast to JsonObjectBuilder,
            // and returns the result of IabConsentImpl.a.
            2 -> return IabConsentImpl.a(tripId, target as JsonObjectBuilder)
            else -> {
                // Any mode other than 1 and 2 reaches this cast, so a target that is not an
                // AppCompatImageView throws ClassCastException.
                val view = target as AppCompatImageView
                // Mode 3 and above treat tripId as a drawable resource id.
                view.setImageDrawable(DrawableUtil.getDrawable(view.context, tripId))
                return Unit
            }
        }
    }
}
