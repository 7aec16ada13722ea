/*
 * Passes the argument of invoke, cast to e_2, with relationTypeIdColumnIndex to
 * FavoriteStopDaoImpl. Type 0 goes to fillStopsByIds, and any other type goes to fillRoutesByIds.
 * Both paths return Unit.
 */
package app.transport.db

import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import p8.a_2
import u.e_2

class MultimapLoaderCallback(
    val _this: FavoriteStopDaoImpl,
    val relationTypeIdColumnIndex: a_2,
    val type: Int): Function1<Any?, Any?>
{


    override fun invoke(p1: Any?): Any? {
        when(this.type){
            0 -> {

                // Only the cast to e_2 itself is checked at run time, because its type arguments
                // are erased.
                val p1: e_2<String, ArrayList<Stop2>> = p1 as e_2<String, ArrayList<Stop2>>
                this._this.fillStopsByIds(this.relationTypeIdColumnIndex, p1)

                return Unit
            }
            else -> {
                val p1: e_2<String, ArrayList<Route2>> = p1 as e_2<String, ArrayList<Route2>>
                this._this.fillRoutesByIds(this.relationTypeIdColumnIndex, p1)

                return Unit
            }
        }
    }
}
