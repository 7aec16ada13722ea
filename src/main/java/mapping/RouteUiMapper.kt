package mapping

import app.ui2.RouteUi
import com.lannedor.transport.data.Route2

/** Database rows to the models the screens show. */
object RouteUiMapper {
    /**
     * Fields are copied one to one; nothing is derived or renamed here.
     */
    fun toRouteUiModel(route: Route2): RouteUi = RouteUi(route.id, route.shortName, route.name, route.type, route.color)
}
