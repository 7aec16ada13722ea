/*
 * Turns touches on a RecyclerView into item clicks. Each intercepted event goes to a
 * GestureDetector, and when the detector reports a single tap on a child, the listener gets that
 * child and its adapter position. Events are only watched, never consumed.
 */
package com.lannedor.transport.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView item with its adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onItemClick(RecyclerView recyclerView, View view, int position);
	}

	private final OnItemClickListener listener;
	private final GestureDetector gestureDetector;

	public RecyclerItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
		this.listener = listener;
		// Because onSingleTapUp returns true, the detector's onTouchEvent is true only on the lift
		// of a single tap, not on drags.
		gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
		// Touches between items find no child and never reach the detector. The position can be
		// RecyclerView.NO_POSITION (-1) for a child that is leaving the adapter.
		if (child != null && gestureDetector.onTouchEvent(e)) {
			listener.onItemClick(recyclerView, child, recyclerView.getChildAdapterPosition(child));
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
