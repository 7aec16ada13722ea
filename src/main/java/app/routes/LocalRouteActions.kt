package app.routes

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import app.ui2.RouteUi
import com.lannedor.transport.data.Route2
import routing.InterstitialRouter

/** What the route lists do with a tapped route; the home screen provides it. */
class RouteActions(private val context: Context) {
    fun openRoute(route: RouteUi) {
        InterstitialRouter.openRoute(context, Route2(route.id, route.shortName, route.name, route.type, route.color))
    }
}

/**
 * Static: a new provided value recomposes the whole subtree. Reading it with no provider throws.
 */
val LocalRouteActions = staticCompositionLocalOf<RouteActions> { error("LocalRouteActions is not provided") }
