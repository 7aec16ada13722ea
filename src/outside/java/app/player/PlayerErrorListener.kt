/*
 * Turns MediaPlayer errors into error objects and routes them to one of three receivers chosen by
 * type: 0 for VideoPlayer, 1 for e_2 and any other value for f_2. Each branch builds a message
 * from what and extra, casts sourceObject to its receiver type and returns true.
 */
package app.player

import android.media.MediaPlayer
import com.ralrero.iab.vast.activity.e_2
import db.IabErrorFactory
import errors.AdError2
import io.bidmachine.iab.vast.activity.f_2
import loader.BaseResourceLoaderView
import text.StringConcat
import vasterror.VastErrorFactory

// type selects which player implementation sourceObject is
class PlayerErrorListener(val sourceObject: Any, val type: Int) : MediaPlayer.OnErrorListener{

    /**
     * Returning true tells MediaPlayer the error was handled, so it does not go on to call its
     * completion listener.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {

        when(type) {
                0 -> {
                    val _mObject = sourceObject as VideoPlayer

                    val mError =
                        AdError2(StringConcat.concatFive("MediaPlayer - onError (what - ", what, ", extra - ", extra, ")"))
                    // A prepared player reports a playback error, and an unprepared one that is
                    // already released drops it. Otherwise the error goes to the load listener's
                    // view, if a listener is set.
                    if (_mObject.prepared) {
                        _mObject.onPlaybackError(mError)
                    } else if (_mObject.released.get()) {
                    } else {
                        val loadListener = _mObject.loadListener
                        if (loadListener != null) {
                            val resView = loadListener.c as BaseResourceLoaderView
                            resView.onPlayerError(mError)
                        }
                    }

                    return true

                }

            1 -> {
                val _mObject = sourceObject as e_2

                val message = "MediaPlayer - onError: what - $what, extra - $extra"
                val mError = IabErrorFactory.create(message)
                _mObject.o(mError)
                return true
            }
            else-> {

                val _mObject = sourceObject as f_2

                val message = "MediaPlayer - onError: what - $what, extra - $extra"
                val mError = VastErrorFactory.create(message)
                _mObject.o(mError)
                return true
            }
        }

    }
}
