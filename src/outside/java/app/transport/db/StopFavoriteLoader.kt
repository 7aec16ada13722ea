package app.transport.db

import androidx.room.z0_2
import com.lannedor.transport.data.FavoriteStopFull
import com.lannedor.transport.data.Route2
import com.lannedor.transport.data.Stop2
import h2.e1_2
import p8.a_2
import u.e_2
import y0.l2_2
import y0.x0_2
import java.io.Serializable

/**
 * Type 0 loads a single favorite stop together with its routes and stops. Type 1 replays two lists
 * of h0.o_2 items against the connection argument.
 */
class StopFavoriteLoader: Function1<Any?, Any?> {

    val type: Int
    val actions: Any
    val targets: Serializable
    val value: Boolean
    val _this: Any

    constructor(
        ctx: String,
        targets: String,
        value: Boolean,
        _this: FavoriteStopDaoImpl
    ) {

                this.type = 0
                this.actions = ctx
                this.targets = targets
                this.value = value
                this._this = _this
    }

    constructor(
        originalActions: x0_2<*>,
        addedActions: ArrayList<*>,
        normalTargets: List<*>,
        baseState: Boolean
    ) {

        this.type = 1
        this.actions = originalActions
        this.targets = addedActions
        this._this = normalTargets
        this.value = baseState
    }

    override fun invoke(_connection: Any?): Any? {

        when(this.type){
            0 -> {

                val _sql = "SELECT * FROM stop_favorites WHERE routeId =? AND stopId =? AND isDirectionAB =?"
                val value = _connection as a_2
                val statement = value.U(_sql)
                try {
                    statement.b0(1, this.actions as String)
                    statement.b0(2, this.targets as String)

                    statement.e(3, (if (this.value) 1 else 0).toLong())

                    val _cursorIndexOfRouteId = z0_2.E(statement, "routeId")
                    val _cursorIndexOfStopId = z0_2.E(statement, "stopId")
                    val _cursorIndexOfIsDirectionAB = z0_2.E(statement, "isDirectionAB")
                    val _collectionRoutes = e_2<String, ArrayList<Route2>>(0)
                    val _collectionStops = e_2<String, ArrayList<Stop2>>(0)

                    // First pass: collect every routeId and stopId that appears, each mapped to an
                    // empty list, so the related rows can be loaded in one batch per table.
                    while (statement.T()) {

                        val _key: String
                        _key = statement.E0(_cursorIndexOfRouteId)

                        if (_collectionRoutes.containsKey(_key).not()) {
                            _collectionRoutes.put(_key, ArrayList())
                        }

                        val _key_1: String
                        _key_1 = statement.E0(_cursorIndexOfStopId)

                        if (_collectionStops.containsKey(_key_1).not()) {

                            _collectionStops.put(_key_1, ArrayList())
                        }
                    }
                    // Reset rewinds the statement so the second pass can read the rows again, now
                    // that the related lists are filled.
                    statement.reset()
                    (this._this as FavoriteStopDaoImpl).fillRoutesByIds(value, _collectionRoutes)
                    (this._this as FavoriteStopDaoImpl).fillStopsByIds(value, _collectionStops)

                    val _result: FavoriteStopFull?

                    if (statement.T()) {

                        val _tmpRouteId: String

                        _tmpRouteId = statement.E0(_cursorIndexOfRouteId)

                        val _tmpStopId: String

                        _tmpStopId = statement.E0(_cursorIndexOfStopId)

                        val _tmpIsDirectionAB: Boolean;

                        val _tmp: Int = statement.getLong(_cursorIndexOfIsDirectionAB).toInt()

                        _tmpIsDirectionAB = (_tmp == 0).not()

                        val _tmpRoutesCollection: ArrayList<Route2>

                        val _key_2: String = statement.E0(_cursorIndexOfRouteId)

                        // Every key read in the second pass was added in the first pass, so the !!
                        // below cannot fail unless the rows change between the two passes.
                        val _tmpItem: ArrayList<Route2>? = _collectionRoutes.getValue(_key_2)

                        _tmpRoutesCollection = _tmpItem!!

                        val _tmpStopsCollection: ArrayList<Stop2>

                        val _key_3: String = statement.E0(_cursorIndexOfStopId)

                        val _tmpItem_1: ArrayList<Stop2>? = _collectionStops.getValue(_key_3)

                        _tmpStopsCollection = _tmpItem_1!!

                        _result = FavoriteStopFull(
                            _tmpRouteId, _tmpStopId, _tmpIsDirectionAB,
                            _tmpRoutesCollection, _tmpStopsCollection
                        )

                    } else {

                        _result = null
                    }

                    return _result

                } finally {

                    statement.close()
                }

            }
            else -> {

                val allMutedWatchFlags: l2_2<*> = this.actions as x0_2<*>

                val _stopFollow: ArrayList<*> = this.targets as ArrayList<*>

                val _startFollow: List<*> = this._this as List<*>

                val isAllAudioMuted = _connection as e1_2
                // b is true while the items run and is set back to false afterwards. The first
                // list (targets) is handled before the second one (_this), and both use the same
                // value.
                isAllAudioMuted.b = true


                val isAllAudioMuted_size: Int = _stopFollow.size
                var isAllAudioMuted_index = 0

                while (isAllAudioMuted_index < isAllAudioMuted_size) {

                    val _stopFollow_item: h0.o_2 = (_stopFollow.get(isAllAudioMuted_index)as h0.o_2)
                    _stopFollow_item.o(isAllAudioMuted, this.value)

                    isAllAudioMuted_index += 1;

                }

                val isAllAudioMuted_size_1: Int = _startFollow.size
                var isAllAudioMuted_index_1 = 0

                while (isAllAudioMuted_index_1 < isAllAudioMuted_size_1) {
                    val nextFollow: h0.o_2 = (_startFollow.get(isAllAudioMuted_index_1) as h0.o_2)
                    nextFollow.o(isAllAudioMuted, this.value)
                    isAllAudioMuted_index_1 += 1;
                }


                isAllAudioMuted.b = false;

                allMutedWatchFlags.value;

                return Unit
            }
        }
    }
}
