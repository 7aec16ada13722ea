/*
 * Does one of two jobs, chosen by the constructor. Type 0 removes a stop_favorites row for a
 * routeId, stopId and direction. Type 1 stores the argument of invoke in an x0_2 holder and then
 * calls a two-argument action with c_2.MUTE or c_2.UNMUTE. Both return Unit.
 */
package app.transport.db

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
import p8.a_2
import y0.x0_2

class StopFavoriteAction: Function1<Any?, Any> {

    val type: Int
    val _context: Any
    val payload: Any
    val flag: Boolean

    /**
     * The two kinds share fields: _context holds the routeId or the action, payload the stopId or
     * the holder, and flag the direction or the mute choice.
     */
    constructor(ctx: String, original: String, cb: Boolean) {
        this.type = 0
        this._context = ctx
        this.payload = original
        this.flag = cb
    }

    constructor(
        action: Function2<d_2, c_2, Any?>,
        extraPayload: Boolean,
        added: x0_2<d_2>
    ) {
        this.type = 1
        this._context = action
        this.flag = extraPayload
        this.payload = added
    }

    override fun invoke(_connection: Any?): Any {

        when(this.type){
            0 -> {

                val _sql = "DELETE FROM stop_favorites WHERE routeId =? AND stopId =? AND isDirectionAB =?"
                val value2 = _connection as a_2
                val statement = value2.U(_sql)

                try {

                    statement.b0(1, this._context as String)
                    statement.b0(2, this.payload as String)
                    // The direction becomes 1 or 0, the encoding the insert adapter uses for stop
                    // favorites.
                    statement.e(3, (if (this.flag) 1 else 0).toLong())
                    statement.T()

                } finally {

                    statement.close()


                }
                return Unit
            }
            else -> {

                val value = this._context as Function2<d_2, c_2, Any?>
                val value2 = this.payload as x0_2<d_2>
                val newState = _connection as d_2

                // The holder is updated first, and the action then receives the value read back
                // from it.
                value2.value = newState

                value.invoke(value2.value, if (this.flag) c_2.MUTE else c_2.UNMUTE)

                return Unit
            }
        }
    }
}
