/*
 * Watches touches on the stop list's RecyclerView without taking them over. Every intercepted
 * event is fed to a GestureDetector whose listener is a StopTapListener built from this object and
 * the list.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class GestureTouchListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetector detector;
    public final StopListFragment listener;

    public GestureTouchListener(RecyclerView recyclerView, StopListFragment listener) {
        this.listener = listener;
        detector = new GestureDetector(recyclerView.getContext(), new StopTapListener(this, recyclerView));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        // Returning false leaves scrolling and all other touch handling to the RecyclerView; the
        // detector only observes the events.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
