/*
 * Calls o on every h0.o_2 item of two lists, passing one shared argument and the stored Boolean,
 * while that argument's b field is set to true. Only the four-argument constructor exists here; it
 * sets type 1, and invoke runs the same code for any type.
 */
package app.transport.db

// The branches of this merged class that reach ad/SDK, library or not-yet-built internals; the
// database branches are built from the same path under src/main/java.

import h2.e1_2
import y0.l2_2
import y0.x0_2
import java.io.Serializable

class StopFavoriteLoader: Function1<Any?, Any?> {

    val type: Int
    val actions: Any
    val targets: Serializable
    val value: Boolean
    val _this: Any

    /**
     * actions keeps the x0_2 value, targets the ArrayList and _this the List, together with the
     * Boolean passed to each call.
     */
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
            else -> {

                val allMutedWatchFlags: l2_2<*> = this.actions as x0_2<*>

                val _stopFollow: ArrayList<*> = this.targets as ArrayList<*>

                val _startFollow: List<*> = this._this as List<*>

                val isAllAudioMuted = _connection as e1_2
                // b is set before both loops and cleared after them. There is no finally, so an
                // exception from o leaves b true.
                isAllAudioMuted.b = true


                val isAllAudioMuted_size: Int = _stopFollow.size
                var isAllAudioMuted_index = 0

                // Items of targets are called first in index order, then the items of _this. Any
                // item that is not an h0.o_2 throws ClassCastException.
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
