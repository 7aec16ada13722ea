/*
 * Wraps an AspectRatioTextureView that fills the frame and keeps its ratio in step with the
 * attached MediaPlayer; surface callbacks go through SurfaceTextureHandler with type 0.
 */
package app.player

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.Surface
import android.widget.FrameLayout
import video.AspectRatioTextureView

class VideoContainer(context: Context) : FrameLayout(context)
{

    val textureView: AspectRatioTextureView = AspectRatioTextureView(context)
    var mediaPlayer: MediaPlayer? = null
        set(mp)
        {
            if (mp != null)
            {
                // The ratio is width over height as floats: 1920 by 1080 gives about 1.78, and a
                // zero height yields Infinity or NaN instead of throwing.
                setVideoAspectRatio(mp.videoWidth.toFloat() / mp.videoHeight)
                mp.setOnVideoSizeChangedListener(VideoSizeListener(this,0))
            }

            field = mp
        }

    var surface: Surface? = null
    var listener: SubtitleFactoryBase? = null



    // adds the listener for the textureview & adds the view
    init {

        textureView.apply {
            setSurfaceTextureListener(
                SurfaceTextureHandler(this@VideoContainer,0)
            )
        }

        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setVideoAspectRatio(ratio: Float) {
        textureView.setVideoAspectRatio(ratio)
    }
}
