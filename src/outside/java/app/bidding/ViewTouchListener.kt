/*
 * Touch listener that switches on typeTag to decide what kind of object target holds. Every branch
 * returns false, so the view's own touch handling still runs. Five of the six branches make the
 * touched view take focus on ACTION_DOWN or ACTION_UP when it lacks it. Along the way, the first
 * two feed a gesture detector, the next two record the view in a collection, the popup branch
 * schedules or cancels a delayed runnable, and the default branch marks the view as touched.
 */
package app.bidding

import android.view.MotionEvent
import android.view.View

import app.ads.webview.TouchableAdView

import p.DropDownPopup

/**
 * target must match the tag: 0 a gesture overlay, 1 a touchable ad view, 2 and 3 the two VAST
 * activity types, 4 a drop-down popup, and any other value an MRAID view.
 */
class ViewTouchListener(@JvmField val target: Any?, @JvmField val typeTag: Int) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when (typeTag) {


            0 -> {
                val byteArray = target as GestureOverlayView
                // The gesture detector sees every event, including moves, before the focus check
                // runs.
                byteArray.gestureDetector.onTouchEvent(motionEvent)
                val action = motionEvent.action
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!view.hasFocus()) {
                        view.requestFocus()
                    }
                }
                return false
            }

            1 -> {
                val byteArray = target as TouchableAdView
                byteArray.gestureDetector.onTouchEvent(motionEvent)
                val action = motionEvent.action
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!view.hasFocus()) {
                        view.requestFocus()
                    }
                }
                return false
            }

            2 -> {
                val target = target as com.ralrero.iab.vast.activity.e_2
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                        // The view is added on each down and each up, so one tap adds it twice if
                        // the collection allows duplicates.
                        target.M.add(view)
                        if (!view.hasFocus()) {
                            view.requestFocus()
                        }
                    }
                }
                return false
            }

            3 -> {
                val target = target as io.bidmachine.iab.vast.activity.f_2
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                        target.O.add(view)
                        if (!view.hasFocus()) {
                            view.requestFocus()
                        }
                    }
                }
                return false
            }


            4 -> {
                val target = target as DropDownPopup
                val hideAnchorRunnable = target.resizeRunnable
                val handler = target.handler
                val popupWindow = target.popup
                val action = motionEvent.action
                val x = motionEvent.x.toInt()
                val y = motionEvent.y.toInt()
                // For example, a down at (10, 20) inside a showing 300x400 popup schedules the
                // runnable 250 ms later, and the next up cancels it. Downs outside the bounds and
                // moves do nothing.
                if (action == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing && x >= 0 && x < popupWindow.width && y >= 0 && y < popupWindow.height) {
                    handler.postDelayed(
                        hideAnchorRunnable,
                        250L,
                    )
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(hideAnchorRunnable)
                }
                return false
            }

            else -> {
                // Any tag outside 0 to 4 lands here. The touched flag is set for every action, not
                // only for down and up.
                val target = target as pg.MraidView
                target.wasTouched = true
                val action = motionEvent.action
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!view.hasFocus()) {
                        view.requestFocus()
                    }
                }
                return false
            }
        }
    }
}
