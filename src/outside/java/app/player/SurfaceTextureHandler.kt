/*
 * Receives TextureView surface callbacks and applies them to the view in sourceObject, with type
 * choosing the cast: 0 for VideoContainer, 1 for e_2 and anything else for f_2. When a texture
 * becomes available, a Surface is wrapped around it and stored. On destruction, type 0 fails a
 * playing video, while the other branches clear the stored surface. Branches 1 and else run the
 * same steps with differently named members and their own logger.
 */
package app.player

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import app.bridge2.ObjectAdapter
import app.vast.VastLogger
import com.ralrero.iab.vast.activity.e_2
import errors.AdError2
import iablog.IabLogger
import io.bidmachine.iab.vast.activity.f_2

class SurfaceTextureHandler(val sourceObject: ViewGroup, val type: Int) : TextureView.SurfaceTextureListener
{
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int)
    {
        when(type) {
                0 -> {
                    val _mObject = sourceObject as VideoContainer

                    val mSurface = Surface(surface)
                    // Any throwable from setSurface is swallowed, and the surface is stored even
                    // when handing it to the player fails.
                    try {
                        _mObject.mediaPlayer?.setSurface(mSurface)
                    } catch (t: Throwable) {
                    }
                    _mObject.surface = mSurface
                }
                1 -> {
                    val _mObject = sourceObject as e_2

                    IabLogger.logDebug(_mObject.b, "onSurfaceTextureAvailable")
                    _mObject.e = Surface(surface)
                    _mObject.F = true
                    // Only one follow-up runs: clearing G and calling F takes precedence over
                    // passing the surface to o.
                    if (_mObject.G) {
                        _mObject.G = false
                        _mObject.F("onSurfaceTextureAvailable")
                    } else if (_mObject.z()) {
                        _mObject.o.setSurface(_mObject.e)
                        _mObject.E()
                    }
                }
                else -> {

                    val _mObject = sourceObject as f_2
                    VastLogger.logDebug(_mObject.b, "onSurfaceTextureAvailable")
                    _mObject.e = Surface(surface)
                    _mObject.H = true
                    if (_mObject.I) {
                        _mObject.I = false
                        _mObject.I("onSurfaceTextureAvailable")
                    } else if (_mObject.C()) {
                        _mObject.o.setSurface(_mObject.e)
                        _mObject.H()
                    }

                }
            }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int)
    {
        when(type) {
            0-> {
                // do nothing
            }
            1-> {
                val _mObject = sourceObject as e_2
                IabLogger.logDebug(_mObject.b, "onSurfaceTextureSizeChanged: %d/%d", width, height)
            }
            else->{
                val _mObject = sourceObject as f_2
                VastLogger.logDebug(_mObject.b, "onSurfaceTextureSizeChanged: %d/%d", width, height)
            }
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean
    {
        when(type) {
            // The listener is cast to ObjectAdapter with a VideoPlayer target; a failing isPlaying
            // query counts as not playing.
            0-> {
                val _mObject = sourceObject as VideoContainer
                val listener = _mObject.listener
                if (listener != null) {
                    val player = (listener as ObjectAdapter).target as VideoPlayer
                    var playing = false
                    try {
                        playing = player.mediaPlayer.isPlaying
                    } catch (e: Exception) {
                    }
                    // Only a video that was playing when the surface went away is failed with
                    // "Surface Destroyed"; a paused or stopped one is left alone.
                    if (playing) {
                        player.onPlaybackError(AdError2("Surface Destroyed"))
                    }
                }
                return false
            }
            1-> {
                val _mObject = sourceObject as e_2
                IabLogger.logDebug(_mObject.b, "onSurfaceTextureDestroyed")
                _mObject.e = null
                _mObject.F = false
                // The player is detached from the surface only when z() returns true, while the
                // stored surface and flag are cleared either way.
                if (_mObject.z()) {
                    _mObject.o.setSurface(null)
                    _mObject.D()
                }
                // Every branch of this callback returns false.
                return false
            }
            else->{
                val _mObject = sourceObject as f_2
                VastLogger.logDebug(_mObject.b, "onSurfaceTextureDestroyed")
                _mObject.e = null
                _mObject.H = false
                if (_mObject.C()) {
                    _mObject.o.setSurface(null)
                    _mObject.G()
                }
                return false
            }
        }

    }

    // No type reacts to frame updates.
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        when(type) {
            else->{

            }
        }
    }
}
